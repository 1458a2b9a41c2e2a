/*
 * Forwards a backspace that arrives as an editor action to the owning TextInputDialog, which sends
 * it on to the TV. The event counts as handled only in that case.
 */
package app.ui.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class BackspaceEditorListener implements TextView.OnEditorActionListener {

    public final TextInputDialog dialog;

    public BackspaceEditorListener(TextInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // keyEvent is null for plain soft-keyboard actions, so it is checked before use.
        if (i == EditorInfo.IME_ACTION_DONE && keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            dialog.onBackspace();
            // Returning true consumes the event, so the field's default editor action does not
            // also run for it.
            return true;
        } else {
            return false;
        }
    }
}
