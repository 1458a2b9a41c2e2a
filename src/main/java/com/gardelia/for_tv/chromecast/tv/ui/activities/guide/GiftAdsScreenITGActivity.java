/*
 * Shows a gift loading animation and, six seconds later, posts AdsReadyRunnable on the UI thread.
 * The close button finishes the screen with an animation, and the refresh button starts the delay
 * again. onDestroy clears the handler so a pending callback cannot run after the screen is gone.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.guide;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.base.BaseAdActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.jm.tools.smarttvcast.R;

import app.cast.tv.common.core.ui.screens.guide.AdsReadyRunnable;

public class GiftAdsScreenITGActivity extends BaseAdActivity implements View.OnClickListener {

    public LottieAnimationView lavLoadingGift;
    public RelativeLayout rltAdsControl;
    public ImageView buttonReset;
    public ImageView buttonClose;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main looper.
     */
    public Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.acitivity_screen_ads_gift;
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finishWithAnimation();
                break;
            case R.id.img_refresh:
                reloadAds();
                break;
        }
    }

    @Override
    public void initData() {
        lavLoadingGift = findViewById(R.id.lav_loading_gift);
        rltAdsControl = findViewById(R.id.rlt_ads_control);
        buttonReset = findViewById(R.id.img_refresh);
        buttonClose = findViewById(R.id.img_close);

        // Starts the first six-second wait as soon as the views are bound.
        reloadAds();

        buttonReset.setOnClickListener(this);
        buttonClose.setOnClickListener(this);
    }

    /**
     * Hides the control row and shows the animation, then waits 6000 ms before handing the screen
     * to AdsReadyRunnable.
     */
    public final void reloadAds() {
        lavLoadingGift.setVisibility(View.VISIBLE);
        rltAdsControl.setVisibility(View.GONE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GiftAdsScreenITGActivity.this.runOnUiThread(new AdsReadyRunnable(GiftAdsScreenITGActivity.this));
            }
        }, 6000);

    }

    @Override
    public void onDestroy() {
        // A closed screen drops its pending callback.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
