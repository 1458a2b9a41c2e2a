/*
 * Promotes another app with a cover image loaded through Glide and two buttons. Close dismisses
 * the dialog and sends a back press to the activity reached through the listener. Continue stores
 * a true "more_app" flag in the "app-content" preferences, opens the store page with a VIEW intent
 * and then backs out of that activity. Both actions need the listener to be a DialogCloseCallback;
 * when the listener is null, each button only dismisses.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.account.store.AccountStore;
import com.bumptech.glide.Glide;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.DialogCloseCallback;
import com.jm.tools.smarttvcast.R;

public class MoreAppDialog extends BaseDialog {
    /**
     * Marker interface with no methods; both buttons cast it to DialogCloseCallback to reach its
     * runnable's activity.
     */
    public interface MoreAppListener {

    }

    public MoreAppListener listener;
    public ImageView closeImage, coverImage;
    public Button continueButton;
    /**
     * Kept as an Activity so Glide.with can tie the image load to that activity's lifecycle.
     */
    public Activity activity;
    public MoreAppDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_more_app;
    }

    @Override
    public void setupViews() {
        closeImage = findViewById(R.id.imv_close);
        continueButton = findViewById(R.id.btn_continue);
        coverImage = findViewById(R.id.imv_cover);

        // Loads a fixed remote image; Glide fetches it in the background and fills coverImage once
        // it arrives.
        Glide.with(activity).load("https://lh3.googleusercontent.com/deQQqyUOaJ2gW5C3xLnRMTrRYyPE1X4DAxi_QYXgVO1nlK4yJYqitgxaTTR3HeR63g=h310").into(coverImage);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    ((DialogCloseCallback)listener).runnable.activity.onBackPressed();
                }
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    DialogCloseCallback callback = (DialogCloseCallback) listener;
                    // If no app can handle the VIEW intent, startActivity throws. The exception is
                    // only printed and the back press is skipped, but the flag has already been
                    // written.
                    try {
                        // Remember the prompt was accepted, then open the store page
                        SharedPreferences.Editor editor = AccountStore.getInstance(callback.runnable.activity).context
                                .getSharedPreferences("app-content", 0).edit();
                        editor.putBoolean("more_app", true);
                        editor.apply();
                        callback.runnable.activity.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=com.jm.tools.smarttvcast")));
                        callback.runnable.activity.onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
