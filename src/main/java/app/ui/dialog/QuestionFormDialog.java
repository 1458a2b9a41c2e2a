/*
 * Feedback form dialog with a yes/no choice, a title chosen by mode, and links to a
 * supported-devices list and a tutorial. Each control gets a small listener class that holds this
 * dialog. SelectYesListener and SelectNoListener set yes and call updateCheckState.
 * OkClickListener and CancelClickListener call the FormListener, if one is set, and then dismiss.
 * ShowDialogListener and TutorialClickListener open new screens from activity and leave this
 * dialog open.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jm.tools.smarttvcast.R;

public class QuestionFormDialog extends Dialog {

    /**
     * Value 0, the same as the default of mode; mode 0 keeps the title from the layout.
     */
    public static final int DEFAULT_TYPE;

    static {
        DEFAULT_TYPE = 0;
    }

    public TextView titleText;
    public TextView cancelText;
    public TextView submitText;
    public TextView supportDeviceText;
    public TextView helpText;
    public LinearLayout yesLayout;
    public LinearLayout noLayout;
    public ImageView yesImage;
    public ImageView noImage;
    public FormListener listener;
    public Activity activity;
    /**
     * Starts as true, so the yes option shows as checked when the dialog opens.
     */
    public Boolean yes = true;
    /**
     * A value of 1 picks the cast feedback title and 2 the remote one; any other value keeps the
     * layout's title.
     */
    public int mode = 0;

    public QuestionFormDialog(Activity activity, int mode, FormListener listener) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as window features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_question_form_cast);

        titleText = findViewById(R.id.text);
        supportDeviceText = findViewById(R.id.tv_support_device);
        helpText = findViewById(R.id.tv_help);
        cancelText = findViewById(R.id.tv_cancel);
        submitText = findViewById(R.id.tv_submit);
        yesLayout = findViewById(R.id.ll_yes);
        noLayout = findViewById(R.id.ll_no);
        EditText feedbackText = findViewById(R.id.edt_input);
        yesImage = findViewById(R.id.img_yes);
        noImage = findViewById(R.id.img_no);

        // Runs after the image views are found, because updateCheckState writes to them.
        updateCheckState();

        // set the title
        if (mode == 1) {
            titleText.setText(R.string.function_cast_feedback);
        } else if (mode == 2) {
            titleText.setText(R.string.function_remote_feedback);
        }

        // yes / no
        yesLayout.setOnClickListener(new SelectYesListener(this));

        noLayout.setOnClickListener(new SelectNoListener(this));

        // open dialog support device
        supportDeviceText.setOnClickListener(new ShowDialogListener(this));

        // end dialog --> OK
        submitText.setOnClickListener(new OkClickListener(this));

        // end dialog --> cancel
        cancelText.setOnClickListener(new CancelClickListener(this));

        // open the tutorial
        helpText.setOnClickListener(new TutorialClickListener(this));


        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        getWindow().getAttributes().windowAnimations = R.style.AnimationDialog;

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams wlmp = new WindowManager.LayoutParams();
        wlmp.copyFrom(getWindow().getAttributes());

        getWindow().setAttributes(wlmp);
    }

    /**
     * Set check
     */
    public void updateCheckState() {
        // Exactly one of the two images shows as checked; yes is unboxed here, so a null yes would
        // throw NullPointerException.
        if (yes) {
            yesImage.setImageResource(R.drawable.ic_button_checked);
            noImage.setImageResource(R.drawable.ic_button_unchecked);
        } else {
            yesImage.setImageResource(R.drawable.ic_button_unchecked);
            noImage.setImageResource(R.drawable.ic_button_checked);
        }
    }

    /**
     * Both methods are called from the click listeners only when this field is non-null, and the
     * dialog closes either way.
     */
    public interface FormListener {
        void cancel();

        void onConfirm();
    }
}
