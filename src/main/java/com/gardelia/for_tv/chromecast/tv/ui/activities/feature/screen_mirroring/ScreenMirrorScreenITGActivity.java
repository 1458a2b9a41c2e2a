/*
 * Runs the screen-mirroring screen: a two-tab pager titled smart TV and web browser, a back button
 * and an optional ad banner. initData finds the views, gives the pager its adapter, attaches a tab
 * mediator that takes tab labels from tabTitles, and selects the second tab when
 * ForegroundService.running is set. The banner shows only when the remote-config flag
 * banner_mirror is true. The screen registers on the default EventBus in initData and unregisters
 * in onDestroy, and a TimedToken carrying "KEY_EXIT_MIRROR_WEB" closes it. onStart and onStop
 * raise and clear a shared preference-helper flag while the screen is visible.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature.screen_mirroring;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.gardelia.for_tv.chromecast.tv.MyApplication;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.screen_mirroring.service.ForegroundService;
import com.gardelia.for_tv.chromecast.tv.ui.activities.guide.GiftAdsScreenITGActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jm.tools.smarttvcast.R;

import app.ads.AdManager;
import app.base.BaseAdActivity;
import app.file.server.AdConfig;
import app.drive.model.TimedToken;
import app.cast.tv.mirror.MirrorPagerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScreenMirrorScreenITGActivity extends BaseAdActivity implements View.OnClickListener {

    /**
     * The mediator reads tabTitles[position], so this array must have at least as many entries as
     * the adapter has pages, or tab setup throws ArrayIndexOutOfBoundsException.
     */
    public String[] tabTitles;
    public ViewPager2 viewPager;
    public ImageView premiumIcon;
    public ImageView castConnectIcon;
    public ImageView backIcon;
    public TextView titleText;
    public LottieAnimationView giftAdsAnimation;
    public TabLayout tabLayout;
    public FrameLayout bannerContainer;


    /**
     * Runs on the main thread because it finishes the activity; other token strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimedToken token) {
        if (token.token.equals("KEY_EXIT_MIRROR_WEB")) {
            finishWithAnimation();
        }
    }

    @Override
    public void onStart() {
        // The flag is true only between onStart and onStop, so other code reading
        // viewingMirrorScreen sees whether this screen is in the foreground.
        MyApplication.instance.preferenceHelper.viewingMirrorScreen = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        MyApplication.instance.preferenceHelper.viewingMirrorScreen = false;
        super.onStop();
    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy; without it this subscriber would keep receiving
        // events after the activity is gone.
        EventBus.getDefault().register(this);
        tabTitles = new String[]{getResources().getString(R.string.smart_tv), getResources().getString(R.string.web_browser)};

        backIcon = findViewById(R.id.imv_back);
        premiumIcon = findViewById(R.id.cast_premium);
        castConnectIcon = findViewById(R.id.cast_connect);
        castConnectIcon.setVisibility(View.GONE);
        titleText = findViewById(R.id.tv_title);
        giftAdsAnimation = findViewById(R.id.lav_gift_ads);

        viewPager = findViewById(R.id.view_pager);
        MirrorPagerAdapter mirrorPagerAdapter = new MirrorPagerAdapter(this);
        viewPager.setAdapter(mirrorPagerAdapter);

        tabLayout = findViewById(R.id.tab_layout);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(tabTitles[position]);
            }
        });

        // Attach only after setAdapter, since TabLayoutMediator throws IllegalStateException when
        // the pager has no adapter.
        tabLayoutMediator.attach();

        // Open the web browser tab while the mirroring service is running
        if (ForegroundService.running) {
            // Position 1 is the web browser tab, matching tabTitles[1].
            viewPager.setCurrentItem(1);
        }

        titleText.setText(getString(R.string.screen_mirroring));
        premiumIcon.setOnClickListener(this);
        giftAdsAnimation.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        premiumIcon.setVisibility(View.GONE);
        giftAdsAnimation.setVisibility(View.GONE);

        bannerContainer = findViewById(R.id.fr_banner);
        if (getConfigMirrorBanner()) {
            AdManager.getInstance().showBanner(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        } else {
            bannerContainer.removeAllViews();
        }
    }


    /**
     * Yields false when AdConfig is not initialized or reading the flag throws, so the banner
     * container is emptied by default.
     */
    private boolean getConfigMirrorBanner() {
        boolean res = false;
        try {
            if (AdConfig.initialized) {
                FirebaseRemoteConfig remoteConfig = AdConfig.remoteConfig;
                res = remoteConfig.getBoolean("banner_mirror");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_mirror;
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Taps on the premium icon fall through and do nothing; back finishes with animation and
        // the gift animation opens the gift-ads screen.
        if (id != R.id.cast_premium) {
            if (id == R.id.imv_back) {
                finishWithAnimation();
            } else if (id == R.id.lav_gift_ads) {
                openActivity(GiftAdsScreenITGActivity.class);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides these views again on every resume; the null checks guard a resume before initData
        // has found the views.
        if (premiumIcon != null) {
            premiumIcon.setVisibility(View.GONE);
        }
        if (giftAdsAnimation != null) {
            giftAdsAnimation.setVisibility(View.GONE);
        }

    }
}
