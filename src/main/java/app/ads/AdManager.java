/*
 * Sends interstitial, banner and native ad requests to either the Google Mobile Ads SDK or the
 * AppLovin MAX SDK, choosing the path from config.adType (0 or 1) on a process-wide singleton.
 * Interstitials take two steps: createInterstitial returns an AdUnit, and forceShowInterstitial
 * later shows it behind a loading dialog once ad-free, per-unit count and foreground checks pass.
 * Native ads load into a NativeAd2 that reaches the caller through AdShownCallback, and the caller
 * passes it back to populateNativeAdView to fill and attach it. Shared state such as loadCount,
 * loadingDialog and the MAX native view lives on the SplashAdManager and max AdManager singletons,
 * and daily counters live in SharedPreferences files.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.adjust.sdk.Adjust;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jm.tools.smarttvcast.R;

import app.ads.core.callback.SplashAdCallback;
import app.ads.core.config.AdConfig;
import app.ads.dialog.LoadingAdsDialog;
import app.ads.max.AdCallback;
import app.ads.max.MaxBannerListener;
import app.ads.max.MaxBannerRevenueListener;
import app.ads.max.MaxInterstitialAdListener;
import app.ads.max.MaxInterstitialLoadListener;
import app.ads.max.MaxInterstitialRevenueListener;
import app.ads.max.MaxNativeListener;
import app.ads.max.MaxNativeRevenueListener;
import app.ads.model.AdLoadError;
import app.ads.model.AdStatus;
import app.ads.model.AdUnit;
import app.ads.model.NativeAd2;
import app.ads.purchase.AppSettings;
import app.ads.splash.BannerAdListener;
import app.ads.splash.InterstitialFullScreenCallback;
import app.ads.splash.InterstitialShowTask;
import app.ads.splash.NativeAdListener;
import app.ads.splash.NativeAdLoadedListener;
import app.ads.splash.NativeViewRunnable;
import app.ads.splash.SplashAdManager;

import java.util.Arrays;
import java.util.Objects;

/**
 * Only getInstance creates the shared instance, and config must be set before any ad call. Every
 * public method reads config.adType, and an adType other than 0 or 1 makes each of them do nothing
 * and call nothing back.
 */
public class AdManager {
    /**
     * Log tag.
     */
    private static final String TAG = "AperoAd";

    /**
     * Instance.
     */
    public static volatile AdManager instance;

    /**
     * Ad configuration; {@code adType} selects the network (0: admob, 1: max).
     */
    public AdConfig config;

    //region Interstitial Ads

    /**
     * Shows an interstitial ad that was preloaded with {@link #createInterstitial(Context, String)}.
     *
     * @param context Current Activity.
     * @param adUnit Ad unit of interstitial.
     * @param callback Interstitial callback.
     */
    public void forceShowInterstitial(final Context context, AdUnit adUnit, final AdShownCallback callback) {
        // Milliseconds since the stored time of the last interstitial impression. A missing key
        // reads 0, so the difference is then the whole current clock value.
        long timeCheck = System.currentTimeMillis()
                - context.getSharedPreferences("apero_ad_pref", Context.MODE_PRIVATE)
                .getLong("KEY_LAST_IMPRESSION_INTERSTITIAL_TIME", 0L);
        // the minimum interval between interstitial impressions is 0 seconds
        if (timeCheck < 0 * 1000L) {
            // With a zero threshold this branch runs only when the stored impression time lies
            // ahead of the device clock. In that case the caller is told to move on without an ad.
            Log.i(TAG, "forceShowInterstitial: ignore by interval impression interstitial time");
            callback.onNextAction();
            return;
        }
        // A null or invalid unit goes straight to onNextAction so the caller's flow continues.
        if (adUnit != null && adUnit.isValid()) {
            switch (config.adType) {
                case 0: // admob
                    loadInterstitialAdmob(context, adUnit, callback);
                    break;
                case 1: // max
                    loadInterstitialMax(context, adUnit, callback);
                    break;
            }
        } else {
            Log.e(TAG, "forceShowInterstitial: ApInterstitialAd is not ready");
            callback.onNextAction();
        }
    }

