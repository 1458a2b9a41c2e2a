/*
 * Lists local photos, videos or audio, picked by the media_type string extra, under a two-tab
 * pager whose tab titles come from a photo or a video pair of strings. initData reads the extra,
 * binds the header, attaches the pager and tabs, wires clicks and decides on a banner from remote
 * config. initView starts the loader task for that type and depends on mediaType having been set
 * by initData; loaded photos or videos are kept in mediaList only when non-empty. The cast button
 * offers to disconnect when TvConnectionManager is connected and opens the TV search otherwise,
 * and onResume refreshes that icon and keeps the premium and gift views hidden.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature.media;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.guide.GiftAdsScreenITGActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jm.tools.smarttvcast.R;

import app.ads.AdManager;
import app.ads.purchase.AppSettings;
import app.base.BaseAdActivity;
import app.drive.callbacks.ItemListCallback;
import app.drive.callbacks.Marker;
import app.file.server.AdConfig;
import app.loader.VideoListLoadTask;
import app.loader.MediaListLoadTask;
import app.loader.PhotoListLoadTask;
import app.drive.model.FileItem;
import app.drive.model.LinkItem;
import app.ui.dialog.DisconnectDialog;
import app.media.browser.MediaPagerAdapter;
import app.media.browser.MediaAllFragment;
import app.list.AudioListAdapter;
import app.state.TvConnectionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MediaFirstScreenITGActivity extends BaseAdActivity implements View.OnClickListener {

    public ImageView  backButton, premiumIcon, castConnectIcon;
    public TextView  titleView;

    public LottieAnimationView giftAdsView;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    /**
     * Stays null until a loader returns at least one item; each non-empty result replaces it with
     * a fresh copy.
     */
    public ArrayList<FileItem> mediaList;
    public List<LinkItem> mediaSections;

    public FrameLayout bannerContainer;
    /**
     * Two titles in each array, one per pager tab.
     */
    public String[] photoTitles, videoTitles;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Starts as an empty string until initData reads the extra; compared case-insensitively
     * against Photo, Video and Audio.
     */
    public String mediaType = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_list_media;
    }

    @Override
    public void initView() {
        // With the initial empty string, or any other unmatched value, none of the three branches
        // runs and nothing loads.
        if (mediaType.equalsIgnoreCase("Photo")) {
            PhotoListLoadTask photoListLoadTask = new PhotoListLoadTask(this, new ItemListCallback() {
                @Override
                public void onItemsLoaded(ArrayList<FileItem> items) {
                    // An empty result leaves mediaList unchanged, and errors below are ignored.
                    if (items.size() > 0) {
                        mediaList = new ArrayList<>();
                        mediaList.addAll(items);
                    }
                }

                @Override
                public void onError(String message) {

                }
            });
            photoListLoadTask.execute();
        } else if (mediaType.equalsIgnoreCase("Video")) {
            VideoListLoadTask videoListLoadTask = new VideoListLoadTask(this, new ItemListCallback() {
                @Override
                public void onItemsLoaded(ArrayList<FileItem> items) {
                    if (items.size() > 0) {
                        mediaList = new ArrayList<>();
                        mediaList.addAll(items);
                    }
                }

                @Override
                public void onError(String message) {

                }
            });
            videoListLoadTask.execute();
        }else if (mediaType.equalsIgnoreCase("Audio")) {
            // With a null fragment passed in, onAudioLoaded leaves this screen unchanged when the
            // audio list arrives.
            MediaListLoadTask mediaListLoadTask = new MediaListLoadTask(this, new MediaLoadCallback(this, null) {
            });
            mediaListLoadTask.execute();
        }

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lav_gift_ads:
                openActivity(GiftAdsScreenITGActivity.class);
                break;
            case R.id.cast_connect:
                // Connected shows the disconnect dialog; not connected opens the TV search screen.
                if (TvConnectionManager.getInstance().isConnected()) {
                    DisconnectDialog dialog = new DisconnectDialog(this, TvConnectionManager.getInstance().getStatus());
                    dialog.listener = new DisconnectDialog.DisconnectListener() {
                        @Override
                        public void cancel() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void disconnect() {
                            TvConnectionManager.getInstance().disconnect();
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (castConnectIcon != null) {
                                // Reads the state again after disconnecting so the icon matches
                                // TvConnectionManager.
                                castConnectIcon.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
                            }
                        }
                    };
                    dialog.show();
                } else {
                    SearchTiViScreenITGActivity.launch(this);
                }
                break;
            case R.id.imv_back:
                finishWithAnimation();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every return, so a connection made on the search screen shows when this
        // screen comes back.
        if(castConnectIcon != null) {
            castConnectIcon.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        }
        if(premiumIcon != null) {
            // The premium icon stays hidden whatever the premium state is
            premiumIcon.setVisibility(AppSettings.getInstance().premium ? View.GONE : View.GONE);
        }
        // The gift view is hidden on every resume, as in initData.
        if(giftAdsView != null) {
            giftAdsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        photoTitles = new String[]{getResources().getString(R.string.txt_all_photo),
                getResources().getString(R.string.txt_album_photo)};
        videoTitles = new String[]{getString(R.string.txt_all_video),
                getString(R.string.txt_album_video)};
        // This one value drives the tab titles, the header text and which loader initView starts.
        mediaType = getIntent().getStringExtra("media_type");
        backButton= findViewById(R.id.imv_back);
        premiumIcon = findViewById(R.id.cast_premium);
        castConnectIcon = findViewById(R.id.cast_connect);
        titleView = findViewById(R.id.tv_title);

        mediaType.equalsIgnoreCase("Photo");

        giftAdsView = findViewById(R.id.lav_gift_ads);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new MediaPagerAdapter(this));
        tabLayout = findViewById(R.id.tab_layout);
        // The mediator names each pager page's tab; attach() links them so the tabs appear and
        // follow page changes.
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {

                // Any type other than Photo, Audio included, gets the video titles; position
                // indexes a two-entry array, so only 0 and 1 are valid.
                tab.setText(mediaType.equalsIgnoreCase("Photo") ? photoTitles[position] : videoTitles[position]);
            }
        }).attach();
        // The header shows the extra exactly as passed, e.g. "Video".
        titleView.setText(mediaType);

        premiumIcon.setOnClickListener(this);
        giftAdsView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        castConnectIcon.setOnClickListener(this);
        castConnectIcon.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        premiumIcon.setVisibility(View.GONE);
        giftAdsView.setVisibility(View.GONE);

        bannerContainer = findViewById(R.id.fr_banner);
        boolean showBanner = false;
        try {
            // If AdConfig.initialized is false the lookup is skipped; if remoteConfig is null,
            // requireNonNull throws and the catch keeps showBanner false.
            showBanner = AdConfig.initialized && Objects.requireNonNull(AdConfig.remoteConfig).getBoolean("banner_function_media");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (showBanner) {
            AdManager.getInstance().showBanner(this, "ca-app-pub-0000000000000000/0000000000");
        } else {
            // Without a banner the container is emptied.
            bannerContainer.removeAllViews();
        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the same animated exit as the back button.
        finishWithAnimation();
    }

    /**
     * Receives the audio list that MediaListLoadTask builds; the "all" tab, when given, shows it.
     */
    public static class MediaLoadCallback implements Marker {
        public final MediaFirstScreenITGActivity activity;
        /**
         * May be null; it is the only field read when audio arrives.
         */
        public final MediaAllFragment fragment;

        public MediaLoadCallback(MediaFirstScreenITGActivity activity, MediaAllFragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        /**
         * Hands the loaded adapter to the fragment and does nothing when no fragment was given.
         */
        public void onAudioLoaded(AudioListAdapter adapter) {
            if (fragment != null) {
                fragment.showAudio(adapter);
            }
        }
    }
}
