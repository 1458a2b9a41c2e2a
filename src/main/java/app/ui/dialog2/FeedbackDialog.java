/*
 * Collects free-text feedback and mails it with the app's version code. BaseDialog runs initViews
 * on creation to build the view and wire the send button; a tap on it checks the text, builds the
 * mail body, thanks the user and closes the dialog.
 */
package app.ui.dialog2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jm.tools.smarttvcast.R;

import app.ads.core.AdEventTracker;

public class FeedbackDialog extends BaseDialog implements View.OnClickListener {
    public Context appContext;
    public ImageView sendButton;
    public EditText feedbackInput;

    public FeedbackDialog(Context context) {
        super(context);
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void initViews() {
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.dialog_feedback);
        this.feedbackInput = findViewById(R.id.edt_dialog_rate_feedback_title);
        this.sendButton = findViewById(R.id.btn_dialog_feedback_send);
        this.sendButton.setOnClickListener(this);
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onClick(View v) {
        if (v == this.sendButton) {
            try {
                // Only an empty field is refused; whitespace-only text is sent.
                if (this.feedbackInput.getText().toString().isEmpty()) {
                    Toast.makeText(this.appContext, this.appContext.getString(R.string.Feedback_is_empty), Toast.LENGTH_LONG).show();
                    return;
                }
                PackageInfo pInfo = null;
                try {
                    pInfo = this.appContext.getPackageManager().getPackageInfo(this.appContext.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Falls back to 0 when the package lookup failed.
                int verCode = pInfo != null ? pInfo.versionCode : 0;
                // The body is the typed text, a blank line, a dashed separator line, then the
                // version label, a space and the code.
                AdEventTracker.sendEmail(this.appContext, "feedback@app.example", this.feedbackInput.getText().toString() + "\n\n ---------------------- \n" + this.appContext.getString(R.string.version_code) + " " + verCode);
                Toast.makeText(this.appContext, this.appContext.getString(R.string.Thank_you_for_sharing_your_feedback), Toast.LENGTH_SHORT).show();
                dismiss();
            } catch (Exception ex) {
                // Any failure is only logged, and the dialog stays open.
                ex.printStackTrace();
            }
        }
    }
}