    /**
     * Creates interstitial. This will preload interstitial with the ad unit id value.
     *
     * @param context Current Activity.
     * @param adUnitId Ad unit id of interstitial.
     * @return Interstitial ad.
     * @see #forceShowInterstitial(Context, AdUnit, AdShownCallback)
     */
    public AdUnit createInterstitial(final Context context, String adUnitId) {
        // The unit is returned before any load completes, and the network path fills it in. Admob
        // fills it later from a load callback; MAX fills it right away.
        final AdUnit adUnit = new AdUnit();
        switch (config.adType) {
            case 0: // admob
                createInterstitialAdmob(adUnit, context, adUnitId);
                break;
            case 1: // max
                createInterstitialMax(adUnit, context, adUnitId);
                break;
        }
        return adUnit;
    }

    private void createInterstitialAdmob(final AdUnit adUnit, final Context context, String adUnitId) {
        final SplashAdManager spm = SplashAdManager.getInstance();
        spm.loadInterstitial(context, adUnitId, new SplashAdCallback() {
            // Load and show failures are ignored, so admobAd stays null and status is unchanged. A
            // later forceShowInterstitial then takes its skip path.
            @Override public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

            @Override public void onAdFailedToShow(AdError adError) {
            }

            @Override public void onInterstitialLoaded(InterstitialAd interstitialAd) {
                Log.d(TAG, "Admob onInterstitialLoad: ");
                adUnit.admobAd = interstitialAd;
                adUnit.status = AdStatus.AD_LOADED;
            }
        });
    }

