/*
 * Non-cancelable dialog that the user cannot close with back or an outside tap; its help link
 * opens the tutorial screen and then dismisses the dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.gardelia.for_tv.chromecast.tv.ui.activities.tutorial.TutorialScreenITGActivity;
import com.jm.tools.smarttvcast.R;

public class CastingDialog extends Dialog {
    public Context context;
    public CastingDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_casting);
        // Back presses and outside touches are ignored, so unless the user takes the help link,
        // the code that showed the dialog must dismiss it.
        setCancelable(false);

        findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, TutorialScreenITGActivity.class));
                CastingDialog.this.dismiss();
            }
        });
    }
}
