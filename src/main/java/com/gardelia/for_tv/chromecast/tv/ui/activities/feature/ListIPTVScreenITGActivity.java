/*
 * Reads a playlist URL from the launching intent, shows a loading dialog and starts an
 * M3uPlaylistTask whose results come back through the static M3uListener. initData must run before
 * initView, because initView shows the dialog that initData creates and passes on the URL that
 * initData read. The gift-ads view gets a click listener but is hidden both at setup and on every
 * resume. The cast button follows the shared TvConnectionManager: it offers a disconnect dialog
 * when connected, opens the search screen otherwise, and its icon is re-read after a disconnect
 * and on resume.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardelia.for_tv.chromecast.tv.ui.activities.guide.GiftAdsScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.view.GiftAdsLottieAnimationView;
import com.jm.tools.smarttvcast.R;

import app.base.BaseAdActivity;
import app.list.IptvListAdapter;
import app.loader.M3uPlaylistTask;
import app.state.TvConnectionManager;
import app.ui.dialog.DisconnectDialog;
import app.ui.dialog.LoadingDialog;

/**
 * Shows the channels of the playlist whose URL is passed in the "data_iptv" extra.
 */
public class ListIPTVScreenITGActivity extends BaseAdActivity {

    public GiftAdsLottieAnimationView giftAdsView;
    public IptvListAdapter playlistAdapter;
    public String playlistUrl;
    public ImageView backButton;
    public LoadingDialog loadingDialog;
    public RecyclerView playlistView;
    public String logTag = "IPTVPlayListActivity";
    public String errorLogTag = "IPTVPlayListActivity-error";
    public ImageView castStatusButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_list_iptv;
    }

    @Override
    public void initData() {
        this.backButton = findViewById(R.id.img_back_iptv);
        this.giftAdsView = findViewById(R.id.lav_gift_ads);
        this.castStatusButton = findViewById(R.id.img_status_connect);
        this.playlistView = findViewById(R.id.rcv_iptv_playlist);
        // Vertical, non-reversed list layout.
        this.playlistView.setLayoutManager(new LinearLayoutManager(ListIPTVScreenITGActivity.this, RecyclerView.VERTICAL, false));

        // getIntent() for data_iptv named string.
        this.playlistUrl = getIntent().getStringExtra("data_iptv");
        this.loadingDialog = new LoadingDialog(this);

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.giftAdsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ListIPTVScreenITGActivity.this, GiftAdsScreenITGActivity.class));
            }
        });
        this.castStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When connected, a disconnect dialog seeded with the manager's current status
                // appears; otherwise the TV search screen is launched so a device can be picked.
                if (TvConnectionManager.getInstance().isConnected()) {
                    final DisconnectDialog dialog = new DisconnectDialog(ListIPTVScreenITGActivity.this, TvConnectionManager.getInstance().getStatus());
                    dialog.listener = new DisconnectDialog.DisconnectListener() {
                        @Override
                        public void disconnect() {
                            // After disconnecting, the icon is re-read from the manager, so it
                            // reflects the reported state rather than assuming not-connected.
                            TvConnectionManager.getInstance().disconnect();
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            if (castStatusButton != null) {
                                castStatusButton.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
                            }
                        }

                        @Override
                        public void cancel() {
                            // Cancel only closes the dialog; the connection stays as it was.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    };
                    dialog.show();
                } else {
                    SearchTiViScreenITGActivity.launch(ListIPTVScreenITGActivity.this);
                }
            }
        });

        // The gift-ads view stays hidden on this screen; onResume hides it again each time the
        // screen comes back.
        if (this.giftAdsView != null) {
            giftAdsView.setVisibility(View.GONE);
        }
        if (this.castStatusButton != null) {
            // Initial cast icon taken from the singleton's state.
            this.castStatusButton.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        }
    }

    @Override
    public void initView() {
        // The dialog is shown before the task starts, so it is already up for the whole load.
        this.loadingDialog.show();
        // The playlist URL goes to the task exactly as received, which is null when the extra
        // is absent.
        new M3uPlaylistTask(this.playlistUrl, this, new M3uListener(this)).execute(new Void[0]);
    }

    /** Hands the parsed channels back to this screen. */
    public static class M3uListener implements M3uPlaylistTask.M3uCallback {
        public final ListIPTVScreenITGActivity activity;

        public M3uListener(ListIPTVScreenITGActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setup-time hiding and icon refresh are repeated on each return, since the shared
        // connection may have changed while another screen was in front.
        if (this.giftAdsView != null) {
            giftAdsView.setVisibility(View.GONE);
        }
        if (this.castStatusButton != null) {
            this.castStatusButton.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        }
    }
}
