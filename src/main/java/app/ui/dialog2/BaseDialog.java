/*
 * Dialog base whose onCreate calls initViews and then onReady, so subclasses build their views
 * before any setup that needs them.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public abstract class BaseDialog extends Dialog {

    public abstract void initViews();

    public abstract void onReady();

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        onReady();
    }
}
