/*
 * Shows a fixed note layout over a transparent window background. Its single button only closes
 * the dialog, and nothing is reported back to the caller.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jm.tools.smarttvcast.R;

public class NoteDialog extends Dialog {

    public NoteDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the background before the layout replaces the default frame, so only the
        // layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setContentView(R.layout.dialog_note_iptv);
        Button oke = findViewById(R.id.oke_note);
        oke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dismiss();
            }
        });

    }
}
