/*
 * Shows a guide screen built from the activity_screen_guide_fire_tv layout. It recolours the
 * status bar, opens an AllowDebugDialog when the stored "set_show" flag is false or absent, and
 * closes when the imv_close image is tapped.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature.remote;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.base.BaseAdActivity;
import app.ui.dialog.AllowDebugDialog;
import app.account.store.AccountStore;

import com.jm.tools.smarttvcast.R;

public class GuideFireTVScreenITGActivity extends BaseAdActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_guide_fire_tv;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Window window = getWindow();
        // Android only applies setStatusBarColor when the translucent-status flag is cleared and
        // the window draws the system bar backgrounds, so these two calls must come before it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_txt));
        // The flag is read from the "app-content" preferences with a default of false. A value
        // that was never written therefore still shows the dialog.
        boolean isOpen = AccountStore.getInstance(this).context
                .getSharedPreferences("app-content", MODE_PRIVATE).getBoolean("set_show", false);
        if (!isOpen) {
            Dialog dialog = new AllowDebugDialog(this);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        ImageView imvClose = findViewById(R.id.imv_close);
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
