/*
 * Dialog fragment with one text box whose edits are mirrored to a TV as key presses. The three
 * listeners attached in onCreateDialog call back into onBackspace and sendLiteral, and they read
 * and write lastText. onStart then focuses the box and asks for the keyboard.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.jm.tools.smarttvcast.R;


import app.remote.samsung.DataLoader;
import app.ads.core.AdEventTracker;
import com.jaku.core.JakuRequest;
import com.jaku.request.KeypressRequest;
import app.wifi.scan.ScanListener;

public class TextInputDialog extends DialogFragment {

    public EditText inputBox;
    /**
     * The text as last sent. It starts empty, so the first text typed counts as new, and
     * TextChangeWatcher compares each change against it and then updates it.
     */
    public String lastText = "";


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get the layout inflater
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_text_input, null);

        inputBox = view.findViewById(R.id.text_box);

        inputBox.setOnEditorActionListener(new BackspaceEditorListener(this));
        inputBox.setOnKeyListener(new BackspaceKeyListener(this));
        inputBox.addTextChangedListener(new TextChangeWatcher(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                TextInputDialog.this.dismiss();
            }
        });

        return builder.create();
    }



    @Override
    public void onStart() {
        super.onStart();

        EditText v = inputBox;

        // The keyboard is requested only if focus was granted, and then only after a 100 ms post
        // rather than at once.
        if(v.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            v.postDelayed(new FocusAndShowRunnable(this,v,imm), 100L);
        }
    }

    public void onBackspace() {

        // The device address is read from AdEventTracker on every key press, so a change of device
        // applies from the next key.
        String sessionID = AdEventTracker.getDeviceUrl();

        KeypressRequest kcmd = new KeypressRequest(sessionID, "Backspace");

        JakuRequest cmdReq = new JakuRequest(kcmd, null);

        // Both callbacks are empty, so status and errors are dropped and a failed key press is
        // neither reported nor retried.
        ScanListener callback = new ScanListener() {
            @Override
            public void onStatus(int event, DataLoader.Result result) {

            }

            @Override
            public void onError(DataLoader.Result result) {

            }
        };

        DataLoader dataLoader = new DataLoader(cmdReq, callback);

        dataLoader.loadData(4);

    }

    public void sendLiteral(String text) {

        String sessionID = AdEventTracker.getDeviceUrl();

        // The whole text goes as one key name with a Lit_ prefix. TextChangeWatcher replaces
        // spaces with %20 before calling this.
        StringBuilder sb = new StringBuilder().append("Lit_").append(text);

        KeypressRequest kcmd = new KeypressRequest(sessionID, sb.toString());

        JakuRequest cmdReq = new JakuRequest(kcmd, null);

        ScanListener callback = new ScanListener() {
            @Override
            public void onStatus(int event, DataLoader.Result result) {

            }

            @Override
            public void onError(DataLoader.Result result) {

            }
        };

        DataLoader dataLoader = new DataLoader(cmdReq, callback);
        dataLoader.loadData(4);




    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog can be closed with back or by a touch outside it, as well as by the Close
        // button.
        setCancelable(true);
    }
}
