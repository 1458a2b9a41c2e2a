/*
 * Base activity that sets the layout, status bar color and immersive full screen for its
 * subclasses, and holds ad slots shared by the whole process. onCreate calls getLayoutId, then
 * initData, then initView, so both hooks run with the content view already in place. Each load
 * method checks its static slot and a Firebase Remote Config flag before asking AdManager for an
 * ad. Loaded ads sit in static fields shared by all instances, and the single static adCallback
 * hears whether a native ad loaded or failed.
 */
package app.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.jm.tools.smarttvcast.R;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.core.AdEventTracker;
import app.ads.AdManager;
import app.ads.AdShownCallback;
import app.ads.model.AdLoadError;
import app.ads.model.AdUnit;
import app.ads.model.NativeAd2;
import app.file.server.AdConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseAdActivity extends AppCompatActivity {
    /**
     * Interstitial slots. Each stays null until its load method finds its flag on, and a non-null
     * slot stops any later load. interAdDefault is never assigned in this class.
     */
    public static AdUnit interAdDefault, interSearchDeviceAd, interFunctionHomeAd,
            interMirrorAd, interRemoteAd;
    /**
     * nativeAdLanguage is filled by the callback in loadNativeLanguage, and nativeAdSearchDevice
     * by SearchDeviceAdListener.
     */
    public static NativeAd2 nativeAdLanguage, nativeAdSearchDevice;
    /**
     * One static listener for native ad results. Setting it replaces the earlier listener, and
     * while it is null nobody is told.
     */
    public static AdCallback adCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reported before super.onCreate and before any layout is set.
        AdEventTracker.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        // The layout is set before initData and initView, so code in those hooks can look up
        // views.
        setContentView(getLayoutId());

        Window window;
        int color;
        // getColor(int, Theme) exists only from API 23, and older devices use the single-argument
        // form. Both branches read the same color resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window = getWindow();
            color = getResources().getColor(R.color.color_3346F1, getTheme());
        } else {
            window = getWindow();
            color = getResources().getColor(R.color.color_3346F1);
        }
        window.setStatusBarColor(color);

        initData();
        initView();

        try {
            // Hides the status and navigation bars in sticky immersive mode. An exception here is
            // swallowed so it cannot abort onCreate.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception ignored) {
        }
    }

    /**
     * Does nothing once nativeAdLanguage holds an ad.
     */
    public void loadNativeLanguage() {
        Log.d("AdsDebug", "BaseActivity loadNativeLanguage");
        // isEnable starts false. If AdConfig is not initialized, or reading the flag throws, the
        // load is skipped.
        boolean isEnable = false;
        if (nativeAdLanguage == null) {
            try {
                if (AdConfig.initialized) {
                    FirebaseRemoteConfig remoteConfig = AdConfig.remoteConfig;
                    if (remoteConfig == null) {
                        // A null remoteConfig throws here, and the catch below turns that into a
                        // disabled ad.
                        Intrinsics.throwUninitializedPropertyAccessException("remoteConfig");
                        throw null;
                    }
                    isEnable = remoteConfig.getBoolean("native_language");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isEnable) {
                // The static slot is set only in onNativeAdLoaded, so it stays null until the load
                // completes.
                AdManager.getInstance().loadNativeAd(this, "YOUR_NATIVE_LANGUAGE_AD_UNIT_ID",
                        R.layout.layout_native_language, new AdShownCallback() {
                    @Override
                    public void onAdFailedToLoad(AdLoadError adError) {
                        Log.d("AdsDebug", "BaseActivity loadNativeLanguage onAdFailedToLoad");
                        if (adCallback != null) adCallback.onAdFailed();
                    }

                    @Override
                    public void onNativeAdLoaded(NativeAd2 ad) {
                        nativeAdLanguage = ad;
                        if (adCallback != null) adCallback.onAdLoaded();
                        Log.d("AdsDebug", "BaseActivity onNativeAdLoaded nativeAdViewLanguage = " +
                                nativeAdLanguage);
                    }
                });
            }
        }
    }

    /**
     * Same gate as loadNativeLanguage, keyed by "inter_search_device". The slot takes
     * createInterstitial's return value at once rather than waiting on a callback.
     */
    public void loadInterSearchDevice() {
        Log.d("AdsDebug", "BaseActivity loadInterSearchDevice");
        boolean isEnable = false;
        if (interSearchDeviceAd == null) {
            try {
                if (AdConfig.initialized) {
                    FirebaseRemoteConfig remoteConfig = AdConfig.remoteConfig;
                    if (remoteConfig == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("remoteConfig");
                        throw null;
                    }
                    isEnable = remoteConfig.getBoolean("inter_search_device");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isEnable) {
                interSearchDeviceAd = AdManager.getInstance().createInterstitial(this,
                        "YOUR_INTER_SEARCH_DEVICE_AD_UNIT_ID");
            }
        }
    }

    /**
     * Same gate and immediate assignment, keyed by "inter_function_home".
     */
    public void loadInterFunctionHome() {
        Log.d("AdsDebug", "BaseActivity loadInterFunctionHome");
        boolean isEnable = false;
        if (interFunctionHomeAd == null) {
            try {
                if (AdConfig.initialized) {
                    FirebaseRemoteConfig remoteConfig = AdConfig.remoteConfig;
                    if (remoteConfig == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("remoteConfig");
                        throw null;
                    }
                    isEnable = remoteConfig.getBoolean("inter_function_home");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isEnable) {
                interFunctionHomeAd = AdManager.getInstance().createInterstitial(this,
                        "YOUR_INTER_FUNCTION_HOME_AD_UNIT_ID");
            }
        }
    }

    /**
     * Same gate and immediate assignment, keyed by "inter_mirror".
     */
    public void loadInterMirror() {
        Log.d("AdsDebug", "BaseActivity loadInterMirror");
        boolean isEnable = false;
        if (interMirrorAd == null) {
            try {
                if (AdConfig.initialized) {
                    FirebaseRemoteConfig remoteConfig = AdConfig.remoteConfig;
                    if (remoteConfig == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("remoteConfig");
                        throw null;
                    }
                    isEnable = remoteConfig.getBoolean("inter_mirror");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isEnable) {
                interMirrorAd = AdManager.getInstance().createInterstitial(this,
                        "YOUR_INTER_MIRROR_AD_UNIT_ID");
            }
        }
    }

    /**
     * Same gate and immediate assignment. The Remote Config key is "inter_remote_tv".
     */
    public void loadInterRemote() {
        Log.d("AdsDebug", "BaseActivity loadInterRemote");
        boolean isEnable = false;
        if (interRemoteAd == null) {
            try {
                if (AdConfig.initialized) {
                    FirebaseRemoteConfig remoteConfig = AdConfig.remoteConfig;
                    if (remoteConfig == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("remoteConfig");
                        throw null;
                    }
                    isEnable = remoteConfig.getBoolean("inter_remote_tv");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isEnable) {
                interRemoteAd = AdManager.getInstance().createInterstitial(this,
                        "YOUR_INTER_REMOTE_AD_UNIT_ID");
            }
        }
    }

    /**
     * The methods carry no ad argument, so a receiver reads the result from the static native ad
     * fields.
     */
    public interface AdCallback {
        void onAdFailed();
        void onAdLoaded();
    }
    /**
     * Runs in onCreate after initData.
     */
    public abstract void initView();

    /**
     * Runs in onCreate after setContentView and before initView.
     */
    public abstract void initData();

    /**
     * Read once, inside onCreate, as the layout resource passed to setContentView.
     */
    public abstract int getLayoutId();

    public void openActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        // Set right after startActivity so the new screen slides in from the right.
        // finishWithAnimation uses the mirror pair for going back.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
