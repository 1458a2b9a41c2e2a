/*
 * Cancelable "no resource found" panel with a transparent background, a custom animation and a
 * full-width layout. The close icon only dismisses it. The refresh area sets the static
 * reloadRequested flag on YoutubeWebsScreenITGActivity, reloads that activity's WebView and then
 * dismisses.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.youtube.YoutubeActivityCallback;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.youtube_browser.YoutubeWebsScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import java.util.Objects;

public class NoResourceDialog extends Dialog {
    /**
     * Declares no methods; the refresh handler casts it to YoutubeActivityCallback to find the
     * activity to reload.
     */
    public interface NoResourceListener {

    }

    public RelativeLayout refreshLayout;

    public NoResourceListener listener;
    public NoResourceDialog(Context context, NoResourceListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_resource_found);
        setCancelable(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set on the live attributes before they are copied below, so the animation style is
        // carried into the attributes that are set again.
        getWindow().getAttributes().windowAnimations = R.style.AnimationDialog;
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        getWindow().setAttributes(layoutParams);
        refreshLayout = findViewById(R.id.rl_refresh);

        findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be a YoutubeActivityCallback with a non-null activity;
                // otherwise this click throws instead of reloading.
                YoutubeWebsScreenITGActivity activity = ((YoutubeActivityCallback) listener).activity;
                Objects.requireNonNull(activity);
                // The static flag is raised before reload() so it is already true when the reload
                // begins.
                YoutubeWebsScreenITGActivity.reloadRequested = true;
                activity.webView.reload();
                dismiss();
            }
        });
    }
}
