/*
 * Takes a numeric pairing PIN and hands it to a device. OK trims the typed text and sends it to
 * each service of the device held by the callback, which must be a PinCodeCallback, and then
 * closes the dialog. Cancel just closes it. A text watcher colours the OK label by whether the
 * field is empty, and the keyboard is raised once the field is attached.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.file.server.ShowPasswordTransformation;

import com.connectsdk.service.DeviceService;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.PinCodeCallback;
import com.jm.tools.smarttvcast.R;

public class PinCodeDialog extends BaseDialog {

    /**
     * Never checked for null: OK casts it straight to PinCodeCallback and reads its device.
     */
    public Callback listener;

    public TextView okText;
    public EditText pinInput;
    public TextView cancelText;

    public PinCodeDialog(Activity activity, Callback listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pin_code;
    }

    @Override
    public void setupViews() {
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        getWindow().getAttributes().windowAnimations = R.style.AnimationDialog;

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams wlmp = new WindowManager.LayoutParams();
        wlmp.copyFrom(getWindow().getAttributes());

        getWindow().setAttributes(wlmp);

        okText = findViewById(R.id.tv_pinCodeOk);
        pinInput = findViewById(R.id.edt_pinCodeInput);
        cancelText = findViewById(R.id.tv_pinCodeCancel);

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming drops surrounding spaces, but an empty field still sends an empty
                // string, because the colour change below does not block OK.
                String pin = pinInput.getText().toString().trim();
                PinCodeCallback callback = (PinCodeCallback) listener;
                // send the pin code to every service of the device; one that throws does not keep
                // it from the others
                for (DeviceService service : callback.device.getServices()) {
                    try {
                        service.sendPairingKey(pin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                dismiss();
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });

        // Numeric password input gives a digit keyboard, and ShowPasswordTransformation then
        // decides how the typed digits are displayed.
        pinInput.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
        pinInput.setTransformationMethod(new ShowPasswordTransformation());

        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field rather than charSequence; both already hold the new text at this
                // point.
                if (pinInput.getText().toString().isEmpty()) {
                    // Gray marks an empty field and the main colour a filled one, so typing a
                    // single digit switches the label to the main colour.
                    okText.setTextColor(context.getResources().getColor(R.color.color_gray9));
                }else {
                    okText.setTextColor(context.getResources().getColor(R.color.color_main));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Posting delays focus and the keyboard until the field is attached to the window, where
        // showing the keyboard can take effect.
        pinInput.post(new FocusKeyboardPostRunnable(pinInput));
    }

    public interface Callback {

    }

}
