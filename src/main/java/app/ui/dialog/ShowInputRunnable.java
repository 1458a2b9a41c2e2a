/*
 * Focuses an EditText and asks the input method to show the soft keyboard for it. The service is
 * looked up from the view's context when the runnable runs.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Focus must be taken before showSoftInput, which acts only on the focused view.
 */
public class ShowInputRunnable implements Runnable {
    public final EditText inputView;


    public ShowInputRunnable(EditText inputView) {
        this.inputView = inputView;
    }

    public void run() {
        this.inputView.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) this.inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may
        // decline it.
        inputMethodManager.showSoftInput(this.inputView, InputMethodManager.SHOW_IMPLICIT);
    }
}
