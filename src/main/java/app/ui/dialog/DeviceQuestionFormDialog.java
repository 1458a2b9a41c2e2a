/*
 * Builds a question form about the user's TV: a brand picker, a yes/no choice, a text input and
 * links for supported devices, help, cancel and submit. onCreate inflates the layout, stores each
 * view in a public field, draws the yes/no icons from checked, and then gives every control its
 * own listener class that receives the dialog itself. Those listeners share state only through
 * this object's fields, such as checked and selectText. After wiring, the window is styled as a
 * full-width, content-height dialog with a transparent background and a custom animation.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jm.tools.smarttvcast.R;

/**
 * Its views and activity are public so the separate listener classes can read and close it.
 */
public class DeviceQuestionFormDialog extends Dialog {

    public TextView selectText, supportText, helpText, cancelText, submitText;
    public LinearLayout yesLayout, noLayout;
    public ImageView yesImage, noImage;
    /**
     * Starts true so the form opens with "yes" marked; a null value would throw when unboxed.
     */
    public Boolean checked = true;
    /**
     * The activity that opened the form; the tutorial listener starts its screen from it.
     */
    public Activity activity;

    public DeviceQuestionFormDialog(Activity context) {
        super(context);
        this.activity = context;

    }
    /**
     * Needs yesImage and noImage, so call it only after onCreate has looked them up.
     */
    public void updateCheckIcons() {
        // checked is unboxed here: true shows yes checked and no unchecked, and false swaps the
        // two icons.
        if (checked) {
            yesImage.setImageResource(R.drawable.ic_button_checked);
            noImage.setImageResource(R.drawable.ic_button_unchecked);
        } else {
            yesImage.setImageResource(R.drawable.ic_button_unchecked);
            noImage.setImageResource(R.drawable.ic_button_checked);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; the framework rejects window features once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_question_form);
        selectText = findViewById(R.id.dialogQuestionForm_select);
        supportText = findViewById(R.id.tv_support_device);
        helpText = findViewById(R.id.tv_help);
        cancelText = findViewById(R.id.tv_cancel);
        submitText = findViewById(R.id.tv_submit);
        yesLayout = findViewById(R.id.ll_yes);
        noLayout = findViewById(R.id.ll_no);
        // The input field is kept only in this local variable, so no listener can reach it through
        // the dialog's fields.
        EditText inputEditText = findViewById(R.id.edt_input);

        yesImage = findViewById(R.id.img_yes);
        noImage = findViewById(R.id.img_no);

        // Draws the initial icons before any listener can change checked.
        updateCheckIcons();
        // Listeners are attached only after every view has been found, because each one reads the
        // dialog's public fields when clicked.
        selectText.setOnClickListener(new SelectDeviceListener(this));
        yesLayout.setOnClickListener(new ConfirmYesListener(this));
        noLayout.setOnClickListener(new ConfirmNoListener(this));
        supportText.setOnClickListener(new ShowSupportedDevicesListener(this));
        submitText.setOnClickListener(new SubmitDeviceListener(this));
        cancelText.setOnClickListener(new DismissClickListener(this));
        helpText.setOnClickListener(new DeviceFormTutorialClickListener(this));

        // Removes the default dialog background so only the layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The animation style is set before the attributes are copied and reapplied below.
        getWindow().getAttributes().windowAnimations = R.style.AnimationDialog;
        // MATCH_PARENT stretches the form across the screen's width, and WRAP_CONTENT sizes its
        // height to the layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Setting a copied LayoutParams back on the window makes the window apply the attributes
        // changed directly on its live object above.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        getWindow().setAttributes(layoutParams);
    }
}
