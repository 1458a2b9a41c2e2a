/*
 * Screen that sets up a vertical RecyclerView, an add-playlist button, a gift-ads shortcut and a
 * cast-status button, then starts an asynchronous SavedListLoadTask whose results go to an
 * IPTVActivityCallback built on this activity. All wiring happens in initData: a one-time note
 * dialog, view lookups, click listeners, the initial cast icon and finally the load. The cast icon
 * mirrors the shared TvConnectionManager singleton and is re-read after a disconnect and on every
 * resume. Adding a playlist is handed to AddPlaylistClickListener, which opens the add-link
 * dialog.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardelia.for_tv.chromecast.tv.ui.activities.guide.GiftAdsScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.view.GiftAdsLottieAnimationView;
import com.jm.tools.smarttvcast.R;

import app.base.BaseAdActivity;
import app.feature.callbacks.IPTVActivityCallback;
import app.list.IptvLinkAdapter;
import app.loader.SavedListLoadTask;
import app.state.TvConnectionManager;
import app.ui.dialog.DisconnectDialog;
import app.ui.dialog.NoteDialog;

public class AddIPTVScreenITGActivity extends BaseAdActivity {
    public ImageView addPlaylistButton;
    public ImageView backButton;
    public ImageView castStatusButton;
    public IptvLinkAdapter iptvAdapter;
    public GiftAdsLottieAnimationView giftAdsView;
    public RecyclerView playlistView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_add_iptv;
    }

    @Override
    public void initData() {
        // The note dialog appears only while the "show_note" flag in the "app_note" preferences is
        // true, which is its default. The flag is written false before the dialog is shown, so a
        // first launch shows it and every later launch reads false and skips it.
        boolean showNote = getSharedPreferences("app_note", Context.MODE_PRIVATE).getBoolean("show_note", true);
        if (showNote) {
            SharedPreferences.Editor editor = getSharedPreferences("app_note", Context.MODE_PRIVATE).edit();
            editor.putBoolean("show_note", false);
            editor.apply();
            new NoteDialog(this).show();
        }
        
        backButton = findViewById(R.id.img_back_iptv);
        giftAdsView = findViewById(R.id.lav_gift_ads);
        castStatusButton = findViewById(R.id.img_status_connect);
        addPlaylistButton = findViewById(R.id.add_playlist);
        playlistView = findViewById(R.id.rcv_iptv);
        
        // Vertical, non-reversed layout; no adapter is attached in this method.
        playlistView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        
        addPlaylistButton.setOnClickListener(new AddPlaylistClickListener(this));
        
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        giftAdsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddIPTVScreenITGActivity.this, GiftAdsScreenITGActivity.class));
            }
        });
        
        castStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When connected, the user is offered a disconnect dialog seeded with the current
                // status; when not connected, the TV search screen opens to pick a device.
                if (TvConnectionManager.getInstance().isConnected()) {
                    final DisconnectDialog dialog = new DisconnectDialog(AddIPTVScreenITGActivity.this, 
                            TvConnectionManager.getInstance().getStatus());
                    
                    dialog.listener = new DisconnectDialog.DisconnectListener() {
                        @Override
                        public void disconnect() {
                            // Disconnect first, then dismiss, then re-read the state, so the icon
                            // shows what the manager reports after the disconnect instead of
                            // assuming it.
                            TvConnectionManager.getInstance().disconnect();
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (castStatusButton != null) {
                                castStatusButton.setImageResource(TvConnectionManager.getInstance().isConnected() 
                                    ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
                            }
                        }
                        
                        @Override
                        public void cancel() {
                            // Cancelling only closes the dialog and leaves the connection
                            // untouched.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    };
                    dialog.show();
                } else {
                    SearchTiViScreenITGActivity.launch(AddIPTVScreenITGActivity.this);
                }
            }
        });
        
        // Initial icon taken from the singleton's state when the screen is set up.
        castStatusButton.setImageResource(TvConnectionManager.getInstance().isConnected() 
            ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        
        // The load starts last, after every view and listener is in place; results go to an
        // IPTVActivityCallback that holds this activity.
        new SavedListLoadTask(this, new IPTVActivityCallback(this)).execute(new Void[0]);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The icon is re-read on every resume because the connection lives in a shared singleton
        // and can change while another screen, such as the search screen launched above, is in
        // front.
        if (castStatusButton != null) {
            castStatusButton.setImageResource(TvConnectionManager.getInstance().isConnected() 
                ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        }
    }
}
