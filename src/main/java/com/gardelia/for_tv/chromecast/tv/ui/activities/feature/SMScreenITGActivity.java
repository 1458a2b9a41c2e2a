/*
 * Guides the user to start screen mirroring from the system settings. initData binds the views,
 * hides the connect, premium and gift icons, and routes clicks to onClick, which dispatches on the
 * view ID. The help button records ACTION_HTY and shows GuideDialog through handleMirrorAction.
 * The mirroring button records ACTION_SMD and opens the wireless display settings; if those cannot
 * open, it falls back to the cast settings and then to a toast.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.gardelia.for_tv.chromecast.tv.ui.activities.guide.GiftAdsScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import app.base.BaseAdActivity;
import app.ui.dialog.GuideDialog;

public class SMScreenITGActivity extends BaseAdActivity implements View.OnClickListener {

    /**
     * Action codes stored in mirrorAction and read by handleMirrorAction.
     */
    private static final int ACTION_HTY = 1;
    private static final int ACTION_SMD = 2;

    public ImageView backButton;
    public ImageView castConnectIcon;
    public ImageView castPremiumIcon;
    public LottieAnimationView giftAdsAnimation;
    public TextView titleView;
    public Button htyButton;
    public Button mirrorButton;
    /**
     * Starts at 0, which matches neither code, so handleMirrorAction does nothing until a button
     * has set it.
     */
    public int mirrorAction = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_sm_guide;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    @Override
    public void onClick(View v) {
        // One listener serves all five clickable views, so adding a button needs both a
        // setOnClickListener call in initData and a branch here.
        int id = v.getId();
        if (id == R.id.imv_back) {
            onBackPressed();

        } else if (id == R.id.btn_hty) {
            try {
                mirrorAction = ACTION_HTY;
                handleMirrorAction();
            } catch (Exception e) {
                e.printStackTrace();
                handleMirrorAction();
            }

        } else if (id == R.id.btn_start_screen_mirroring) {
            try {
                mirrorAction = ACTION_SMD;
                // The mirroring button opens the settings directly; handleMirrorAction would reach
                // the same call through its ACTION_SMD branch.
                openWifiDisplaySettings();
            } catch (Exception e) {
                e.printStackTrace();
                openWifiDisplaySettings();
            }

        }  else if (id == R.id.cast_premium) {
            openWifiDisplaySettings();

        } else if (id == R.id.lav_gift_ads) {
            startActivity(new Intent(SMScreenITGActivity.this, GiftAdsScreenITGActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (giftAdsAnimation != null)
            giftAdsAnimation.setVisibility(View.GONE);

        if (castPremiumIcon != null)
            castPremiumIcon.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        backButton = findViewById(R.id.imv_back);
        htyButton = findViewById(R.id.btn_hty);
        castPremiumIcon = findViewById(R.id.cast_premium);
        castConnectIcon = findViewById(R.id.cast_connect);
        titleView = findViewById(R.id.tv_title);
        mirrorButton = findViewById(R.id.btn_start_screen_mirroring);
        giftAdsAnimation = findViewById(R.id.lav_gift_ads);

        // The connect icon is hidden and never given a click listener on this screen.
        castConnectIcon.setVisibility(View.GONE);
        titleView.setText(getString(R.string.mirror_screen));
        castPremiumIcon.setVisibility(View.GONE);
        giftAdsAnimation.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        giftAdsAnimation.setOnClickListener(this);
        castPremiumIcon.setOnClickListener(this);
        htyButton.setOnClickListener(this);
        mirrorButton.setOnClickListener(this);
    }

    /**
     * Shows the guide dialog for ACTION_HTY, opens the display settings for ACTION_SMD, and does
     * nothing for any other value.
     */
    public final void handleMirrorAction() {
        if (mirrorAction == ACTION_HTY) {
            GuideDialog guideDialog = new GuideDialog(this);
            guideDialog.show();
        } else if (mirrorAction == ACTION_SMD) {
            openWifiDisplaySettings();
        }
    }

    public final void openWifiDisplaySettings() {
        try {
            // When no activity on the device handles this action, startActivity throws
            // ActivityNotFoundException and the cast settings screen is tried next.
            Intent intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent fallbackIntent = new Intent("android.settings.CAST_SETTINGS");
                startActivity(fallbackIntent);
            } catch (Exception e2) {
                e2.printStackTrace();
                // Reached only when neither settings screen can be opened; the message is a
                // hard-coded string, not a resource.
                Toast.makeText(getApplicationContext(), "Device not supported", Toast.LENGTH_LONG).show();
            }
        }
    }
}
