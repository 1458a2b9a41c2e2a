/*
 * Shows a prompt whose OK button closes it and, if the checkbox is ticked at that moment, stores a
 * true "set_show" flag in the "app-content" shared preferences. When created, the window is
 * stretched to full width with wrapped height.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import app.account.store.AccountStore;
import com.jm.tools.smarttvcast.R;

public class AllowDebugDialog extends BaseDialog {

    public CheckBox checkBox;

    public AllowDebugDialog(@NonNull Context context) {
        super(context);
        // Stores the context so the OK handler can pass it to AccountStore.
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_allow_debug;
    }

    @Override
    public void setupViews() {
        checkBox = findViewById(R.id.imv_check);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is only ever written as true here, so closing with the box unticked
                // leaves any earlier value as it was.
                if (checkBox.isChecked()) {
                    SharedPreferences.Editor prefs = AccountStore.getInstance(context).context
                            .getSharedPreferences("app-content", 0).edit();
                    prefs.putBoolean("set_show", true);
                    // apply() queues the disk write in the background, so the dismiss right after
                    // it does not wait for the write.
                    prefs.apply();
                }
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        getWindow().setAttributes(layoutParams);
    }
}
