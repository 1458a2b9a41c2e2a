/*
 * Compares each new field text with the previous one and replays the difference on the TV.
 * onTextChanged is the only callback that acts; lastText is the state kept between calls and
 * always holds the text after the latest change, starting empty.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import app.cast.tv.channels.RemoteControlCallbacks;

/**
 * Types what is entered in the Fire TV keyboard field on the TV over ADB: each added character as
 * "input text", each removed one as a DEL key event. Characters the TV's shell would read as syntax
 * are sent quoted (the dialog's AND, Sharp... strings); a space goes as "%s", input's word for it.
 */
public class FireTvKeyboardWatcher implements TextWatcher {
    public final FireTvKeyboardDialog dialog;
    public String lastText = "";

    public FireTvKeyboardWatcher(FireTvKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        // common counts the leading characters both texts share. Everything after it in the old
        // text is deleted, and everything after it in the new text is typed; for example, old
        // "abc" and new "axc" give common 1, two deletes, then "input text xc".
        int common = 0;
        while (common < text.length() && common < lastText.length() && text.charAt(common) == lastText.charAt(common)) {
            common++;
        }
        for (int i = common; i < lastText.length(); i++) {
            RemoteControlCallbacks.sendKey("input keyevent 67", dialog.context);
        }
        // A change that only removes characters leaves nothing past common in the new text, so
        // only DEL events are sent.
        if (common < text.length()) {
            StringBuilder added = new StringBuilder();
            for (char c : text.substring(common).toCharArray()) {
                added.append(escape(c));
            }
            // All added characters go out in one command, so adding "a b" at once sends "input
            // text a%sb".
            RemoteControlCallbacks.sendKey("input text " + added, dialog.context);
        }
        lastText = text;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public String escape(char c) {
        switch (c) {
            case '&':
                return dialog.AND;
            case '#':
                return dialog.Sharp;
            case '(':
                return dialog.OpenBracket;
            case ')':
                return dialog.CloseBracket;
            case '?':
                return dialog.question;
            case '*':
                return dialog.Dot;
            case ' ':
                return "%s";
            case '"':
                // A double quote cannot be wrapped in double quotes, so it is wrapped in single
                // quotes instead.
                return "'\"'";
            default:
                // Letters and digits pass through unchanged; any other character, such as '!', is
                // sent wrapped in double quotes.
                return Character.isLetterOrDigit(c) ? String.valueOf(c) : "\"" + c + "\"";
        }
    }
}
