/*
 * Lets the user search for photos online and hand a chosen one to the casting screen. initData
 * binds the views and wires the voice, cast-status and gift buttons, and initView wires text
 * search and back. searchPhotos builds an HTTP request from saved settings and sends it
 * asynchronously to PhotoOnlineCallback. Voice results come back through onActivityResult and are
 * resubmitted into the search view, so spoken and typed queries take the same path.
 * startCastMediaScreen passes the selection on through the shared AppState singleton rather than
 * intent extras, and the cast icon is redrawn from TvConnectionManager each time the screen
 * resumes.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.guide.GiftAdsScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.view.SearchViewCGT;
import com.jm.tools.smarttvcast.R;

import app.ads.purchase.AppSettings;
import app.base.BaseAdActivity;
import app.drive.model.DriveFileInfo;
import app.feature.callbacks.PhotoOnlineCallback;
import app.list.OnlinePhotoAdapter;
import app.state.AppState;
import app.state.TvConnectionManager;
import app.ui.dialog.DisconnectDialog;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PhotoOnlineScreenITGActivity extends BaseAdActivity {
    public ImageView castConnectIcon;
    public ImageView backButton;
    public ImageView voiceInputIcon;
    public ImageView castPremiumIcon;
    public TextView titleView;
    public RelativeLayout notContentLayout;
    public RecyclerView photoList;
    public RelativeLayout loadingLayout;
    public SearchViewCGT searchView;
    /**
     * Request code for the speech recognizer; onActivityResult only accepts results whose code
     * matches this value.
     */
    public int speechRequestCode = 2286;
    public OnlinePhotoAdapter photoAdapter;
    /**
     * Result list that startCastMediaScreen reads by selectedIndex and copies into
     * AppState.channels.
     */
    public ArrayList<DriveFileInfo> photoItems = new ArrayList<>();
    /**
     * Position in photoItems of the photo to cast; an index past the end makes
     * startCastMediaScreen throw, and its catch swallows the error.
     */
    public int selectedIndex = 0;
    public LottieAnimationView giftAdsAnimation;

    @Override
    public void onResume() {
        super.onResume();
        if (castConnectIcon != null) {
            // Redrawn on every resume because the connection may have changed on another screen,
            // such as the TV search screen launched from here.
            castConnectIcon.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        }
        if (giftAdsAnimation != null) {
            giftAdsAnimation.setVisibility(View.GONE);
        }
        if(castPremiumIcon!=null){
            castPremiumIcon.setVisibility(AppSettings.getInstance().castEnabled ? View.GONE : View.GONE);
        }

    }
    /**
     * Three outcomes: when not connected, it opens the TV search screen; when connected with
     * casting enabled, it fills AppState and opens the cast screen; when connected with casting
     * disabled, it does nothing.
     */
    public void startCastMediaScreen() {
        try {
            if (!TvConnectionManager.getInstance().isConnected()) {
                // Not connected: go to search screen first
                SearchTiViScreenITGActivity.launch(this);
            } else if (AppSettings.getInstance().castEnabled) {
                // Connected and casting enabled: start casting media screen
                Intent intent = new Intent(PhotoOnlineScreenITGActivity.this, CastMediaScreenITGActivity.class);
                // Update AppState for downstream screen
                AppState.getInstance().lastQuery = photoItems.get(selectedIndex).url;
                // The selected photo's name is stored in deviceId, and its URL in both
                // lastQuery and deviceName.
                AppState.getInstance().deviceId = photoItems.get(selectedIndex).name;
                AppState.getInstance().deviceName = photoItems.get(selectedIndex).url;
                // AppState is written before startActivity so the cast screen finds the selection
                // when it starts; with selectedIndex 3, pageIndex is 3 and lastQuery holds the
                // fourth photo's URL.
                AppState.getInstance().pageIndex = selectedIndex;
                AppState.getInstance().mediaType = "PHOTO_ONLINE";
                AppState appState = AppState.getInstance();
                ArrayList<DriveFileInfo> items = photoItems;
                // A fresh list is assigned each time, so channels never keeps items from an
                // earlier screen and does not share this activity's list; it stays empty when
                // there are no photos.
                appState.channels = new ArrayList<>();
                if (items != null && items.size() > 0) {
                    appState.channels.addAll(items);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_photo_online;
    }

    @Override
    public void initView() {
        // Uses searchView and backButton, which only initData assigns, so initData must have run
        // before this or these calls throw a NullPointerException.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchPhotos(query);
                // Returning false lets SearchView also run its default submit handling after the
                // search starts.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Sends the query to the image-search service; PhotoOnlineCallback fills the grid. The
     * endpoint and key are settings (prefs "image_search"), by default the loopback stand-in.
     */
    public void searchPhotos(String query) {
        // The loading view is shown and the empty-state view hidden before the request; the
        // request itself runs off the main thread.
        loadingLayout.setVisibility(View.VISIBLE);
        notContentLayout.setVisibility(View.GONE);
        SharedPreferences settings = getSharedPreferences("image_search", MODE_PRIVATE);
        // Saved preferences override the endpoint and key; the string resources are used only when
        // no value is stored.
        String endpoint = settings.getString("endpoint", getString(R.string.image_search_endpoint));
        String key = settings.getString("key", getString(R.string.image_search_key));
        // HttpUrl.get throws IllegalArgumentException if the endpoint is not a valid http or https
        // URL; the query is percent-encoded into the q parameter.
        HttpUrl url = HttpUrl.get(endpoint).newBuilder().addQueryParameter("q", query).build();
        Request request = new Request.Builder().url(url).header("Ocp-Apim-Subscription-Key", key).build();
        // A new client is built for each search and enqueue returns at once; PhotoOnlineCallback
        // receives the response on an OkHttp worker thread.
        new OkHttpClient().newCall(request).enqueue(new PhotoOnlineCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Cancelled recognition, other request codes and a missing intent are all ignored.
            if (requestCode == speechRequestCode && resultCode == RESULT_OK && data != null) {
                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // The first entry is the recognizer's best match; an empty list throws here and is
                // caught below.
                String spokenText = results.get(0);
                // Submitting with true fires onQueryTextSubmit, so a spoken query goes through
                // searchPhotos exactly like a typed one.
                searchView.setQuery(spokenText, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    @Override
    public void initData() {
        titleView = findViewById(R.id.tv_title);
        castConnectIcon = findViewById(R.id.cast_connect);
        giftAdsAnimation= findViewById(R.id.lav_gift_ads);
        castPremiumIcon = findViewById(R.id.cast_premium);
        voiceInputIcon = findViewById(R.id.img_text_speed);
        searchView = findViewById(R.id.sv_photo_online);
        backButton = findViewById(R.id.imv_back);
        loadingLayout = findViewById(R.id.rlt_loading);
        notContentLayout = findViewById(R.id.rlt_not_content);
        photoList = findViewById(R.id.rv_list_photo_online);
        // The listeners below use these views without null checks, so the layout must contain each
        // of them.
        titleView.setText(getString(R.string.photo_online));

        if (castConnectIcon != null) {
            castConnectIcon.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        }

        castPremiumIcon.setVisibility(View.GONE);
        castPremiumIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        voiceInputIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
                try  {
                    // ActivityNotFoundException means no speech recognizer is available; the user
                    // gets a short toast instead of a crash.
                    startActivityForResult(intent, speechRequestCode);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
                }
            }
        });
        castConnectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When connected, the icon offers a disconnect dialog; otherwise it opens the TV
                // search screen so the user can connect.
                if (TvConnectionManager.getInstance().isConnected()) {
                    DisconnectDialog dialog = new DisconnectDialog(PhotoOnlineScreenITGActivity.this, TvConnectionManager.getInstance().getStatus());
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
                            // The icon is redrawn from the manager's reported state rather than
                            // forced to the not-connected image, so it matches whatever the
                            // manager now reports.
                            if (castConnectIcon != null) {
                                castConnectIcon.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
                            }
                        }
                    };
                    dialog.show();
                } else {
                    SearchTiViScreenITGActivity.launch(PhotoOnlineScreenITGActivity.this);
                }
            }
        });
        giftAdsAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(GiftAdsScreenITGActivity.class);
            }
        });

        if (giftAdsAnimation != null) {
            giftAdsAnimation.setVisibility(View.GONE);
        }
    }
}
