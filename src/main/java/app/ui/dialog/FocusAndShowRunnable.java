package app.ui.dialog;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class FocusAndShowRunnable implements Runnable {
    public final View v;
    public final InputMethodManager imm;

    public FocusAndShowRunnable(TextInputDialog dialog, View v, InputMethodManager imm) {
        this.v = v;
        this.imm = imm;
    }

    /**
     * Focus is taken again because it may have moved during the posted delay.
     */
    public void run() {
        this.v.requestFocus();
        this.imm.showSoftInput(this.v, InputMethodManager.SHOW_IMPLICIT);
    }
}
