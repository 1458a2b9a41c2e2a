/*
 * Returns the source text unchanged, so a field using this password transformation shows its
 * characters in plain text.
 */
package app.file.server;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class   ShowPasswordTransformation extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(final CharSequence source, final View view) {
        return source;
    }
}
