/*
 * Base for dialogs that supply a layout id and wire up their own views. onCreate sets that layout
 * and styles the window as a transparent, full-width, content-high sheet with the dialog
 * animation. It calls setupViews only after that, so findViewById already works inside it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

import com.jm.tools.smarttvcast.R;

public abstract class BaseDialog extends Dialog {

    public Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract void setupViews();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().getAttributes().windowAnimations = R.style.AnimationDialog;
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams wlmp = new WindowManager.LayoutParams();
        // Copying the attributes into fresh params and setting them pushes the changed animation
        // style to the window.
        wlmp.copyFrom(getWindow().getAttributes());
        getWindow().setAttributes(wlmp);
        setupViews();
    }
}
