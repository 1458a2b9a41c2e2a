package app.ui.dialog;

import android.view.KeyEvent;
import android.widget.TextView;

public class BackspaceEditorListener implements TextView.OnEditorActionListener {

    public final TextInputDialog dialog;

    public BackspaceEditorListener(TextInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 6 is IME_ACTION_DONE, 67 is KEYCODE_DEL and 0 is ACTION_DOWN. keyEvent is null for plain
        // soft-keyboard actions, so it is checked before use.
        if (i == 6 && keyEvent != null && keyEvent.getKeyCode() == 67 && keyEvent.getAction() == 0) {
            dialog.onBackspace();
            return true;
        } else {
            return false;
        }
    }
}
