/*
 * Shows a text field whose input is typed on the TV, plus an OK button that only closes the
 * dialog. setupViews connects the field to three helpers: a runnable that focuses it, an
 * action-mode callback, and a watcher that sends each edit to the TV. A key listener on the field
 * handles hardware keys on its own, sending a delete to the TV when the field is already empty.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jm.tools.smarttvcast.R;

import app.cast.tv.channels.RemoteControlCallbacks;

public class FireTvKeyboardDialog extends BaseDialog {

    public FireTvKeyboardDialog(Context ctx) {
        super(ctx);
        // context is also passed to the base dialog; both the key listener and the watcher send
        // their keys with it.
        this.context = ctx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_keyboard_fire_tv;
    }

    public EditText pinInput;
    public TextView okButton;
    /**
     * These quoted symbol strings are not read anywhere in this class.
     */
    public String AND = "\"&\"";
    public String Sharp = "\"#\"";
    public int spaceCount = 0;
    public String OpenBracket = "\"(\"";
    public String CloseBracket = "\")\"";
    public String question = "\"?\"";
    public String Dot = "\"*\"";


    @Override
    public void setupViews() {
        okButton = this.findViewById(R.id.tv_pinCodeOk);
        pinInput = this.findViewById(R.id.edt_pinCodeInput);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK sends nothing itself, because the watcher has already sent the text to the TV
                // as it changed.
                FireTvKeyboardDialog.this.dismiss();
            }
        });
        // Posted so that focus is requested after the view is laid out.
        pinInput.post(new FocusKeyboardRunnable(pinInput));
        pinInput.setCustomSelectionActionModeCallback(new SelectionActionCallback(this));
        pinInput.addTextChangedListener(new FireTvKeyboardWatcher(this));
        pinInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // DEL is forwarded to the TV only when the field is already empty, once a press, on
                // its key-down.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (pinInput.getText().toString().isEmpty()) {
                        // With nothing left to delete locally the text does not change, so the
                        // watcher sends nothing; this is the only way a delete from an empty field
                        // reaches the TV.
                        String key = "input keyevent 67";
                        RemoteControlCallbacks.sendKey(key, context);
                    }
                }
                // Every other key is consumed, so hardware keys never edit the field directly; back
                // and the arrow-pad keys (19 to 23) still close the dialog and move focus.
                return keyCode != KeyEvent.KEYCODE_BACK
                        && (keyCode < KeyEvent.KEYCODE_DPAD_UP || keyCode > KeyEvent.KEYCODE_DPAD_CENTER);
            }
        });
    }


}
