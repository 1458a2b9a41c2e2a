/*
 * Shows one list of local media items, taken from the shared AppState, either as a three-column
 * photo grid or a vertical video list, chosen by the integer TYPE extra. onCreate runs initData,
 * which binds the header views, builds the adapter for the chosen type and then fills it from
 * AppState.devices. Tapping an item writes that item, its index and the whole list back into
 * AppState and opens the cast screen, but only while TvConnectionManager reports a connection;
 * otherwise it opens the TV search screen. The cast button either offers to disconnect or starts
 * the same search.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature.media;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.guide.GiftAdsScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import app.ads.purchase.AppSettings;
import app.base.BaseAdActivity;
import app.drive.callbacks.IndexCallback;
import app.drive.model.FileItem;
import app.ui.dialog.DisconnectDialog;
import app.media.browser.PhotoAdapter;
import app.media.browser.VideoAdapter;
import app.state.AppState;
import app.state.TvConnectionManager;

import java.util.ArrayList;

public class DetailMediaScreenITGActivity extends BaseAdActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public PhotoAdapter photoAdapter;
    public VideoAdapter videoAdapter;
    /**
     * Once initData runs this is the same list object as AppState.devices; the tap callbacks index
     * into it at click time, so its order must match the adapter's contents.
     */
    public ArrayList<FileItem> mediaList;
    /**
     * 0 means photos and any other value means videos; set from the TYPE extra.
     */
    public int mediaType = 0;

    public ImageView  backButton, premiumIcon, castConnectIcon;
    public TextView  titleView;

    public LottieAnimationView giftAdsView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_detail_media;
    }

    @Override
    public void initView() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView is empty, so all setup of this screen happens in this one initData call.
        initData();
    }

    @Override
    public void onClick(View v) {
        // Only the gift, cast and back views have cases; premiumIcon also routes clicks here but
        // matches none, so its taps do nothing.
        switch (v.getId()){
            case R.id.lav_gift_ads:
                openActivity(GiftAdsScreenITGActivity.class);
                break;
            case R.id.cast_connect:
                // When connected, a dialog offers to disconnect; otherwise the TV search screen
                // opens so a device can be picked.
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
                                // The state is read again after disconnect rather than assumed, so
                                // the icon shows whatever TvConnectionManager now reports.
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
        if (premiumIcon != null) {
            // The premium icon stays hidden whatever the premium state is
            premiumIcon.setVisibility(AppSettings.getInstance().premium ? View.GONE : View.GONE);
        }
    }

    @Override
    public void initData() {
        recyclerView = findViewById(R.id.rcv_list_media);
        backButton= findViewById(R.id.imv_back);
        premiumIcon = findViewById(R.id.cast_premium);
        castConnectIcon = findViewById(R.id.cast_connect);
        titleView = findViewById(R.id.tv_title);
        giftAdsView = findViewById(R.id.lav_gift_ads);

        premiumIcon.setOnClickListener(this);
        giftAdsView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        castConnectIcon.setOnClickListener(this);
        // Set once at creation; on this screen only the disconnect dialog changes it later, since
        // onResume here does not refresh it.
        castConnectIcon.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);

        giftAdsView.setVisibility(View.GONE);
        // A missing extra gives 0 and so the photo grid; TYPE 1 or -1 both give the video list.
        mediaType = getIntent().getIntExtra("TYPE", 0);
        if (mediaType == 0) {
            titleView.setText("Photo");
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            // The callback reads mediaList only when tapped, by which time initData has assigned
            // it further down.
            photoAdapter = new PhotoAdapter(this, new ArrayList<>(), index -> {
                if (!TvConnectionManager.getInstance().isConnected()) {
                    SearchTiViScreenITGActivity.launch(this);
                } else {
                    // Any failure, such as an index past the end of mediaList, is printed and the
                    // screen stays where it is.
                    try {
                        Intent intent = new Intent(this, CastMediaScreenITGActivity.class);
                        // The cast screen gets its data through the AppState singleton, not intent
                        // extras: for photos deviceId holds the file path, deviceName and
                        // lastQuery the folder path, and pageIndex the tapped position within the
                        // full list.
                        AppState.getInstance().deviceId = mediaList.get(index).path;
                        AppState.getInstance().lastQuery = mediaList.get(index).parentPath;
                        AppState.getInstance().mediaType = "PHOTO_OFFLINE";
                        AppState.getInstance().deviceName = mediaList.get(index).parentPath;
                        AppState.getInstance().pageIndex = index;
                        AppState.getInstance().setDevices(mediaList);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            recyclerView.setAdapter(photoAdapter);
        } else {
            titleView.setText("Video");
            // Orientation 1 is RecyclerView.VERTICAL, with items not reversed.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
            layoutManager.setOrientation(1);
            recyclerView.setLayoutManager(layoutManager);
            videoAdapter = new VideoAdapter(this, new ArrayList<>(), new IndexCallback() {
                @Override
                public void onIndexChanged(int index) {
                    if (!TvConnectionManager.getInstance().isConnected()) {
                        SearchTiViScreenITGActivity.launch(DetailMediaScreenITGActivity.this);
                    } else {
                        try {
                            Intent intent = new Intent(DetailMediaScreenITGActivity.this, CastMediaScreenITGActivity.class);
                            // For videos deviceId takes the item's name rather than its path, and
                            // mediaType is tagged VIDEO_OFFLINE.
                            AppState.getInstance().deviceId = mediaList.get(index).name;
                            AppState.getInstance().lastQuery = mediaList.get(index).parentPath;
                            AppState.getInstance().mediaType = "VIDEO_OFFLINE";
                            AppState.getInstance().deviceName = mediaList.get(index).parentPath;
                            AppState.getInstance().pageIndex = index;
                            AppState.getInstance().setDevices(mediaList);
                            startActivity(intent);
                            DetailMediaScreenITGActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            recyclerView.setAdapter(videoAdapter);
        }

        // Both adapters start empty and only the one matching mediaType exists, so the same check
        // picks which to fill; a null or empty list leaves the screen empty.
        mediaList = AppState.getInstance().devices;
        if (mediaList != null && mediaList.size() > 0) {
            if (mediaType == 0) {
                photoAdapter.photos.clear();
                photoAdapter.photos.addAll(mediaList);
                photoAdapter.notifyDataSetChanged();
            } else {
                videoAdapter.videos.clear();
                videoAdapter.videos.addAll(mediaList);
                videoAdapter.notifyDataSetChanged();
            }
        }
    }
}
