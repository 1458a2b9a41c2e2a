/*
 * Runs a three-page intro in a ViewPager2 and marks the current page by swapping a tab image for
 * its selected image. Swipes and the next button both end in showPage, which keeps currentPage,
 * the images and the pager in step. Skip, next on the last page and back all go through
 * completeTutorial, which saves the intro flags and picks the next screen from the launching
 * intent's extras.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.tutorial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.ads.AdManager;
import app.ads.AdShownCallback;
import app.base.BaseAdActivity;
import app.list.IntroPagerAdapter;
import app.payment.PaymentPrefs;
import app.file.server.AppUtils;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.main.MainScreenITGActivity;
import com.jm.tools.smarttvcast.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;

public class TutorialScreenITGActivity extends BaseAdActivity implements View.OnClickListener {

    public int currentPage = 0;
    public DotsIndicator dotsIndicator;
    public LinearLayout skipLayout;
    public TextView nextButton;
    public ImageView tab1, tab2, select1, select2, tab3, select3;
    /**
     * Both lists are filled in page order in initData, so index i in each belongs to page i;
     * showPage depends on this pairing.
     */
    public ArrayList<ImageView> selectImages = new ArrayList<>();
    public ArrayList<ImageView> tabImages = new ArrayList<>();
    public ViewPager2 viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_intro;
    }

    @Override
    public void initData() {
        skipLayout = findViewById(R.id.lnl_skip);
        tab1 = findViewById(R.id.img_tab_1);
        select1 = findViewById(R.id.img_select_1);
        tab2 = findViewById(R.id.img_tab_2);
        select2 = findViewById(R.id.img_select_2);
        tab3 = findViewById(R.id.img_tab_3);
        select3 = findViewById(R.id.img_select_3);
        dotsIndicator = findViewById(R.id.dots_indicator);

        tabImages.add(tab1);
        tabImages.add(tab2);
        tabImages.add(tab3);

        selectImages.add(select1);
        selectImages.add(select2);
        selectImages.add(select3);

        nextButton = findViewById(R.id.img_next_skip);
        viewPager = findViewById(R.id.vpg_intro);
        // registers a page change callback on the pager
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The white color set in the block below replaces this color whenever that block succeeds.
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_intro));
        skipLayout.setOnClickListener(this);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        nextButton.setOnClickListener(this);


        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.white, getTheme()));
            } else {
                getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            }
            // Dark status bar icons keep them visible on the white bar; any failure here is
            // ignored and the window keeps the settings made above.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } catch (Exception e) {

        }
    }

    @Override
    public void initView() {
        IntroPagerAdapter adapter = new IntroPagerAdapter(getSupportFragmentManager(), getLifecycle(), this);
        viewPager.setAdapter(adapter);
        dotsIndicator.setViewPager2(viewPager);
    }

    public void showPage(int pagePosition) {
        currentPage = pagePosition;
        // Example: showPage(1) shows tab images 0 and 2 with their selected images hidden, and
        // hides tab 1 while showing selected image 1.
        for (int i = 0; i < tabImages.size(); i++) {
            ImageView tab = tabImages.get(i);
            if (pagePosition == i) {
                tab.setVisibility(View.INVISIBLE);
                selectImages.get(i).setVisibility(View.VISIBLE);
            } else {
                tab.setVisibility(View.VISIBLE);
                selectImages.get(i).setVisibility(View.INVISIBLE);

            }
        }

        viewPager.setCurrentItem(pagePosition);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lnl_skip:
                completeTutorial();
                break;
            case R.id.img_next_skip:
                // Pages run from 0 to 2, so next advances from pages 0 and 1; for example page 1
                // goes to page 2, while next on page 2 completes the tutorial.
                if (currentPage < 2) {
                    showPage(currentPage + 1);
                } else {
                    completeTutorial();
                }
                break;
        }
    }

    public final void completeTutorial() {
        try {
            PaymentPrefs prefs = PaymentPrefs.getInstance(this);
            // Has its own try block, so a failure saving the intro flag still lets the language
            // flag and navigation run.
            try {
                SharedPreferences.Editor introEditor = prefs.context.getSharedPreferences("content", MODE_PRIVATE).edit();
                introEditor.putBoolean("intro", false);
                introEditor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
            editor.putBoolean("LanguageFirst", true);
            editor.apply();
            // "Language" is checked first, so when both extras are present the interstitial path
            // wins.
            if (getIntent().getStringExtra("Language") != null) {
                AdManager.getInstance().forceShowInterstitial(this, interAdDefault, new AdShownCallback() {
                    @Override
                    public void onAdClosed() {
                        // Opening the main screen waits until the ad is closed.
                        Intent intent = new Intent(TutorialScreenITGActivity.this, MainScreenITGActivity.class);
                        startActivity(intent);
                        AppUtils.handleLaunch(TutorialScreenITGActivity.this);
                        finish();
                    }
                });
            } else if (getIntent().getStringExtra("SearchTV") != null) {
                Intent intent = new Intent(this, SearchTiViScreenITGActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            } else {
                // With neither extra, the activity ends through finishWithAnimation without
                // opening another screen.
                finishWithAnimation();
            }
        } catch (Exception e) {
            // Any exception in the steps above is printed and the activity stays open.
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Back does not call the superclass, so it never simply pops the activity; it takes the
        // same route as skip.
        completeTutorial();
    }
}
