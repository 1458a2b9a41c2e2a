/*
 * Focuses the given text field, then asks the input method to show the keyboard for it as an
 * implicit request, which the system may decline.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class FocusKeyboardRunnable implements Runnable {

    public final EditText input;

    public FocusKeyboardRunnable(EditText input) {
        this.input = input;
    }

    @Override
    public void run() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
}
