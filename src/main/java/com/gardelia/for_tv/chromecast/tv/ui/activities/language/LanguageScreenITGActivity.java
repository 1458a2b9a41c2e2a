/*
 * Shows a fixed list of eight languages, lets the user pick one and, on confirm, saves its code
 * and moves on to the tutorial or the main screen. initData binds the views and the native ad, and
 * initView builds the list. initView calls setAdapter on language_list, which initData assigns, so
 * initData must run first. The adShowSuccess flag is shared by initData and onAdLoaded, so the
 * native ad is put into its container at most once per screen.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.language;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gardelia.for_tv.chromecast.tv.MyApplication;
import com.gardelia.for_tv.chromecast.tv.ui.activities.main.MainScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.tutorial.TutorialScreenITGActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.jm.tools.smarttvcast.R;

import java.util.ArrayList;
import java.util.Objects;

import app.tv.prefs.AppPreferences;
import app.ads.AdManager;
import app.base.BaseAdActivity;
import app.ui.activities.language.LanguageSelectListener;
import app.ui.activities.language.adapter.LanguageAdapter;
import app.ui.activities.language.model.LanguageItem;

public class LanguageScreenITGActivity extends BaseAdActivity implements LanguageSelectListener, BaseAdActivity.AdCallback {
    /**
     * Set either by the saved-language match in initView or by selectLanguage. ivDone reads it, so
     * it stays null until one of them runs.
     */
    public LanguageItem selectedLanguage;
    public LanguageAdapter languageAdapter;
    public RecyclerView language_list;
    public boolean adShowSuccess = false;
    public FrameLayout adsContainer;
    public ShimmerFrameLayout shimmerLayout;

    public void ivDone(View v) {
        // No pick, or an empty name, counts as no choice and only shows a toast. Nothing is saved
        // and the screen stays open.
        if (selectedLanguage != null && !selectedLanguage.name.equals("")) {
            // The code, not the display name, is what gets stored. After this and the selected
            // flag, the route depends only on whether the tutorial is done.
            AppPreferences.saveLanguage(this,selectedLanguage.code);
            AppPreferences.markLanguageSelected(this);
            if (AppPreferences.isTutorialDone(LanguageScreenITGActivity.this)) {
                openActivity(MainScreenITGActivity.class);
            } else {
                startActivity(new Intent(LanguageScreenITGActivity.this, TutorialScreenITGActivity.class)
                        .putExtra("Language", "Language"));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            // Both routes finish this screen, so going back from the next screen does not return
            // here.
            finish();
        } else {
            Toast.makeText(this, getString(R.string.please_select_language), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_language;
    }

    @Override
    public void initView() {

        ArrayList<LanguageItem> lName = new ArrayList<>();

        // ✅ Lấy ngôn ngữ đã lưu trong lần setup trước đó (nếu có)
        String savedLang = AppPreferences.getSavedLanguage(this);

        lName.add(new LanguageItem("English", "en", false, R.drawable.ic_english));
        lName.add(new LanguageItem("Hindi", "hi", false, R.drawable.ic_hindi));
        lName.add(new LanguageItem("Spanish", "es", false, R.drawable.ic_spanish));
        lName.add(new LanguageItem("French", "fr", false, R.drawable.ic_france));
        lName.add(new LanguageItem("Portuguese", "pt", false, R.drawable.ic_portugal));
        lName.add(new LanguageItem("Korean", "ko", false, R.drawable.ic_korean));
        lName.add(new LanguageItem("Russian", "ru", false, R.drawable.ic_russian));
        lName.add(new LanguageItem("Turkish", "tr", false, R.drawable.ic_turkish));
        Log.e("TAG", "setLanguageDefault: "+MyApplication.instance.getCurrentLanguage());
        //update language current
        if (MyApplication.instance.getCurrentLanguage()!=null && !lName.contains(MyApplication.instance.getCurrentLanguage())){
            // When the app's current language item is not found by contains, the last entry is
            // dropped and that item goes first, so the list keeps eight entries. For example,
            // Turkish leaves and the current item becomes entry 0.
            lName.remove(lName.get(lName.size()-1));
            lName.add(0, MyApplication.instance.getCurrentLanguage());
        }



        // Moves the first item whose code equals the saved code to the front and marks it
        // selected. The break ends the loop right after the list is reordered. Objects.equals
        // copes with a null saved code, which matches nothing, so in that case no item starts
        // selected.
        for (int i = 0; i < lName.size(); i++) {
            if (!Objects.equals(savedLang, lName.get(i).code))
                continue;
            LanguageItem lItem = lName.get(i);
            lItem.isSelect = true;
            lName.remove(lName.get(i));
            lName.add(0, lItem);
            this.selectedLanguage = lItem;
            break;
        }


        languageAdapter = new LanguageAdapter(this, lName, this);
        language_list.setAdapter(languageAdapter);

    }

    @Override
    public void initData() {
        language_list = findViewById(R.id.rcl_language);
        adsContainer = findViewById(R.id.fr_ads);
        shimmerLayout = findViewById(R.id.shimmer_large);
        adCallback = this;
        // A native ad already held when the screen opens, such as one the main screen began
        // loading on its way here, is shown right away.
        if (nativeAdLanguage!=null && !adShowSuccess){
            AdManager.getInstance().populateNativeAdView(this, nativeAdLanguage, adsContainer, shimmerLayout);
            adShowSuccess=true;
        } else if (nativeAdLanguage == null) {
            // A load that failed before this screen opened is tried again, so its result reaches here.
            loadNativeLanguage();
        }

    }

    /**
     * Called by the adapter. The match is by name, so exactly the items sharing that name end up
     * selected, and the whole list is redrawn.
     */
    public void selectLanguage(LanguageItem languageItem) {
        for (LanguageItem next : languageAdapter.items) {
            next.isSelect = next.name.equals(languageItem.name);
        }
        languageAdapter.notifyDataSetChanged();
        selectedLanguage = languageItem;
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    @Override
    public void onAdFailed() {
        // On failure the container is emptied and the shimmer placeholder hidden, leaving no ad
        // space.
        adsContainer.removeAllViews();
        shimmerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        if (nativeAdLanguage!=null && !adShowSuccess){
            AdManager.getInstance().populateNativeAdView(this, nativeAdLanguage, adsContainer, shimmerLayout);
            adShowSuccess=true;
        }

    }
}
