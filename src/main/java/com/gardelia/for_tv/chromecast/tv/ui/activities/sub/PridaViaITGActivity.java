/*
 * Shows a paywall with monthly, yearly and one-time offers, each wired to the shared AppSettings
 * billing singleton. initData finds the views and fills the price labels from AppSettings' price
 * lookup and its product details map. initView then registers a PurchaseErrorListener bound to
 * this screen and attaches the click handlers. A purchase tap turns off the app-open resume flag
 * before starting billing, while the back key and the close icon both finish the screen with
 * animation.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.sub;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.control.admob.AppOpenManager;
import com.android.billingclient.api.ProductDetails;
import com.jm.tools.smarttvcast.R;

import app.ads.purchase.AppSettings;
import app.base.BaseAdActivity;

public class PridaViaITGActivity extends BaseAdActivity {
    public ImageView closeImage;
    public RelativeLayout subMonthLayout;
    public RelativeLayout oneTimeLayout;
    public RelativeLayout subYearLayout;

    public TextView monthPriceText;
    public TextView yearPriceText;
    public TextView timePriceText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_sub_sale;
    }

    @Override
    public void initView() {
        // Replaces whatever purchase listener AppSettings held with one bound to this activity, so
        // purchase results reach this screen; it is set before any click handler below can start a
        // billing flow.
        AppSettings.getInstance().purchaseListener = new PurchaseErrorListener(this);

        subMonthLayout.setOnClickListener(view -> {
            // Clears the resume flag before billing takes the foreground; in this class only
            // onBackPressed sets it back to true, so leaving through the close icon leaves it
            // false.
            AppOpenManager.getInstance().isAppResumeEnabled = false;
            AppSettings.getInstance().subscribe(PridaViaITGActivity.this, "android.test.purchased");

        });

        oneTimeLayout.setOnClickListener(view -> {
            AppOpenManager.getInstance().isAppResumeEnabled = false;
            AppSettings.getInstance().purchase(PridaViaITGActivity.this, "android.test.purchased");
        });
        subYearLayout.setOnClickListener(view -> {
            AppOpenManager.getInstance().isAppResumeEnabled = false;
            AppSettings.getInstance().subscribe(PridaViaITGActivity.this, "android.test.purchased");
        });
        closeImage.setOnClickListener((View.OnClickListener) view -> {
            finishWithAnimation();
        });
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
        AppOpenManager.getInstance().isAppResumeEnabled = true;
    }

    @Override
    public void initData() {
        closeImage = findViewById(R.id.img_close);
        subMonthLayout = findViewById(R.id.rlt_sub_month);
        oneTimeLayout = findViewById(R.id.rlt_one_time);
        subYearLayout = findViewById(R.id.rlt_sub_year);
        monthPriceText = findViewById(R.id.tv_month_price);
        yearPriceText = findViewById(R.id.tv_price_year);
        timePriceText = findViewById(R.id.tv_time_price);


        monthPriceText.setText(AppSettings.getInstance().getPrice("android.test.purchased"));
        // The yearly label is the start_free string resource formatted with the price as its
        // argument, not the bare price shown on the monthly label.
        yearPriceText.setText(getString(R.string.start_free, AppSettings.getInstance().getPrice("android.test.purchased")));

        // Empty price when the product details have not been loaded yet
        ProductDetails productInfo = AppSettings.getInstance().productDetailsMap.get("android.test.purchased");
        String price;
        if (productInfo == null) {
            price = "";
        } else {
            Log.e("PurchaseEG", new StringBuilder("getPrice: ").append(productInfo.getOneTimePurchaseOfferDetails().getFormattedPrice()).toString());
            price = productInfo.getOneTimePurchaseOfferDetails().getFormattedPrice();
        }
        timePriceText.setText(price);

    }

}
