/*
 * A minimal dialog that shows the dialog_loading layout over a transparent window.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.jm.tools.smarttvcast.R;

/**
 * A spinner shown while a playlist loads. It cannot be cancelled; the screen dismisses it when
 * loading ends.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // With cancelling turned off, the back key and outside taps do nothing, so only an
        // explicit dismiss closes the dialog.
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the layout's own shape show.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setContentView(R.layout.dialog_loading);
    }
}
