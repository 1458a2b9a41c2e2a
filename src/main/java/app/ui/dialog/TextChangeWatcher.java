package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

public class TextChangeWatcher implements TextWatcher {

    public final TextInputDialog dialog;

    public TextChangeWatcher(TextInputDialog dialog) {
        this.dialog = dialog;
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        String text = s.toString();

        // Positive when text was added, negative when text was removed. For example, from "ab" to
        // "abcd" it is 2.
        int newCharactersCount = text.length() - dialog.lastText.length();

        // Clearing the whole field sends one backspace per removed character. For example,
        // clearing "abc" sends 3.
        if(text.equals("")){

            int newCharactersCount1 = dialog.lastText.length() - text.length();

            for(int i = 0; i < newCharactersCount1; ++i) {
                dialog.onBackspace();
            }

            dialog.lastText = text;
        } else if(newCharactersCount > 1) {
            // Removes every occurrence of the old text. For example, "ab" to "abcd" sends "cd". If
            // the old text is not contained in the new one, the whole new text is sent.
            String addedText = text.replace(dialog.lastText, "");

            dialog.lastText = text;
            dialog.sendLiteral(addedText);
        } else {
            String newChar = null;
            if(s.length() > 0) {
                newChar = s.subSequence(s.length() - 1, s.length()).toString();
            }

            // Any shrink to a non-empty text counts as a single backspace, however many characters
            // were removed.
            boolean isBackspacePressed = dialog.lastText.length() > s.length();
            if(isBackspacePressed) {
                newChar = "BACKSPACE";
            }

            dialog.lastText = text;
            if(newChar != null) {
                if(newChar.equals("BACKSPACE")) {
                    dialog.onBackspace();
                } else {

                    if(newChar.equals(" "))
                        newChar = "%20";

                    dialog.sendLiteral(newChar);
                }
            }

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