    private void createInterstitialMax(final AdUnit adUnit, final Context context, String adUnitId) {
        final app.ads.max.AdManager max = app.ads.max.AdManager.getInstance();

        MaxInterstitialAd loadedAd;
        // Loading is skipped for ad-free users and for an ad unit whose count in the MAX
        // preferences file has reached 100. That count is cleared by the daily reset in
        // setDateFirstOpen.
        if (!AppSettings.getInstance().adFree
                && context.getSharedPreferences("setting_applovin.pref", Context.MODE_PRIVATE).getInt(adUnitId, 0) < 100) {
            // The cast requires context to be an Activity; any other Context throws
            // ClassCastException here.
            loadedAd = new MaxInterstitialAd(adUnitId, (Activity) context);
            loadedAd.setListener(new MaxInterstitialLoadListener(max, context));
            if (!loadedAd.isReady()) {
                loadedAd.loadAd();
            }
        } else {
            Log.d("AppLovin", "getInterstitialAds: ignore");
            loadedAd = null;
        }
        final MaxInterstitialAd interstitialAd = loadedAd;

        if (interstitialAd != null) {
            // This listener replaces the load listener attached above, so later load events reach
            // this one and record the ad on the unit.
            interstitialAd.setListener(new MaxAdListener() {
                @Override public void onAdLoaded(MaxAd maxAd) {
                    Log.d(TAG, "Max onInterstitialLoad: ");
                    adUnit.maxAd = interstitialAd;
                    adUnit.status = AdStatus.AD_LOADED;
                }

                @Override public void onAdLoadFailed(String s, MaxError maxError) {

                }

                @Override public void onAdDisplayed(MaxAd maxAd) {

                }

                @Override public void onAdHidden(MaxAd maxAd) {

                }

                @Override public void onAdClicked(MaxAd maxAd) {

                }

                @Override public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                }
            });
        }
        // The unit is filled and marked AD_LOADED without waiting for onAdLoaded. When loading was
        // skipped, maxAd stays null, and loadInterstitialMax then skips the show because it checks
        // for null and for isReady.
        adUnit.maxAd = interstitialAd;
        adUnit.status = AdStatus.AD_LOADED;
    }

    /**
     * Shows a preloaded admob interstitial. Every skip path calls onNextAction on the wrapping
     * AdmobInterstitialCallback. The passing path shows a LoadingAdsDialog and runs
     * InterstitialShowTask 800 ms later.
     */
    private void loadInterstitialAdmob(final Context context, AdUnit adUnit, final AdShownCallback callback) {
        final AdmobInterstitialCallback onInterstitialLoadCallbackAdmob = new AdmobInterstitialCallback(this, callback, false, context, adUnit);
        final SplashAdManager spm = SplashAdManager.getInstance();
        InterstitialAd interstitialAd = adUnit.admobAd;
        // loadCount lives on the SplashAdManager singleton and is reset to 0 once a show is
        // scheduled or when the app is not in the foreground. Because it starts at 3, the
        // increment below gives 4, which is not below 3, so the dialog path is taken.
        spm.loadCount = 3;
        // Starts or rolls the daily window for the admob preferences file before its per-id count
        // is read below.
        setDateFirstOpen(context, "setting_admod.pref");
        if (AppSettings.getInstance().adFree || interstitialAd == null) {
            onInterstitialLoadCallbackAdmob.onNextAction();
            return;
        }
        // The full-screen callback is attached before the count and foreground checks, so it stays
        // on the ad even when this call skips.
        interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(spm, onInterstitialLoadCallbackAdmob, context, interstitialAd));
        String id = interstitialAd.getAdUnitId();
        // The count is keyed by the ad's own unit id in the admob preferences file. It is cleared
        // when setDateFirstOpen resets that file after a day.
        int count = context.getSharedPreferences("setting_admod.pref", Context.MODE_PRIVATE).getInt(id, 0);
        if (count >= 100) {
            onInterstitialLoadCallbackAdmob.onNextAction();
            return;
        }
        spm.loadCount = spm.loadCount + 1;
        if (spm.loadCount < 3) {
            if (spm.loadingDialog != null)
                spm.loadingDialog.dismiss();
            onInterstitialLoadCallbackAdmob.onNextAction();
            return;
        }
        // When the process is not at least RESUMED, the method resets loadCount and returns
        // without calling onNextAction or any other callback.
        if (!ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            spm.loadCount = 0;
            return;
        }
        try {
            // A dialog still showing from an earlier call is dismissed before a new one replaces
            // the shared field.
            if (spm.loadingDialog != null && spm.loadingDialog.isShowing())
                spm.loadingDialog.dismiss();

            spm.loadingDialog = new LoadingAdsDialog(context);
            spm.loadingDialog.setCancelable(false);

            try {
                // A null callback throws here, and the inner catch then calls onNextAction on the
                // wrapper without showing the dialog or scheduling the ad.
                Objects.requireNonNull(callback);
                spm.loadingDialog.show();
            } catch (Exception e) {
                onInterstitialLoadCallbackAdmob.onNextAction();
                return;
            }
        } catch (Exception e) {
            // If building the dialog fails, the field is cleared and the code still falls through
            // to schedule the show, only without a dialog.
            spm.loadingDialog = null;
            e.printStackTrace();
        }
        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one. The ad then shows 800 ms after the dialog appears.
        new Handler().postDelayed(new InterstitialShowTask(spm, context, onInterstitialLoadCallbackAdmob, interstitialAd), 800);
        spm.loadCount = 0;
    }

    /**
     * Mirrors the admob path for a MAX interstitial. Here every skip path calls onAdClosed on
     * MaxInterstitialCallback, and after the same 800 ms delay the code calls inter.showAd
     * directly.
     */
    private void loadInterstitialMax(final Context context, AdUnit adUnit, final AdShownCallback callback) {
        final MaxInterstitialCallback onInterstitialLoadCallbackMax = new MaxInterstitialCallback(this, callback, false, adUnit);
        final app.ads.max.AdManager max = app.ads.max.AdManager.getInstance();
        final MaxInterstitialAd inter = adUnit.maxAd;
        max.loadCount = 3;

        setDateFirstOpen(context, "setting_applovin.pref");

        // isReady is needed because createInterstitialMax marks the unit loaded before its load
        // finishes. An ad that has not finished loading is skipped rather than waited for.
        if (AppSettings.getInstance().adFree || inter == null || !inter.isReady()) {
            onInterstitialLoadCallbackMax.onAdClosed();
            return;
        }

        // The revenue and show listeners are attached before the count check and replace the
        // listener set in createInterstitialMax.
        inter.setRevenueListener(new MaxInterstitialRevenueListener(context));
        inter.setListener(new MaxInterstitialAdListener(max, context, onInterstitialLoadCallbackMax, false, inter));

        String id = inter.getAdUnitId();
        // Applies the same cap of 100 per ad unit id as the admob path, read from the MAX
        // preferences file.
        int count = context.getSharedPreferences("setting_applovin.pref", Context.MODE_PRIVATE).getInt(id, 0);
        if (count >= 100) {
            onInterstitialLoadCallbackMax.onAdClosed();
            return;
        }

        max.loadCount = max.loadCount + 1;
        if (max.loadCount < 3) {
            if (max.loadingDialog != null)
                max.loadingDialog.dismiss();
            onInterstitialLoadCallbackMax.onAdClosed();
            return;
        }

        // Same foreground rule as the admob path: loadCount is reset and no callback runs.
        if (!ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            max.loadCount = 0;
            return;
        }
        try {
            if (max.loadingDialog != null && max.loadingDialog.isShowing())
                max.loadingDialog.dismiss();

            max.loadingDialog = new LoadingAdsDialog(context);

            try {
                // Unlike the admob path, setCancelable runs inside the inner try. A null callback
                // therefore leaves a created but never shown dialog in loadingDialog.
                Objects.requireNonNull(callback);
                max.loadingDialog.setCancelable(false);
                max.loadingDialog.show();
            } catch (Exception e) {
                onInterstitialLoadCallbackMax.onAdClosed();
                return;
            }
        } catch (Exception e) {
            max.loadingDialog = null;
            e.printStackTrace();
        }
        // The lambda captures inter, so the ad shown is the one checked above even if adUnit.maxAd
        // changes during the delay.
        new Handler().postDelayed(() -> {
            inter.showAd();
        }, 800);
        max.loadCount = 0;
    }

    /**
     * Keeps a one-day window for each network's preferences file. The first call in the app's
     * life, for whichever network, records the start time in that network's file and sets the
     * global IS_FIRST_OPEN flag in setting.pref.
     */
    private void setDateFirstOpen(final Context context, String prefName) {
        if (!context.getSharedPreferences("setting.pref", Context.MODE_PRIVATE).getBoolean("IS_FIRST_OPEN", false)) {
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putLong("KEY_FIRST_TIME", System.currentTimeMillis()).apply();
            context.getSharedPreferences("setting.pref", Context.MODE_PRIVATE).edit().putBoolean("IS_FIRST_OPEN", true).apply();
        } else {
            // A missing KEY_FIRST_TIME (the other ad network's file, first used after the first
            // open) reads 0, so that file resets and its window starts now. Example: a start of T
            // and a now of T+90,000,000 gives 90,000,000 ≥ 86,400,000, so the file resets.
            long firstTime = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getLong("KEY_FIRST_TIME", 0L);
            long now = System.currentTimeMillis();
            long check = now - firstTime;
            // one day in milliseconds
            if (check >= 86400000L) {
                // Clearing the file also drops the per-ad-unit counts stored in it, so the cap of
                // 100 applies once per window. The start time is written again straight after.
                context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().clear().apply();
                context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putLong("KEY_FIRST_TIME", System.currentTimeMillis()).apply();
            }
        }
    }

    //endregion

    //region Banner/MREC Ads

    /**
     * Show banner in the activity's banner container.
     *
     * @param context
     * @param adUnitId
     */
    public void showBanner(Activity context, final String adUnitId) {
        // An adType other than 0 or 1 loads nothing and leaves the placeholder views as they were.
        switch (config.adType) {
            case 0: //admob
                showAdmobBanner(context, adUnitId);
                break;
            case 1://max
                showMaxBanner(context, adUnitId);
                break;
        }
    }

    /**
     * Show banner with admob ad format with the id value.
     *
     * @param context
     * @param adUnitId
     */
    private void showAdmobBanner(final Activity context, final String adUnitId) {
        final SplashAdManager spm = SplashAdManager.getInstance();
        // The activity layout must contain banner_container and shimmer_container_banner. A
        // missing shimmer view makes the visibility calls below throw, because they sit outside
        // the try.
        final FrameLayout frBannerContainer = context.findViewById(R.id.banner_container);
        final ShimmerFrameLayout shimmerLayout = context.findViewById(R.id.shimmer_container_banner);
        if (Arrays.asList(context.getResources().getStringArray(R.array.list_id_test)).contains(adUnitId)) {
            // Ad unit ids listed in the list_id_test resource are passed to
            // SplashAdManager.addTestAdType with type 2 before loading.
            spm.addTestAdType(context, 2, adUnitId);
        }
        if (AppSettings.getInstance().adFree) {
            // Ad-free users get the placeholder hidden, and no ad view is created.
            shimmerLayout.setVisibility(View.GONE);
        } else {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            AdView adView = null;
            try {
                adView = new AdView(context);
                adView.setAdUnitId(adUnitId);
                // The view is added to the container before its size is set. Any failure below is
                // caught and printed, which leaves the shimmer visible and running.
                frBannerContainer.addView(adView);

                Display display = context.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                float adWidthPixels = outMetrics.widthPixels;

                // Width in dp is pixels divided by density: 1080 px at density 2.625 gives 411 dp.
                // From that width the SDK picks an anchored adaptive size for the current
                // orientation.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (adWidthPixels / density));
                int height = adSize.getHeight();

                ViewGroup.LayoutParams params = shimmerLayout.getLayoutParams();
                // Converts the ad height from dp to px with the system display density, rounding
                // half up. For example, 50 dp at 2.625 gives 131.25 + 0.5 = 131.75, cast to 131,
                // so the shimmer placeholder takes the ad's height.
                int heightPx = (int) (height * Resources.getSystem().getDisplayMetrics().density + 0.5f);
                params.height = heightPx;

                adView.setAdSize(adSize);
                adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                adView.setAdListener(new BannerAdListener(spm, shimmerLayout, frBannerContainer, adView, null, adUnitId));
                adView.loadAd(spm.getAdRequest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Show banner with max ad format with the id value.
     *
     * @param context
     * @param adUnitId
     */
    private void showMaxBanner(final Activity context, final String adUnitId) {
        // Uses the same layout ids as the admob banner, but the height comes from the
        // banner_height dimension rather than an adaptive size, and no test-id check is made.
        final app.ads.max.AdManager max = app.ads.max.AdManager.getInstance();
        final FrameLayout adLayoutContainer = context.findViewById(R.id.banner_container);
        final ShimmerFrameLayout shimmerLayout = context.findViewById(R.id.shimmer_container_banner);
        MaxAdView adView;
        if (AppSettings.getInstance().adFree) {
            shimmerLayout.setVisibility(View.GONE);
        } else {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            adView = new MaxAdView(adUnitId, context);
            adView.setRevenueListener(new MaxBannerRevenueListener(context));
            int height = context.getResources().getDimensionPixelSize(R.dimen.banner_height);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            adView.setLayoutParams(layoutParams);
            adLayoutContainer.addView(adView);
            adView.setListener(new MaxBannerListener(max, shimmerLayout, adLayoutContainer));
            adView.loadAd();
        }
    }
    //endregion

    //region Native Ads

    /**
     * Load native.
     * <p>
     * Populate native: {@link #populateNativeAdView(android.app.Activity, NativeAd2, android.widget.FrameLayout, com.facebook.shimmer.ShimmerFrameLayout)}.
     *
     * @param context
     * @param adUnitId
     * @param layoutCustomNative
     * @param callback
     */
    public void loadNativeAd(Activity context, String adUnitId,
                             final int layoutCustomNative, final AdShownCallback callback) {
        // The loaded ad reaches the caller as a NativeAd2 through callback.onNativeAdLoaded. It
        // carries layoutCustomNative so populateNativeAdView can use the same layout later.
        // Ad-free users get no callback at all.
        switch (config.adType) {
            case 0://admob
                loadAndShowNativeAdmob(context, adUnitId, layoutCustomNative, callback);
                break;
            case 1://max
                loadAndShowNativeMax(context, adUnitId, layoutCustomNative, callback);
                break;
        }
    }

    //region Native Max Methods

    private void loadAndShowNativeMax(final Activity context, String adUnitId,
                                      final int layoutCustomNative, final AdShownCallback callback) {
        // Adapts MAX callbacks to AdShownCallback. A loaded view and a load error are wrapped and
        // forwarded, while onAdClosed only checks that the callback is non-null.
        final AdCallback onNativeCallbackMax = new AdCallback() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView) {
                callback.onNativeAdLoaded(new NativeAd2(layoutCustomNative, nativeAdView));
            }

            @Override
            public void onAdFailedToLoad(MaxError maxError) {
                callback.onAdFailedToLoad(new AdLoadError(maxError));
            }

            @Override
            public void onAdClosed() {
                Objects.requireNonNull(callback);
            }
        };
        loadNativeMax(context, adUnitId, layoutCustomNative, onNativeCallbackMax);
    }

    private void loadNativeMax(Activity context, String adUnitId,
                               final int layoutCustomNative, final AdCallback onNativeCallback) {
        final app.ads.max.AdManager max = app.ads.max.AdManager.getInstance();
        if (!AppSettings.getInstance().adFree) {

            // The binder maps each asset slot to a view id that the custom layout must define for
            // that asset to be placed.
            final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(layoutCustomNative)
                    .setTitleTextViewId(R.id.ad_headline)
                    .setBodyTextViewId(R.id.ad_body)
                    .setAdvertiserTextViewId(R.id.ad_advertiser)
                    .setIconImageViewId(R.id.ad_app_icon)
                    .setMediaContentViewGroupId(R.id.ad_media)
                    .setOptionsContentViewGroupId(com.applovin.mediation.R.id.options_view)
                    .setCallToActionButtonId(R.id.ad_call_to_action)
                    .build();
            // The view is stored on the max AdManager singleton, so each load replaces the view
            // from the previous call.
            max.nativeAdView = new MaxNativeAdView(binder, context);

            MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(adUnitId, context);
            nativeAdLoader.setRevenueListener(new MaxNativeRevenueListener(context));
            nativeAdLoader.setNativeAdListener(new MaxNativeListener(max, onNativeCallback));
            // The loader renders into that shared view, and MaxNativeListener is handed the
            // singleton along with the adapting callback.
            nativeAdLoader.loadAd(max.nativeAdView);
        }
    }

    //endregion

    //region Native Admob Methods

    private void loadAndShowNativeAdmob(final Activity context, String adUnitId, final int layoutCustomNative, final AdShownCallback callback) {
        // Adapts admob callbacks the same way. Load errors and loaded ads are forwarded, while
        // clicks and show failures only check that the callback is non-null.
        final SplashAdCallback onNativeCallbackAdmob = new SplashAdCallback() {
            @Override public void onAdClicked() {
                Objects.requireNonNull(callback);
            }

            @Override public void onAdFailedToLoad(LoadAdError error) {
                callback.onAdFailedToLoad(new AdLoadError(error));
            }

            @Override public void onAdFailedToShow(AdError error) {
                Objects.requireNonNull(callback);
            }

            @Override public void onNativeAdLoaded(NativeAd nativeAd) {
                callback.onNativeAdLoaded(new NativeAd2(layoutCustomNative, nativeAd));
            }
        };
        loadNativeAdmob(context, adUnitId, onNativeCallbackAdmob);
    }

    private void loadNativeAdmob(final Activity context, String adUnitId, final SplashAdCallback onNativeCallback) {
        final SplashAdManager spm = SplashAdManager.getInstance();
        if (Arrays.asList(context.getResources().getStringArray(R.array.list_id_test)).contains(adUnitId)) {
            // Test ids are passed to addTestAdType with type 5 here, rather than the 2 the banner
            // path uses.
            spm.addTestAdType(context, 5, adUnitId);
        }
        if (!AppSettings.getInstance().adFree) {

            //init AdLoader
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            // Native video assets start muted.
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            // Both listeners receive the adapting callback, which forwards the outcome to the
            // caller's AdShownCallback.
            AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                    .forNativeAd(new NativeAdLoadedListener(spm, onNativeCallback, context, adUnitId))
                    .withAdListener(new NativeAdListener(spm, onNativeCallback, context, adUnitId))
                    .withNativeAdOptions(adOptions)
                    .build();

            // The request comes from SplashAdManager, the same source the admob banner uses.
            AdRequest adRequest = spm.getAdRequest();

            adLoader.loadAd(adRequest);
        }
    }

    //endregion

    //region Native Method All Network

    public void populateNativeAdView(Activity context, NativeAd2 nativeAd2, FrameLayout adPlaceholder, ShimmerFrameLayout shimmerFrameLayout) {
        // An ad from either network counts as loaded. When neither field is set, the shimmer is
        // hidden and nothing is added.
        if (nativeAd2.admobNativeAd == null && nativeAd2.maxNativeView == null) {
            shimmerFrameLayout.setVisibility(View.GONE);
            Log.e(TAG, "populateNativeAdView failed : native is not loaded ");
            return;
        }
        View adView;
        // The branch follows config.adType, not whichever field of nativeAd2 is set, so the ad
        // must come from the network currently configured.
        switch (config.adType) {
            case 0://admob
                // The layout is inflated without a parent, and its root must be a NativeAdView for
                // the cast to succeed. The view is attached only after it has been filled.
                adView = LayoutInflater.from(context).inflate(nativeAd2.layoutId, null);
                populateAdmobNativeAdView((NativeAdView) adView, adPlaceholder, nativeAd2.admobNativeAd, shimmerFrameLayout);
                break;
            case 1://max
                adView = populateMaxNativeAdView(nativeAd2.maxNativeView, adPlaceholder, shimmerFrameLayout);
                break;
            default:
                return;
        }
        // Added last, after the populate methods have cleared adPlaceholder, so the ad ends up as
        // the container's only child.
        adPlaceholder.addView(adView);
    }

    //endregion

    //region Native Populate Method

    private View populateMaxNativeAdView(MaxNativeAdView nativeAdView, FrameLayout adLayoutContainer, ShimmerFrameLayout shimmerFrameLayout) {
        shimmerFrameLayout.stopShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
        adLayoutContainer.setVisibility(View.VISIBLE);
        adLayoutContainer.removeAllViews();

        // A MAX view from an earlier show may still sit in another container. Emptying that parent
        // frees the view, which addView would otherwise reject with IllegalStateException.
        if (nativeAdView.getParent() != null) {
            ViewGroup parent = (ViewGroup) nativeAdView.getParent();
            parent.removeAllViews();
        }
        return nativeAdView;
    }

    /**
     * Fills the inflated view and clears the container at the end. The caller then adds the view.
     */
    private void populateAdmobNativeAdView(NativeAdView adView, FrameLayout adLayoutContainer,
                                           NativeAd nativeAd, ShimmerFrameLayout shimmerFrameLayout) {
        shimmerFrameLayout.stopShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
        adLayoutContainer.setVisibility(View.VISIBLE);

        //populate native ad view
        final SplashAdManager spm = SplashAdManager.getInstance();

        adView.setMediaView(adView.findViewById(R.id.ad_media));
        if (adView.getMediaView() != null) {
            // Posted only when the layout has an ad_media view; it runs 1000 ms later with the
            // SplashAdManager instance.
            adView.getMediaView().postDelayed(new NativeViewRunnable(spm, adView), 1000);
        }
        // Each asset view is registered before setNativeAd is called at the end.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        // Each asset sits in its own try, so a missing view or a view of the wrong type skips only
        // that asset.
        try {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        try {
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        try {
            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        try {
            if (nativeAd.getIcon() == null) {
                // A missing icon uses GONE and frees its space, while other missing assets use
                // INVISIBLE and keep theirs.
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        try {
            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        try {
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        try {
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        adView.setNativeAd(nativeAd);
        // Removes any earlier ad from the container; populateNativeAdView adds the new view right
        // after this returns.
        adLayoutContainer.removeAllViews();
    }
    //endregion

    //region Singleton

    public static synchronized AdManager getInstance() {
        // synchronized makes the check and the creation atomic, so concurrent first calls share
        // one instance. instance is also a public field that callers can read or replace directly.
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    //endregion

    /**
     * Forwards activity pause and resume to Adjust's session tracking.
     */
    public static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Takes effect only once registered through
         * Application.registerActivityLifecycleCallbacks. Every lifecycle event other than pause
         * and resume is ignored.
         */
        @Override public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override public void onActivityStarted(Activity activity) {
        }

        @Override public void onActivityStopped(Activity activity) {
        }

        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override public void onActivityDestroyed(Activity activity) {
        }
    }
}
