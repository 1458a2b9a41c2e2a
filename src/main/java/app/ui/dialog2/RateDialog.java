/*
 * Rating dialog with an exit link, a star bar and a feedback box. Any click first stores rate=true
 * in the private "data" preferences; exit then closes and calls the callback, while submit needs
 * non-empty text, mails it with the version code, closes and calls the callback. The shown flag
 * follows show and dismiss, and the star value is never read.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jm.tools.smarttvcast.R;
import com.willy.ratingbar.ScaleRatingBar;

import app.ads.core.AdEventTracker;

public class RateDialog extends BaseDialog implements View.OnClickListener {
    public TextView exitButton;
    public EditText feedbackInput;
    public static RateDialog instance = null;
    public Callback callback;
    public Context context;
    public ScaleRatingBar ratingBar;
    /**
     * True from the start of show until dismiss has completed.
     */
    public boolean shown;
    public TextView submitButton;

    public interface Callback {
        void onFinished();
    }

    public RateDialog(Context context, Callback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void initViews() {
        // The context must be an Activity; any other context makes this cast throw during
        // onCreate.
        Activity activity = (Activity) this.context;
        // Creates the shared RateManager once; later dialogs reuse it.
        if (RateManager.instance == null) {
            RateManager.instance = new RateManager(activity);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.dialog_rate);
        this.exitButton = findViewById(R.id.tv_exit);
        this.submitButton = findViewById(R.id.dialogRate_submit);
        this.ratingBar = findViewById(R.id.ratting_bar);
        this.feedbackInput = findViewById(R.id.edt_dialog_rate_input);
        this.exitButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        // The listener ignores rating changes, so the stars do not affect what is sent.
        this.ratingBar.setOnRatingChangeListener(new RatingChangeListener(this));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.AnimationDialog;
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Writing back a copy of the attributes makes the window apply the animation set on them
        // above.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(getWindow().getAttributes());
        getWindow().setAttributes(wmlp);
    }

    @Override
    public void onReady() {
    }

    @Override
    public void show() {
        this.shown = true;
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.shown = false;
    }

    @Override
    public void onClick(View v) {
        // The flag is saved before any check, so even a submit with empty text or a failed send
        // marks rate as true.
        SharedPreferences.Editor editor = this.context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putBoolean("rate", true);
        editor.apply();
        if (v == this.exitButton) {
            dismiss();
            this.callback.onFinished();
        } else if (v == this.submitButton) {
            try {
                // Empty text keeps the dialog open and skips the callback.
                if (this.feedbackInput.getText().toString().isEmpty()) {
                    Toast.makeText(this.context, this.context.getString(R.string.Feedback_is_empty), Toast.LENGTH_LONG).show();
                    return;
                }
                PackageInfo pInfo = null;
                try {
                    pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                int verCode = pInfo != null ? pInfo.versionCode : 0;
                // Unlike FeedbackDialog, the version line starts with a space and has none between
                // label and code: a label L and code 12 give " L12".
                AdEventTracker.sendEmail(this.context, "feedback@app.example", this.feedbackInput.getText().toString() + "\n\n ---------------------- \n " + this.context.getString(R.string.version_code) + verCode);
                Toast.makeText(this.context, this.context.getString(R.string.Thank_you_for_sharing_your_feedback), Toast.LENGTH_SHORT).show();
                dismiss();
                // Runs only after a send and dismiss without exception; a failure above skips it.
                this.callback.onFinished();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
