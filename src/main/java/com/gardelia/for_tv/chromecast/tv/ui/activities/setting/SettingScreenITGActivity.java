/*
 * Builds the settings screen. initData looks up every row and routes all their taps to one onClick
 * switch, which opens a dialog, the how-to-use screen, a browser or a share chooser depending on
 * the tapped view's id. The vibrate toggle reads and writes the "haptic_feedback" flag in the
 * private "settings" preferences. The native ad container is hidden on each resume and whenever a
 * TimedToken arrives through EventBus, and the content layout is also hidden on each resume.
 * initData registers with EventBus and onDestroy unregisters.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.base.BaseAdActivity;
import app.drive.model.TimedToken;
import app.remote.samsung.ContextHolder;
import app.ui.dialog.LanguageDialog;
import app.ui.dialog2.FeedbackDialog;
import app.ui.dialog2.RateDialog;

import com.gardelia.for_tv.chromecast.tv.ui.activities.how_to_use.HowToUseScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the single click listener for every settings row; getLayoutId supplies the layout
 * whose ids initData looks up.
 */
public class SettingScreenITGActivity extends BaseAdActivity implements View.OnClickListener {
    public ImageView backButton;
    public LinearLayout contentLayout;
    public RelativeLayout howToUse1Layout;
    public RelativeLayout howToUse2Layout;
    public RelativeLayout howToUse3Layout;
    public RelativeLayout languageLayout;
    public ViewGroup nativeAdContainer;
    public TextView premiumText;
    public RelativeLayout privacyLayout;
    public RelativeLayout rateLayout;
    public RelativeLayout feedbackLayout;
    public RelativeLayout shareLayout;

    public ToggleButton vibrateToggle;
    public TextView versionText;

    @Override
    public void initData() {
        // Registers before any view work so onMessageEvent can receive TimedToken events;
        // onDestroy is the matching unregister.
        EventBus.getDefault().register(this);
        this.premiumText = findViewById(R.id.tv_premium);

        this.contentLayout = findViewById(R.id.linearLayout6);
        vibrateToggle = findViewById(R.id.tbVibrate);
        versionText = findViewById(R.id.tv_version);

        languageLayout = findViewById(R.id.rl_language);
        howToUse1Layout = findViewById(R.id.rl_hty1);
        howToUse2Layout = findViewById(R.id.rl_hty2);
        howToUse3Layout = findViewById(R.id.rl_hty3);
        rateLayout = findViewById(R.id.rl_rate);
        feedbackLayout = findViewById(R.id.rl_feedback);
        shareLayout = findViewById(R.id.rl_share);
        privacyLayout = findViewById(R.id.rl_privacy);
        backButton = findViewById(R.id.imv_back);
        nativeAdContainer = findViewById(R.id.main_ads_native);
        // The premium label is hidden but still gets the listener; onClick has no case for its id,
        // so a tap on it would reach the default branch and do nothing.
        this.premiumText.setVisibility(View.GONE);

        premiumText.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        howToUse1Layout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        howToUse2Layout.setOnClickListener(this);
        howToUse3Layout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);

        SharedPreferences sharedPreferences = ContextHolder.getInstance(this).context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Defaults to true when the key has never been written, so the toggle starts checked on
        // first run.
        vibrateToggle.setChecked(sharedPreferences.getBoolean("haptic_feedback", true));
        vibrateToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences pref = ContextHolder.getInstance(SettingScreenITGActivity.this).context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                // Each change is saved at once with apply(), which updates memory immediately and
                // writes to disk in the background, so leaving the screen needs no save step.
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("haptic_feedback", isChecked);
                editor.apply();
            }
        });
        // Joins the localized version label with the fixed "1.99", e.g. "Version 1.99" if that
        // string resource reads "Version".
        versionText.setText(String.format("%s %s", getString(R.string.version), "1.99"));
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View view) {
        // Every case returns, so none falls through; ids with no case reach default and nothing
        // happens.
        switch (view.getId()) {
            case R.id.imv_back:
                onBackPressed();
                return;

            case R.id.rl_feedback:
                FeedbackDialog feedbackDialog = new FeedbackDialog(this);
                feedbackDialog.show();
                return;

            // The type passed runs opposite to the row order: the first row sends 3, the second 2
            // and the third 1.
            case R.id.rl_hty1:
                openHowToUse(3);
                return;

            case R.id.rl_hty2:
                openHowToUse(2);
                return;

            case R.id.rl_hty3:
                openHowToUse(1);
                return;

            case R.id.rl_language:
                LanguageDialog languageDialog = new LanguageDialog(this);
                // The anonymous listener overrides nothing here, so this screen does no extra work
                // when a language is chosen.
                languageDialog.onLanguageSelectedListener = new LanguageDialog.OnLanguageSelectedListener() {
                };
                languageDialog.show();
                return;

            case R.id.rl_privacy:
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://abc.html")));
                return;

            case R.id.rl_rate:
                // RateCallback's onFinished is empty, so closing the rate dialog has no follow-up
                // on this screen.
                RateDialog rateDialog = new RateDialog(this, new RateCallback());
                rateDialog.show();
                return;

            case R.id.rl_share:
                try {
                    // Plain-text share with the app name as subject and a store link built from
                    // getPackageName(), so the link follows the installed package id; any
                    // exception while starting the chooser is printed and the tap ends.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
                    intent.putExtra("android.intent.extra.TEXT", "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                    startActivity(Intent.createChooser(intent, "Choose one"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // super.onDestroy() runs first; any exception from unregistering is printed rather than
        // allowed to escape destruction.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread, which the view call inside needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimedToken event) {
        // The container stays hidden for the life of this screen.
        this.nativeAdContainer.setVisibility(View.GONE);
    }

    public final void openHowToUse(int i) {
        Intent intent = new Intent(this, HowToUseScreenITGActivity.class);
        // The row's type travels under the "TYPE_HTY" extra; overridePendingTransition comes after
        // startActivity so the slide applies to that launch.
        intent.putExtra("TYPE_HTY", i);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Callback handed to RateDialog in onClick; it holds no state and reacts to nothing.
     */
    private class RateCallback implements RateDialog.Callback {
        private RateCallback() {
        }

        @Override
        public void onFinished() {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_setting;
    }

    @Override
    public void onBackPressed() {
        // Both the back key and the back icon end here, so leaving always goes through
        // finishWithAnimation.
        this.finishWithAnimation();
    }

    @Override
    public void onResume() {
        // Null checks keep this from failing if a resume happens before the fields are assigned.
        if (this.contentLayout != null) {
            this.contentLayout.setVisibility(View.GONE);
        }
        if (this.nativeAdContainer != null) {
            this.nativeAdContainer.setVisibility(View.GONE);
        }
        super.onResume();
    }
}
