/*
 * Serves as the home screen: each feature tile click stores a castMode value, shows an
 * interstitial through AdManager and opens the feature screen from the ad's callback. castMode is
 * the state shared by onClick, launchMediaPicker, onRequestPermissionsResult and onResume, which
 * lets the photo and video choices wait for storage permission and then resume. initData binds
 * every view and preloads the interstitials. Depending on remote config flags, it also loads a
 * native search-device ad and the home banner. The cast icon mirrors the TvConnectionManager state
 * and is refreshed on setup, on resume and after a disconnect.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.MenuInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.DriverFileScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.media.MediaFirstScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.language.LanguageScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.tutorial.TutorialScreenITGActivity;
import com.connectsdk.DeviceConnectService;
import com.jm.tools.smarttvcast.R;

import app.ads.AdManager;
import app.ads.AdShownCallback;
import app.ads.model.AdUnit;
import app.ads.purchase.AppSettings;
import app.base.BaseAdActivity;
import app.base.SearchDeviceAdListener;
import app.ui.activities.main.MainMenuClickListener;
import app.ui.activities.main.MirrorCastListener;
import app.ui.activities.main.PhotoCastListener;
import app.ui.activities.main.RemoteCastListener;
import app.ui.activities.main.VimeoCastListener;
import app.ui.activities.main.YoutubeCastListener;
import app.ui.dialog.DisconnectDialog;
import app.file.server.AdConfig;
import app.file.server.AnalyticsLogger;
import app.ui.dialog2.RateDialog;
import app.state.TvConnectionManager;

public class MainScreenITGActivity extends BaseAdActivity implements View.OnClickListener {

    public RelativeLayout mirrorLayout;
    public LinearLayout driverLayout;
    public RelativeLayout remoteLayout;
    public LinearLayout videoOffLayout;
    public LinearLayout vimeoLayout;
    public LinearLayout photoOffLayout;
    public LinearLayout photoOnlineLayout;
    public LinearLayout youtubeLayout;
    public ImageView helpIcon;
    public LinearLayout rateLayout;
    public LinearLayout shareLayout;
    public LinearLayout htuLayout;
    public LinearLayout languageLayout;
    /**
     * castIcon's image tracks the TV connection. The three premium icons have their visibility set
     * in refreshCastIcons.
     */
    public ImageView castIcon, moreIcon, premiumCastIcon, premiumMirroringIcon, premiumRemoteIcon, menuIcon;
    /**
     * Values set here: 0 none, 2 photo, 3 video, 4 driver, 5 connect, 6 remote, 7 YouTube, 8
     * online photo, 9 mirroring, 10 Vimeo. Opening photo or video resets it to NO_SELECTION.
     */
    public int castMode = NO_SELECTION;
    public static final int NO_SELECTION = 0;
    public DrawerLayout drawerLayout;
    public FrameLayout bannerContainer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_main;
    }

    @Override
    public void initView() {
        // Queues work on DeviceConnectService with an empty Intent each time the view is set up.
        DeviceConnectService.enqueueWork(this, new Intent());
    }

    @Override
    public void initData() {
        mirrorLayout = findViewById(R.id.rl_mirror);
        photoOffLayout = findViewById(R.id.ll_photo_off);
        videoOffLayout = findViewById(R.id.ll_video_off);
        vimeoLayout = findViewById(R.id.ct_vimeo);
        remoteLayout = findViewById(R.id.rl_remote);
        youtubeLayout = findViewById(R.id.ct_youtube);
        driverLayout = findViewById(R.id.ct_driver);
        photoOnlineLayout = findViewById(R.id.ll_photo_onl);
        castIcon = findViewById(R.id.cast_connect);
        moreIcon = findViewById(R.id.imv_more);
        premiumCastIcon = findViewById(R.id.cast_premium);
        premiumMirroringIcon = findViewById(R.id.img_premium_mirroring);
        premiumRemoteIcon = findViewById(R.id.img_premium_remote);
        menuIcon = findViewById(R.id.imv_menu);
        helpIcon = findViewById(R.id.imv_help);
        drawerLayout = findViewById(R.id.drawerLayout);
        htuLayout = findViewById(R.id.ll_htu);
        languageLayout = findViewById(R.id.ll_language);
        shareLayout = findViewById(R.id.ll_share_now);
        rateLayout = findViewById(R.id.ll_rate_us);
        bannerContainer = findViewById(R.id.fr_banner);

        // All clickable views share this activity as their listener; onClick tells them apart by
        // view id.
        mirrorLayout.setOnClickListener(this);
        photoOffLayout.setOnClickListener(this);
        videoOffLayout.setOnClickListener(this);
        vimeoLayout.setOnClickListener(this);
        remoteLayout.setOnClickListener(this);
        youtubeLayout.setOnClickListener(this);
        driverLayout.setOnClickListener(this);
        photoOnlineLayout.setOnClickListener(this);
        castIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        premiumCastIcon.setOnClickListener(this);
        htuLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);

        // Sets the cast icon from the connection state as soon as the views exist; onResume
        // repeats this.
        refreshCastIcons();

        // Preloads the interstitials. Each callback written in this class clears the ad field it
        // used and calls the matching load again, so the next click has a fresh ad.
        // interFunctionHomeAd is shared by driver, Vimeo, YouTube, online photo, photo and video.
        loadInterFunctionHome();
        loadInterMirror();
        loadInterRemote();
        loadInterSearchDevice();

        Log.d("DevUser", "BaseActivity loadNativeSearchDevice");
        // The native search-device ad is requested only when none is held and the remote flag is
        // on. The flag counts as off when AdConfig is not initialized or reading it throws, so a
        // missing config never triggers a load.
        if (nativeAdSearchDevice == null) {
            boolean isNativeSearchDeviceEnable;
            try {
                if (AdConfig.initialized) {
                    isNativeSearchDeviceEnable = AdConfig.remoteConfig.getBoolean("native_search_device");
                } else {
                    isNativeSearchDeviceEnable = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isNativeSearchDeviceEnable = false;
            }
            if (isNativeSearchDeviceEnable) {
                AdManager.getInstance().loadNativeAd(this,
                        "YOUR_NATIVE_SEARCH_DEVICE_AD_UNIT_ID",
                        R.layout.layout_native_search_device,
                        new SearchDeviceAdListener(this));
            }
        }

        // The home banner uses the same flag pattern, defaulting to off. When it is off, the
        // banner container is emptied instead.
        boolean isBannerEnable = false;
        try {
            if (AdConfig.initialized) {
                isBannerEnable = AdConfig.remoteConfig.getBoolean("banner_home");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isBannerEnable){
            AdManager.getInstance().showBanner(MainScreenITGActivity.this, "YOUR_BANNER_HOME_AD_UNIT_ID");
        } else {
            bannerContainer.removeAllViews();
        }
    }

    /**
     * Resource ids are not compile-time constants in every build setup, so the switch on them
     * needs this lint suppression.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mirror:
                AnalyticsLogger.logEvent(this, "event_cast_screen_mirroring");
                // castMode is set before the ad so launchMediaPicker can replay this choice later.
                // MirrorCastListener receives control once the ad step is done.
                this.castMode = 9;
                AdManager.getInstance().forceShowInterstitial(this, interMirrorAd, new MirrorCastListener(this));
                break;
            case R.id.ct_driver:
                this.castMode = 4;
                // The driver screen opens only from the ad callback. The used interstitial is then
                // dropped and a new one requested.
                AdManager.getInstance().forceShowInterstitial(this, interFunctionHomeAd, new AdShownCallback() {
                    @Override public void onAdShown() {
                        openActivity(DriverFileScreenITGActivity.class);
                        interFunctionHomeAd = null;
                        loadInterFunctionHome();
                    }
                });
                AnalyticsLogger.logEvent(this, "event_cast_driver");
                break;
            case R.id.ct_vimeo:
                this.castMode = 10;
                AdManager.getInstance().forceShowInterstitial(this, interFunctionHomeAd, new VimeoCastListener(this));
                AnalyticsLogger.logEvent(this, "event_cast_vimeo");
                break;
            case R.id.ct_youtube:
                this.castMode = 7;
                AdManager.getInstance().forceShowInterstitial(this, interFunctionHomeAd, new YoutubeCastListener(this));
                AnalyticsLogger.logEvent(this, "event_cast_youtube");
                break;
            case R.id.ll_photo_onl:
                this.castMode = 8;
                AdManager.getInstance().forceShowInterstitial(this, interFunctionHomeAd, new PhotoCastListener(this));
                break;
            case R.id.rl_remote:
                AnalyticsLogger.logEvent(this, "event_cast_remote_tv");
                this.castMode = 6;
                AdManager.getInstance().forceShowInterstitial(this, interRemoteAd, new RemoteCastListener(this));
                break;
            case R.id.cast_connect:
                // A connected TV gets a disconnect dialog. Otherwise the search-device
                // interstitial runs, and then the device search screen opens.
                this.castMode = 5;
                if (TvConnectionManager.getInstance().isConnected()) {
                    // The dialog's listener is set before show, so both buttons already have
                    // handlers when it appears.
                    DisconnectDialog disconnectDialog = new DisconnectDialog(this,TvConnectionManager.getInstance().getStatus());
                    disconnectDialog.listener = new DisconnectDialog.DisconnectListener() {
                        @Override
                        public void disconnect() {
                            TvConnectionManager.getInstance().disconnect();
                            if (disconnectDialog.isShowing()){
                                disconnectDialog.dismiss();
                            }
                            if (castIcon != null){
                                // Reads the state again after disconnect rather than assuming it
                                // worked, so the icon shows whatever TvConnectionManager reports.
                                castIcon.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_white_no_connect);
                            }
                        }

                        @Override
                        public void cancel() {
                            if (disconnectDialog.isShowing()){
                                disconnectDialog.dismiss();
                            }
                        }
                    };
                    disconnectDialog.show();
                } else {
                    AdManager.getInstance().forceShowInterstitial(this, interSearchDeviceAd, new AdShownCallback() {
                        @Override
                        public void onAdShown() {
                            SearchTiViScreenITGActivity.launch(MainScreenITGActivity.this);
                            interSearchDeviceAd = null;
                            loadInterSearchDevice();
                        }
                    });
                }
                break;
            case R.id.ll_photo_off:
                AnalyticsLogger.logEvent(this, "event_cast_photo");
                this.castMode = 2;
                // With read permission already granted, the picker flow starts at once and the
                // click ends there; an exception from it is printed and also ends the click.
                // Without permission, request code 68 is sent and the result comes back in
                // onRequestPermissionsResult, where castMode 2 still says photo.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        launchMediaPicker();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 68);
                break;
            case R.id.ll_video_off:
                AnalyticsLogger.logEvent(this, "event_cast_video");
                // Same as the photo case, with castMode 3 marking video.
                this.castMode = 3;
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        launchMediaPicker();
                        return;
                    } catch(Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 68);
                break;
            // The help icon and the how-to entry open the same tutorial.
            case R.id.imv_help:
            case R.id.ll_htu:
                openActivity(TutorialScreenITGActivity.class);
                break;
            case R.id.imv_more:
                // The popup is anchored to the tapped view, and MainMenuClickListener handles item
                // choices.
                PopupMenu mPopupMenu = new PopupMenu(this, v);
                MenuInflater menuInflater = mPopupMenu.getMenuInflater();
                menuInflater.inflate(R.menu.menu_main, mPopupMenu.getMenu());
                mPopupMenu.setOnMenuItemClickListener(new MainMenuClickListener(this));
                mPopupMenu.show();
                break;
            case R.id.imv_menu:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.ll_language:
                // The native language ad starts loading after the screen is requested. The
                // language screen shows it from initData if it has already arrived, or from
                // onAdLoaded otherwise.
                openActivity(LanguageScreenITGActivity.class);
                loadNativeLanguage();
                break;
            case R.id.ll_share_now:
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    // The shared text is the app name, a recommendation line and the store link,
                    // separated by blank lines.
                    String sAux = getString(R.string.app_name) + "\n\n" + getString(R.string.let_me_recommend_you_this_application) + "\n\n";
                    sAux += "https://play.google.com/store/apps/details?id=com.jm.tools.smarttvcast\n\n";
                    intent.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(intent, getString(R.string.choose_one)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_rate_us:
                // The store listing opens only when the dialog reports onFinished.
                new RateDialog(MainScreenITGActivity.this, new RateDialog.Callback() {
                    @Override
                    public void onFinished() {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jm.tools.smarttvcast")));
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Replays the feature chosen by castMode. Photo (2) and video (3) pair interFunctionHomeAd
     * with a callback that opens the media screen, then drop through to the shared code below the
     * switch. Connect (5) opens device search without an ad, cases 6 to 10 show their interstitial
     * and return, and any other value, including 0 and driver (4), does nothing. For example,
     * castMode 3 gives the Video callback, resets castMode to 0 and shows the ad.
     */
    public final void launchMediaPicker() {
        AdUnit adUnit = null;
        AdShownCallback adShownCallback = null;
        switch (castMode) {
            case 2:
                adUnit = interFunctionHomeAd;
                adShownCallback = new AdShownCallback() {
                    @Override public void onAdShown() {
                        openMediaScreen(MainScreenITGActivity.this, "Photo");
                        interFunctionHomeAd = null;
                        loadInterFunctionHome();
                    }
                };
                break;
            case 3:
                adUnit = interFunctionHomeAd;
                adShownCallback = new AdShownCallback() {
                    @Override public void onAdShown() {
                        openMediaScreen(MainScreenITGActivity.this, "Video");
                        interFunctionHomeAd = null;
                        loadInterFunctionHome();
                    }
                };
                break;
            case 5:
                SearchTiViScreenITGActivity.launch(this);
                return;
            case 6:
                AdManager.getInstance().forceShowInterstitial(this, interRemoteAd, new RemoteCastListener(this));
                return;
            case 7:
                AdManager.getInstance().forceShowInterstitial(this, interFunctionHomeAd, new YoutubeCastListener(this));
                return;
            case 8:
                AdManager.getInstance().forceShowInterstitial(this, interFunctionHomeAd, new PhotoCastListener(this));
                return;
            case 9:
                AdManager.getInstance().forceShowInterstitial(this, interMirrorAd, new MirrorCastListener(this));
                return;
            case 10:
                AdManager.getInstance().forceShowInterstitial(this, interFunctionHomeAd, new VimeoCastListener(this));
                return;
            default:
                return;
        }
        // Photo and video open the media screen after the interstitial. The choice is used up
        // here, so resuming after the ad or the permission dialog does not open it again.
        castMode = NO_SELECTION;
        AdManager.getInstance().forceShowInterstitial(this, adUnit, adShownCallback);
    }

    public final void refreshCastIcons() {
        // Each icon is touched only if it has been bound.
        if (castIcon != null) {
            castIcon.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_white_no_connect);
        }
        if (premiumCastIcon != null) {
            boolean isPurchased = AppSettings.getInstance().isPurchased;
            if (isPurchased) {
                premiumCastIcon.setVisibility(View.GONE);
            } else {
                premiumCastIcon.setVisibility(View.GONE);
            }
        }
        if (premiumMirroringIcon != null) {
            boolean isPurchasedMirroring = AppSettings.getInstance().isPurchased;
            if (isPurchasedMirroring) {
                premiumMirroringIcon.setVisibility(View.GONE);
            } else {
                premiumMirroringIcon.setVisibility(View.GONE);
            }
        }
        if (premiumRemoteIcon != null) {
            boolean isPurchased2 = AppSettings.getInstance().isPurchased;
            if (isPurchased2) {
                premiumRemoteIcon.setVisibility(View.GONE);
            } else {
                premiumRemoteIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the home screen directly, without the animated exit the language screen uses.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is interrupted, hence the length check; only the
        // first result matters because one permission was asked for. On a grant, the saved
        // castMode drives launchMediaPicker. On a denial nothing happens and castMode keeps its
        // value.
        if(requestCode == 68 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                launchMediaPicker();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCastIcons();
        // On API levels above R, with all-files access granted, a photo or video choice still held
        // in castMode is launched on resume. launchMediaPicker already clears castMode for these
        // two modes, so a later resume does not launch again. For example, a video tap with
        // permission granted leaves castMode at 0, so the next resume skips this.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                if (castMode == 2 || castMode == 3) {
                    launchMediaPicker();
                    castMode = NO_SELECTION;
                }
            }
        }
    }

    /**
     * Static helper taking the activity, used by the photo and video callbacks. media_type carries
     * "Photo" or "Video" to the media screen, and the slide animation is applied after the start.
     */
    public static void openMediaScreen(MainScreenITGActivity mainActivity, String mediaType) {
        Intent intent = new Intent(mainActivity, MediaFirstScreenITGActivity.class);
        intent.putExtra("media_type", mediaType);
        mainActivity.startActivity(intent);
        mainActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
