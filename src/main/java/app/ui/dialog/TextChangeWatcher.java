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
        // How far the field still reads as the text last sent. The TV types and deletes at the end
        // of its text only, so an edit before that end goes through the second branch below.
        int common = 0;
        while (common < text.length() && common < dialog.lastText.length()
                && text.charAt(common) == dialog.lastText.charAt(common)) {
            common++;
        }

        // Clearing the whole field sends one backspace per removed character. For example,
        // clearing "abc" sends 3.
        if(text.equals("")){

            int removedCount = dialog.lastText.length() - text.length();

            for(int i = 0; i < removedCount; ++i) {
                dialog.onBackspace();
            }

            dialog.lastText = text;
        } else if(newCharactersCount > 1 || common < Math.min(text.length(), dialog.lastText.length())) {
            // The TV's text after the common start is deleted, then the field's text after it is
            // sent. For example, "ab" to "abcd" sends "cd", and "ac" to "abc" deletes "c" and sends
            // "bc".
            for (int i = common; i < dialog.lastText.length(); i++) {
                dialog.onBackspace();
            }
            String addedText = text.substring(common);

            dialog.lastText = text;
            dialog.sendLiteral(addedText.replace(" ", "%20"));
        } else {
            // Here the field grew by one character at its end, shrank at its end or is unchanged,
            // which sends nothing. A shrink sends one backspace per removed character.
            String newChar = null;
            if(s.length() > common) {
                newChar = s.subSequence(s.length() - 1, s.length()).toString();
            }

            boolean isBackspacePressed = dialog.lastText.length() > s.length();
            if(isBackspacePressed) {
                newChar = "BACKSPACE";
            }

            dialog.lastText = text;
            if(newChar != null) {
                if(newChar.equals("BACKSPACE")) {
                    for (int i = 0; i < -newCharactersCount; i++) {
                        dialog.onBackspace();
                    }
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
