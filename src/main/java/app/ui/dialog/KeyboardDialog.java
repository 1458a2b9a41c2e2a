package app.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jm.tools.smarttvcast.R;

import app.state.TvConnectionManager;
import com.connectsdk.service.capability.TextInputControl;

/**
 * Unlike TextInputDialog, this dialog sends text through the connection's TextInputControl, and
 * never sends deletions.
 */
public class KeyboardDialog extends BaseDialog {

    public EditText inputField;
    public Button sendButton;
    public Button closeButton;
    public String lastText = "";
    public String sentText = "";

    @Override
    public int getLayoutId() {
        return R.layout.dialog_keyboard;
    }

    @Override
    public void setupViews() {
        inputField = findViewById(R.id.edt_text_input);
        closeButton = findViewById(R.id.btn_close);
        sendButton = findViewById(R.id.btn_send);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardDialog.this.dismiss();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    sentText = inputField.getText().toString();

                    // Empty input only shows a toast. Whitespace-only text is not empty, so it is
                    // still sent.
                    if(!sentText.equalsIgnoreCase("")) {
                        sendText(sentText);
                    } else {
                        Toast.makeText(context, R.string.empty_text, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Any failure while reading or sending is only logged, and the dialog stays
                    // open.
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            }
        });

        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE && keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // backspace is consumed here without being sent
                    return true;
                } else {
                    return false;
                }
            }
        });
        inputField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // backspace is consumed here without being sent
                    return true;
                } else {
                    return false;
                }
            }
        });
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                String text = s.toString();

                // Positive when text was added. For example, "ab" to "abcd" gives 2.
                int newCharactersCount = text.length() - lastText.length();
                // How far the field still reads as the text last sent, so that only what was added
                // after it is sent
                int common = 0;
                while (common < text.length() && common < lastText.length()
                        && text.charAt(common) == lastText.charAt(common)) {
                    common++;
                }

                // Clearing the field only resets lastText, because nothing is sent for deletions.
                if(text.equals("")){

                    int removedCount = lastText.length() - text.length();

                    for(int i = 0; i < removedCount; ++i) {
                        // backspace is not sent from this dialog
                    }

                    lastText = text;
                } else if(newCharactersCount > 1) {
                    String addedText = text.substring(common, common + newCharactersCount);

                    lastText = text;
                    // A change of more than one character sends only the added part. For example,
                    // "ab" to "abcd" or to "acdb" sends "cd".
                    sendText(addedText);
                } else {
                    // The typed character, wherever the cursor was; an unchanged text sends nothing
                    String newChar = null;
                    if(s.length() > common) {
                        newChar = s.subSequence(common, common + 1).toString();
                    }

                    // Any shrink to a non-empty text is marked BACKSPACE so that it is skipped
                    // below.
                    boolean isBackspacePressed = lastText.length() > s.length();
                    if(isBackspacePressed) {
                        newChar = "BACKSPACE";
                    }

                    // lastText is updated before sending, so a failed send does not repeat the
                    // same difference on the next change.
                    lastText = text;
                    if(newChar != null) {
                        try {
                            if(newChar.equals("BACKSPACE")) {
                                // backspace is not sent from this dialog
                            } else {

                                // A single space is sent encoded as "%20".
                                if(newChar.equals(" "))
                                    newChar = "%20";

                                KeyboardDialog.this.sendText(newChar);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



    /**
     * A failure (no TV, or one that takes no text) is only logged, so the caller is not told about
     * it.
     */
    public void sendText(String text) {
        try {

            TvConnectionManager.getInstance().tvConnection.getCapability(TextInputControl.class).sendText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public KeyboardDialog(Context ctx) {
        super(ctx);
    }


}
