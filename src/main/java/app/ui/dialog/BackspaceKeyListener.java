/*
 * Turns each backspace key press on the field into one dialog.onBackspace call. Key releases are
 * ignored, so one press makes exactly one call.
 */
package app.ui.dialog;

import android.view.KeyEvent;
import android.view.View;

public class BackspaceKeyListener implements View.OnKeyListener {

    public final TextInputDialog dialog;

    public BackspaceKeyListener(TextInputDialog dialog) {
        this.dialog = dialog;
    }



    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            dialog.onBackspace();
            return true;
        } else {
            // Other keys return false, so the field still handles them itself.
            return false;
        }
    }
}
