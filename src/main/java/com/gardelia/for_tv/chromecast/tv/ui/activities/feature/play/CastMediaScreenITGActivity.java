/*
 * Runs the casting screen for one media item and the queue around it: photos from local files,
 * online lists or Drive, local video and audio, YouTube links and IPTV streams. initData reads the
 * item and queue from AppState, builds the matching views and calls castMedia, which records the
 * item back into AppState and hands it to castByType. castByType restarts a local file server for
 * the item's path. It then sends the resulting URL as a JSON message through EventBusHolder when
 * TvConnectionManager.connected is set, or to the TV's Connect SDK MediaPlayer otherwise.
 * onConnected keeps a launched session's controls and starts a one-second poll that feeds position
 * and duration into the seek bar. The buttons in onClick step through the queue, seek, change
 * volume, rotate photos or run a photo slideshow.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ads.core.AdEventTracker;
import app.ads.purchase.AppSettings;
import com.airbnb.lottie.LottieAnimationView;
import app.base.BaseAdActivity;
import app.drive.model.DriveFileInfo;
import app.drive.model.FileItem;
import app.drive.model.TimedToken;
import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.GoogleDriveItem;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.remote.RemoteScreenITGActivity;
import server.EventBusHolder;
import com.gardelia.for_tv.chromecast.tv.ui.activities.guide.GiftAdsScreenITGActivity;
import app.list.DraggableVideoAdapter;
import app.ui.dialog.CastingDialog;
import app.ui.dialog.DisconnectDialog;
import app.ui.dialog.QuestionFormDialog;
import app.file.server.AnalyticsLogger;
import com.gardelia.for_tv.chromecast.tv.utils.DeviceUtils;
import app.file.server.FileServeHandler;
import app.account.store.AccountStore;
import app.ui.dialog2.RateDialog;
import app.wifi.scan.DeviceFetchTask;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jm.tools.smarttvcast.R;
import app.state.AppState;
import app.state.TvConnectionManager;
import com.wonshinhyo.dragrecyclerview.DragRecyclerView;

import androidx.fragment.app.FragmentManager;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.PlaylistControl;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.core.SubtitleInfo;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.cast.tv.media.gallery.DialogShowListener;
import app.cast.tv.media.gallery.DismissDialogTask;
import app.cast.tv.media.gallery.AudioLaunchListener;
import app.cast.tv.media.gallery.DriveHostImpl;
import app.cast.tv.media.gallery.DriveImageAdapter;
import app.cast.tv.media.gallery.DrivePageListener;
import app.cast.tv.media.gallery.DrivePagerAdapter;
import app.cast.tv.media.gallery.LocalHostImpl;
import app.cast.tv.media.gallery.LocalImageAdapter;
import app.cast.tv.media.gallery.LocalImagePagerAdapter;
import app.cast.tv.media.gallery.LocalPageListener;
import app.cast.tv.media.gallery.ResultConsumer;
import app.cast.tv.media.gallery.ThumbnailAdapter;
import app.cast.tv.media.gallery.ThumbnailHostImpl;
import app.cast.tv.media.gallery.ThumbnailPageListener;
import app.cast.tv.media.gallery.ThumbnailPagerAdapter;
import app.cast.tv.media.gallery.VideoLaunchListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.jaku.core.JakuRequest;
import com.jaku.request.KeypressRequest;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.graphics.Matrix;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * A screen that stays open while something is cast. Public fields hold the views, the queue
 * position and the Connect SDK session. The EventBus subscription is registered in initData and
 * removed in onDestroy.
 */
public class CastMediaScreenITGActivity extends BaseAdActivity implements View.OnClickListener {

    /**
     * View references, assigned by findViewById in initData.
     */
    public LinearLayout muteLayout, remoteLayout, volumeUpLayout, volumeDownLayout, showListLayout, stopVideoLayout;
    public RelativeLayout nextLayout, backLayout, nextMediaLayout, prevMediaLayout, stopImageLayout, playPauseLayout, pauseVideoLayout, nextVideoLayout, backVideoLayout, rotateLayout;
    public ScrollView photoScroll, videoScroll;
    public ImageView premiumIcon, castConnectIcon, pauseVideoIcon, backIcon;
    public LottieAnimationView giftAdsView;
    /**
     * paused is used only on the tvConnection path and playing only on the JSON path, so each path
     * keeps its own play state. slideshowRunning is true while the photo auto-advance countdown is
     * running.
     */
    public boolean muted = false, paused = false,
            playing = true, slideshowRunning = false;

    /**
     * Position of the shown item in the active queue, which is devices, channels, driveItems or
     * mediaItems depending on mediaType. Stepping wraps at both ends when the queue has items.
     * castMedia copies it to AppState.pageIndex, and initData reads that back.
     */
    public int currentIndex = 0;
    public SeekBar seekBar;
    public ImageView imageView, playPauseIcon;
    public ViewPager viewPager;
    public String mediaType;
    public List<FileItem> mediaItems;
    /**
     * The photo slideshow countdown. It is replaced each time the slideshow starts and cancelled
     * when it is toggled off, when back is pressed and in onDestroy.
     */
    public CountDownTimer slideshowTimer;
    public TextView videoNameText, timeCountText, durationText, timeText, titleText;
    /**
     * Set by castMedia: 0 for photos, 1 for audio, 2 for local video and YouTube, 3 for IPTV.
     * Photos share 0 with modeNone, so the seek buttons and the seek bar treat a photo as not
     * supported.
     */
    public int castMode = modeNone;
    public static final int modeNone = 0;
    /**
     * The URL last built for the item in castByType; the back button also writes it.
     */
    public String castUrl;
    public CastingDialog loadingDialog;
    /**
     * retryCount counts failed image displays in castImageWithSubtitle, rising by one per error up
     * to 3 and reset to 0 on success. serverPort is the file server's port, and castByType puts
     * 8093 back if it is 0.
     */
    public int retryCount = 0, serverPort = 8093;
    public RecyclerView imageRecycler;
    public DraggableVideoAdapter listAdapter;
    /**
     * Name of the playing video, passed to DraggableVideoAdapter when the queue sheet opens.
     */
    public String selectedPath = "";
    public LaunchSession launchSession;
    /**
     * The playlist control of the current launch, kept by onConnected.
     */
    public PlaylistControl castSessionInfo;
    public MediaControl mediaControl;
    /**
     * The one-second position poll; null while stopped.
     */
    public Timer positionTimer;
    /**
     * Last media length in milliseconds reported by durationListener; -1 means none yet, and
     * initData resets it to -1.
     */
    public long durationMs = -1;
    public final int POSITION_INTERVAL_MS = (int) TimeUnit.SECONDS.toMillis(1);
    /**
     * The local server for the current item; castByType replaces it on every cast and onDestroy
     * stops it.
     */
    public FileServeHandler httpServer;
    /**
     * Photo rotation in degrees, stepped by the rotate button through 0, 90, 180, 270 and back to
     * 0.
     */
    public float rotation = 0;

    // The image target of the JSON path; the dialog closes once the image has loaded.
    public abstract static class DismissTask extends CustomTarget<Bitmap> {
        /**
         * The screen this target belongs to; castByType passes the target to DismissDialogTask
         * once the image has loaded.
         */
        public final CastMediaScreenITGActivity activity;

        public DismissTask(CastMediaScreenITGActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Receives the media length in milliseconds, stores it in durationMs, shows it as text and
     * makes it the seek bar maximum, so seek bar progress is in milliseconds too. For example,
     * 125000 shows 2:05 and sets the maximum to 125000.
     */
    public MediaControl.DurationListener durationListener =
            new MediaControl.DurationListener() {
                @Override
                public void onSuccess(Long duration) {
                    durationMs = duration;
                    durationText.setText(formatTime(duration.intValue()));
                    seekBar.setMax((int) duration.longValue());
                }

                @Override
                public void onError(ServiceCommandError error) {
                    Log.e("CastMediaScreenActivity", "onError: " + getString(R.string.durationListener_error) + error.getMessage());
                }
            };

    /**
     * On each play-state report, restarts the position poll and asks for the duration again when
     * the TV supports it; errors are ignored.
     */
    public MediaControl.PlayStateListener mediaStateListener =
            new MediaControl.PlayStateListener() {
                @Override
                public void onSuccess(MediaControl.PlayStateStatus result) {
                    startPositionTimer();
                    if (mediaControl != null && TvConnectionManager.getInstance().tvConnection.hasCapability(MediaControl.Duration)) {
                        mediaControl.getDuration(durationListener);
                    }
                }
                @Override
                public void onError(ServiceCommandError error) {
                }
            };

    /**
     * Writes each polled position, in milliseconds, to the elapsed-time text and the seek bar.
     * Errors are ignored, so both keep their last value.
     */
    public MediaControl.PositionListener positionListener =
            new MediaControl.PositionListener() {
                @Override
                public void onSuccess(Long position) {
                    timeText.setText(formatTime(position.intValue()));
                    seekBar.setProgress(position.intValue());
                }

                @Override
                public void onError(ServiceCommandError error) {
                }
            };

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_cast;
    }

    @Override
    public void initView() {
        // Hides the thumbnail strip when the launching intent's MediaAction extra is "Photo"; a
        // missing extra leaves it as it is.
        if(getIntent().getStringExtra("MediaAction") != null){
            if(getIntent().getStringExtra("MediaAction").equals("Photo")){
                imageRecycler.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes over a launched media session. It keeps the session and its controls, shares the media
     * control through TvConnectionManager and stops any running poll. It then subscribes to
     * play-state changes when the TV supports them, asks for the duration and restarts the
     * one-second poll. An exception is printed and skips the steps after it.
     */
    public void onConnected(MediaPlayer.MediaLaunchObject launchSession) {
        this.launchSession = launchSession.launchSession;
        mediaControl = launchSession.mediaControl;
        TvConnectionManager.getInstance().mediaControl = mediaControl;
        castSessionInfo = launchSession.playlistControl;

        stopPositionTimer();
        try {
            if (TvConnectionManager.getInstance().tvConnection != null) {
                if (mediaControl != null && TvConnectionManager.getInstance().tvConnection.hasCapability(MediaControl.PlayState_Subscribe)) {
                    mediaControl.subscribePlayState(mediaStateListener);
                }
            }
            if (mediaControl != null) {
                mediaControl.getDuration(durationListener);
            }

            startPositionTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the adapter's current rows into a new mediaItems list, so reordering or removal in
     * the queue sheet carries into next, back and the sheet itself. It does nothing before the
     * sheet has created an adapter, or when the adapter returns no data.
     */
    public final void refreshMediaList() {
        if (listAdapter != null) {
            if (listAdapter.getData() != null) {
                mediaItems = new ArrayList<>();
                mediaItems.addAll(listAdapter.getData());
            }
        }
    }

    /**
     * Moves one item forward, wrapping to 0 after the last: with 3 items, index 2 becomes 3 and
     * then 0. For photos it only moves the pager, and the pager's page listener does the cast.
     * Local video is cast here, and YouTube shows a not-supported toast. For any other type, or an
     * empty queue, only currentIndex changes.
     */
    public void showNextMedia() {
        currentIndex++;
        String dataString = "", nameString = "", urlCast = "";
        if (mediaType.equalsIgnoreCase("PHOTO_OFFLINE")) {
            if (AppState.getInstance().devices != null && AppState.getInstance().devices.size() > 0) {
                if (currentIndex >= AppState.getInstance().devices.size()) {
                    currentIndex = 0;
                }
                dataString = AppState.getInstance().devices.get(currentIndex).name;
                nameString = AppState.getInstance().devices.get(currentIndex).path;
                urlCast = AppState.getInstance().devices.get(currentIndex).path;
                // The page listener casts the item the pager moves to.
                viewPager.setCurrentItem(currentIndex, true);
            }
        } else if (mediaType.equalsIgnoreCase("VIDEO_OFFLINE")) {
            refreshMediaList();
            if (mediaItems != null && mediaItems.size() > 0) {
                if (currentIndex >= mediaItems.size()) {
                    currentIndex = 0;
                }
                dataString = mediaItems.get(currentIndex).name;
                // For local video both the cast path and the thumbnail come from parentPath.
                nameString = mediaItems.get(currentIndex).parentPath;
                urlCast = mediaItems.get(currentIndex).parentPath;
                castMedia(mediaType, dataString, nameString, urlCast);
            }
        } else {
            if (mediaType.equalsIgnoreCase("PHOTO_ONLINE")) {
                if (AppState.getInstance().channels != null && AppState.getInstance().channels.size() > 0) {
                    if (currentIndex >= AppState.getInstance().channels.size()) {
                        currentIndex = 0;
                    }
                    dataString = AppState.getInstance().channels.get(currentIndex).name;
                    nameString = AppState.getInstance().channels.get(currentIndex).url;
                    urlCast = AppState.getInstance().channels.get(currentIndex).thumbnail;
                    viewPager.setCurrentItem(currentIndex, true);
                }
            } else if (mediaType.equalsIgnoreCase("YOUTUBE_ONLINE")) {
                Toast.makeText(this, getString(R.string.not_support), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * Closes the loading dialog on the UI thread, since failures can arrive from other threads
     * such as castLocalCopy's worker. It then logs an Event_Cast_Failed analytics event with the
     * TV's brand and type Photo. Objects.requireNonNull throws if no TV connection is set.
     */
    public void onPhotoCastFailed(String errorMessage) {
        Log.e("CastMediaScreenActivity", "onErrorPhoto: " + errorMessage);
        runOnUiThread(() -> {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Log error event
        Bundle bundle = new Bundle();
        Objects.requireNonNull(TvConnectionManager.getInstance().tvConnection);
        bundle.putString("device", null);
        bundle.putString("brand", DeviceUtils.getBrand(TvConnectionManager.getInstance().tvConnection));
        bundle.putString("type_cast", "Photo");
        AnalyticsLogger.logEventWithParams(this, "Event_Cast_Failed", bundle);
    }

    /**
     * Same steps as onPhotoCastFailed with type Video. castAudio also reports through here, so
     * audio failures are logged as Video.
     */
    public void onVideoCastFailed(String errorMessage) {
        Log.e("CastMediaScreenActivity", "onErrorPhoto: " + errorMessage);
        runOnUiThread(() -> {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Log error event
        Bundle bundle = new Bundle();
        Objects.requireNonNull(TvConnectionManager.getInstance().tvConnection);
        bundle.putString("device", null);
        bundle.putString("brand", DeviceUtils.getBrand(TvConnectionManager.getInstance().tvConnection));
        bundle.putString("type_cast", "Video");
        AnalyticsLogger.logEventWithParams(this, "Event_Cast_Failed", bundle);
    }

    /**
     * Closes the loading dialog on the UI thread and logs Event_Cast_Success for a photo; both
     * image launch listeners call it.
     */
    public void onPhotoCastSuccess() {
        runOnUiThread(() -> {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        Bundle bundle = new Bundle();
        Objects.requireNonNull(TvConnectionManager.getInstance().tvConnection);
        bundle.putString("device", null);
        bundle.putString("brand", DeviceUtils.getBrand(TvConnectionManager.getInstance().tvConnection));
        bundle.putString("type_cast", "Photo");
        AnalyticsLogger.logEventWithParams(this, "Event_Cast_Success", bundle);
    }

    /**
     * Works like onPhotoCastSuccess with type Video, and also reports the finished cast to
     * AdEventTracker on the UI thread. Each step has its own try, so an error in one doesn't skip
     * the other.
     */
    public void onVideoCastSuccess() {
        runOnUiThread(() -> {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                AdEventTracker.onCastCompleted(CastMediaScreenITGActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        Bundle bundle = new Bundle();
        Objects.requireNonNull(TvConnectionManager.getInstance().tvConnection);
        bundle.putString("device", null);
        bundle.putString("brand", DeviceUtils.getBrand(TvConnectionManager.getInstance().tvConnection));
        bundle.putString("type_cast", "Video");
        AnalyticsLogger.logEventWithParams(this, "Event_Cast_Success", bundle);
    }

    /**
     * Sends a volume keypress through the jaku request library to the URL from
     * AdEventTracker.getDeviceUrl, only while a TV is connected. The key code picks the key: 19 is
     * VolumeUp, 17 VolumeDown, anything else VolumeMute. The request runs as a DeviceFetchTask on
     * the io scheduler, and ResultConsumer gets the result on the main thread.
     */
    public final void sendKeypress(int keyCode) {
        if (TvConnectionManager.getInstance().isConnected()) {
            String deviceUrl = AdEventTracker.getDeviceUrl();
            JakuRequest keypressRequest = new JakuRequest(new KeypressRequest(deviceUrl, keyCode == 19 ? "VolumeUp" : keyCode == 17 ? "VolumeDown" : "VolumeMute"), null);
            if (getApplicationContext() != null) {
                DeviceFetchTask fetchTask = new DeviceFetchTask(getApplicationContext(), keypressRequest, 4);
                Observable.fromCallable(fetchTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultConsumer(this));
            }
        }
    }

    /**
     * TVs whose brand is RokuTV get a keypress instead of a level. Other TVs with volume control
     * move the shared level by 0.01, clamped to 0 to 1: at 0.995 up gives 1.0, and at 0.005 down
     * gives 0.0. A failing brand lookup is printed and falls through to the volume-control path.
     */
    public void adjustVolume(boolean increase) {
        try {
            String id = DeviceUtils.getBrand(TvConnectionManager.getInstance().tvConnection);
            if (id.equalsIgnoreCase("RokuTV")) {
                sendKeypress(increase ? 19 : 17);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        VolumeControl volumeControl = TvConnectionManager.getInstance().tvConnection.getCapability(VolumeControl.class);
        if (volumeControl != null) {
            float newVolume = increase
                    ? Math.min(TvConnectionManager.getInstance().volume + 0.01f, 1.0f)
                    : Math.max(TvConnectionManager.getInstance().volume - 0.01f, 0.0f);
            // The level kept in TvConnectionManager is the base for the next step; the TV is only
            // sent the new value.
            TvConnectionManager.getInstance().volume = newVolume;
            volumeControl.setVolume(TvConnectionManager.getInstance().volume, null);
        }
    }

    /**
     * Pops a fragment if one is on the back stack. Otherwise, the first time it shows the feedback
     * form and records show_feedback_cast in the app-content preferences, so later presses close
     * the screen at once. Confirming or cancelling the form closes it too. In every case the
     * slideshow is then stopped and its countdown hidden.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            boolean showRating = AccountStore.getInstance(this).context
                    .getSharedPreferences("app-content", Context.MODE_PRIVATE)
                    .getBoolean("show_feedback_cast", false);

            if (!showRating) {
                QuestionFormDialog.FormListener listener = new QuestionFormDialog.FormListener() {
                    @Override
                    public void onConfirm() {
                        finishWithAnimation();
                    }

                    @Override
                    public void cancel() {
                        finishWithAnimation();
                    }
                };

                QuestionFormDialog dialog = new QuestionFormDialog(this, 1, listener);
                dialog.show();

                SharedPreferences.Editor editor = AccountStore.getInstance(this).context.getSharedPreferences("app-content", Context.MODE_PRIVATE).edit();
                editor.putBoolean("show_feedback_cast", true);
                editor.apply();
            } else {
                finishWithAnimation();
            }
        }
        try {
            timeCountText.setVisibility(View.GONE);
            playPauseIcon.setImageResource(R.drawable.ic_play_media_player);
            slideshowRunning = false;
            if (slideshowTimer != null) {
                slideshowTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // One handler for every control, chosen by view id. Commands go over EventBusHolder as
        // JSON when TvConnectionManager.connected is set, and through the Connect SDK connection
        // otherwise.
        switch (view.getId()) {
            case R.id.imvRemote:
                openActivity(RemoteScreenITGActivity.class);
                break;
            case R.id.imv_back:
            case R.id.rl_stop_image:
                onBackPressed();
                break;

            case R.id.rlNext:
            case R.id.rlNextVideo:
                showNextMedia();
                break;

            case R.id.rlBack:
            case R.id.rlBackVideo: {
                // Steps one item back, wrapping to the last item below 0: with 4 items, index 0
                // becomes -1 and then 3. As with next, photos move the pager and local video is
                // cast directly. With an empty queue, or a type without one, the index is only
                // decremented. castUrl ends up as the photo's path or thumbnail, or null for the
                // other types.
                currentIndex--;
                String dataString;
                String thumbUrl = null;
                if (mediaType.equalsIgnoreCase("PHOTO_OFFLINE")) {
                    if (AppState.getInstance().devices == null || AppState.getInstance().devices.size() <= 0) {
                        dataString = "";
                    } else {
                        if (currentIndex < 0) {
                            currentIndex = AppState.getInstance().devices.size() - 1;
                        }
                        dataString = AppState.getInstance().devices.get(currentIndex).name;
                        thumbUrl = AppState.getInstance().devices.get(currentIndex).path;
                        // The page listener casts the item the pager moves to.
                        viewPager.setCurrentItem(currentIndex, true);
                    }
                } else if (mediaType.equalsIgnoreCase("VIDEO_OFFLINE")) {
                    refreshMediaList();
                    if (mediaItems != null && mediaItems.size() > 0) {
                        if (currentIndex < 0) {
                            currentIndex = mediaItems.size() - 1;
                        }
                        dataString = mediaItems.get(currentIndex).name;
                        String nameString = mediaItems.get(currentIndex).parentPath;
                        String urlCast = mediaItems.get(currentIndex).parentPath;
                        castMedia(mediaType, dataString, nameString, urlCast);
                    } else {
                        dataString = "";
                    }
                } else if (!mediaType.equalsIgnoreCase("PHOTO_ONLINE")) {
                    if (mediaType.equalsIgnoreCase("YOUTUBE_ONLINE")) {
                        Toast.makeText(this, getString(R.string.not_support), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dataString = "";
                } else if (AppState.getInstance().channels == null || AppState.getInstance().channels.size() <= 0) {
                    dataString = "";
                } else {
                    if (currentIndex < 0) {
                        currentIndex = AppState.getInstance().channels.size() - 1;
                    }
                    dataString = AppState.getInstance().channels.get(currentIndex).name;
                    thumbUrl = AppState.getInstance().channels.get(currentIndex).thumbnail;
                    viewPager.setCurrentItem(currentIndex, true);
                }
                castUrl = thumbUrl;
                break;
            }

            case R.id.lav_gift_ads:
                startActivity(new Intent(this, GiftAdsScreenITGActivity.class));
                break;

            case R.id.cast_connect:
                // With no TV connected this opens the device search. Otherwise a dialog offers to
                // disconnect, and after disconnecting the cast icon is redrawn from the new state.
                if (!TvConnectionManager.getInstance().isConnected()) {
                    SearchTiViScreenITGActivity.launch(this);
                } else {
                    DisconnectDialog disconnectDialog =
                            new DisconnectDialog(this, TvConnectionManager.getInstance().getStatus());
                    disconnectDialog.listener =
                            new DisconnectDialog.DisconnectListener() {
                                @Override
                                public void cancel() {
                                    if (disconnectDialog.isShowing()) disconnectDialog.dismiss();
                                }

                                @Override
                                public void disconnect() {
                                    TvConnectionManager.getInstance().disconnect();
                                    if (disconnectDialog.isShowing()) disconnectDialog.dismiss();
                                    if (castConnectIcon != null) {
                                        castConnectIcon.setImageResource(
                                                TvConnectionManager.getInstance().isConnected()
                                                        ? R.drawable.ic_cast_connected
                                                        : R.drawable.ic_cast_not_connect);
                                    }
                                }
                            };
                    disconnectDialog.show();
                }
                break;

            case R.id.rlt_prev_media_player:
                // Seeks back 15 seconds on the TV path, which needs a cast mode other than
                // modeNone and a live connection; modeNone shows not supported instead. On the
                // JSON path a fixed command message is published.
                if(!TvConnectionManager.getInstance().connected) {
                    if (castMode != modeNone) {
                        if (TvConnectionManager.getInstance().isConnected()) {
                            seekRelative(false);
                        }
                    }else {
                        Toast.makeText(this, R.string.not_support, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    EventBusHolder.Holder.INSTANCE.publish("{\"command\":6,\"type\":1,\"space\":10000}");
                }
                break;

            case R.id.rlt_next_media_player:
                // Seeks forward 15 seconds under the same rules as the previous-button case.
                if(!TvConnectionManager.getInstance().connected) {
                    if (castMode != modeNone) {
                        if (TvConnectionManager.getInstance().isConnected()) {
                            seekRelative(true);
                        }
                    }else {
                        Toast.makeText(this, R.string.not_support, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    EventBusHolder.Holder.INSTANCE.publish("{\"command\":5,\"type\":1,\"space\":10000}");
                }
                break;

            case R.id.rlt_volume_up_media_player:
                // Raises the volume one step through adjustVolume on the TV path, or publishes a
                // volume message on the JSON path.
                if(!TvConnectionManager.getInstance().connected) {
                    if (TvConnectionManager.getInstance().isConnected()) {
                        adjustVolume(true);
                    }
                }else {
                    EventBusHolder.Holder.INSTANCE.publish("{\"command\":12,\"type\":1,\"volume\":10}");
                }
                break;
            case R.id.rlt_volume_down_media_player:
                // Lowers the volume one step, by the same split between the TV path and the JSON
                // path as volume up.
                if(!TvConnectionManager.getInstance().connected) {
                    if (TvConnectionManager.getInstance().isConnected()) {
                        adjustVolume(false);
                    }
                }else {
                    EventBusHolder.Holder.INSTANCE.publish("{\"command\":13,\"type\":1,\"volume\":10}");
                }
                break;

            // For photos this turns an 8-second auto-advance countdown on or off. While it runs,
            // the pause icon and the remaining whole seconds are shown. onFinish advances and
            // calls start() again, so it repeats until toggled off, back is pressed or the screen
            // closes.
            case R.id.rlt_play_pause_media_player:
            case R.id.rl_pause_video:
                if (mediaType.equalsIgnoreCase("PHOTO_ONLINE") || mediaType.equalsIgnoreCase("PHOTO_OFFLINE")) {
                    try {
                        if (slideshowRunning) {
                            timeCountText.setVisibility(View.GONE);
                            playPauseIcon.setImageResource(R.drawable.ic_play_media_player);
                            slideshowRunning = false;
                            if (slideshowTimer != null) {
                                slideshowTimer.cancel();
                            }
                        } else {
                            slideshowRunning = true;
                            timeCountText.setVisibility(View.VISIBLE);
                            playPauseIcon.setImageResource(R.drawable.ic_pause_media_player);
                            slideshowTimer = new CountDownTimer(8000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Shows the remaining whole seconds, rounded down by the
                                    // integer division: 7450 ms shows 7.
                                    timeCountText.setText(millisUntilFinished / 1000 + "");
                                }

                                @Override
                                public void onFinish() {
                                    showNextMedia();
                                    start();
                                }
                            }.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // For media other than photos, modeNone shows not supported. On the TV
                        // path the icons and the command follow paused before it flips, so with
                        // paused false a press shows the pause icon and sends play. On the JSON
                        // path playing flips and the matching message is published.
                        if (castMode != modeNone) {
                            if(!TvConnectionManager.getInstance().connected) {
                                if (paused) {
                                    playPauseIcon.setImageResource(R.drawable.ic_play_media_player);
                                    pauseVideoIcon.setImageResource(R.drawable.ic_play_media_player);
                                    mediaControl.pause(null);
                                } else {
                                    playPauseIcon.setImageResource(R.drawable.ic_pause_media_player);
                                    pauseVideoIcon.setImageResource(R.drawable.ic_pause_media_player);
                                    mediaControl.play(null);
                                }
                                paused = !paused;
                            }else {
                                if (playing) {
                                    playPauseIcon.setImageResource(R.drawable.ic_play_media_player);
                                    pauseVideoIcon.setImageResource(R.drawable.ic_play_media_player);
                                    playing = false;
                                    EventBusHolder.Holder.INSTANCE.publish("{\"command\":2,\"type\":1}");
                                } else {
                                    playPauseIcon.setImageResource(R.drawable.ic_pause_media_player);
                                    pauseVideoIcon.setImageResource(R.drawable.ic_pause_media_player);
                                    playing = true;
                                    EventBusHolder.Holder.INSTANCE.publish("{\"command\":1,\"type\":1}");
                                }
                            }
                        } else {
                            Toast.makeText(this, R.string.not_support, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.ll_mute: {
                // Sends mute on each path that applies: a JSON message, a RokuTV keypress and,
                // where the TV has volume control, setMute with the flipped muted flag. An
                // exception, such as one from a missing connection, is printed and skips the steps
                // after it.
                try {
                    if (TvConnectionManager.getInstance().connected) {
                        EventBusHolder.Holder.INSTANCE.publish("{\"command\":4,\"type\":1,\"volume\":0}");
                        muted = !muted;
                    }
                    String id = DeviceUtils.getBrand(TvConnectionManager.getInstance().tvConnection);
                    if (id.equalsIgnoreCase("RokuTV")) {
                        muted = !muted;
                        sendKeypress(18);
                    }
                    VolumeControl volumeControl = TvConnectionManager.getInstance().tvConnection.getCapability(VolumeControl.class);
                    if (volumeControl != null) {
                        muted = !muted;
                        volumeControl.setMute(muted, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case R.id.ll_stopVideo:
                // Stops playback on whichever path is active, stopping the position poll first on
                // the TV path, then leaves through onBackPressed.
                if (TvConnectionManager.getInstance().connected) {
                    EventBusHolder.Holder.INSTANCE.publish("{\"command\":3,\"type\":1}");
                } else if (launchSession != null) {
                    stopPositionTimer();
                    launchSession.close(null);
                }
                onBackPressed();
                break;

            case R.id.rlRote: {
                // The image to rotate comes from the queue of the media type: parentPath for local
                // photos, url for online photos, the thumbnail link for Drive. Any other type
                // sends an empty path.
                if (rotation == 270f) {
                    rotation = 0F;
                } else {
                    rotation += 90F;
                }
                String itemName = "";
                if (mediaType.equalsIgnoreCase("PHOTO_OFFLINE")) {
                    itemName = AppState.getInstance().devices.get(currentIndex).parentPath;
                } else if (mediaType.equalsIgnoreCase("PHOTO_ONLINE")) {
                    itemName = AppState.getInstance().channels.get(currentIndex).url;
                } else if (mediaType.equalsIgnoreCase("IMAGE_DRIVER")) {
                    itemName = AppState.getInstance().driveItems.get(currentIndex).getThumbnailLink();
                }
                // The web page turns the image itself; a TV gets a turned copy.
                if (TvConnectionManager.getInstance().connected) {
                    AdEventTracker.sendImage(itemName, "0", "0", String.valueOf((int) rotation));
                } else {
                    castLocalCopy(itemName, rotation, titleText.getText().toString());
                }
                break;
            }

            case R.id.ll_show_list: {
                // Outside local video this closes the screen. For local video it opens a bottom
                // sheet with the queue, marks the playing item by name, scrolls to it and turns on
                // drag handles.
                if (!mediaType.equalsIgnoreCase("VIDEO_OFFLINE")) {
                    finishWithAnimation();
                } else {
                    refreshMediaList();
                    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, 0);
                    bottomSheetDialog.setContentView(R.layout.bottom_sheet_layout);
                    DragRecyclerView dragRecyclerView = (DragRecyclerView) bottomSheetDialog.findViewById(R.id.rcv_quickly_list);
                    bottomSheetDialog.setOnShowListener(new DialogShowListener(this));
                    selectedPath = mediaItems.get(currentIndex).name;
                    listAdapter = new DraggableVideoAdapter(this, (ArrayList<FileItem>) mediaItems, selectedPath);
                    dragRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    dragRecyclerView.setAdapter(listAdapter);

                    if (mediaItems != null && mediaItems.size() > currentIndex) {
                        dragRecyclerView.scrollToPosition(currentIndex);
                    }
                    listAdapter.setHandleDragEnabled(true);
                    // A tapped row plays that video; the cross removes a row from the queue.
                    listAdapter.listener = new DraggableVideoAdapter.VideoItemListener() {
                        @Override
                        public void onItemPlay(FileItem video, int position) {
                            // The tapped position becomes the queue index before casting, so next
                            // and back continue from there.
                            currentIndex = position;
                            refreshMediaList();
                            castMedia(mediaType, video.name, video.parentPath, video.parentPath);
                            bottomSheetDialog.dismiss();
                        }

                        @Override
                        public void onItemDelete(FileItem video, int position) {
                            listAdapter.videos.remove(position);
                            listAdapter.notifyDataSetChanged();
                            refreshMediaList();
                            // Keeps currentIndex on the same video when an earlier row is removed:
                            // playing index 3 and deleting row 1 leaves it at 2. Deleting a later
                            // row needs no change.
                            if (position < currentIndex) {
                                currentIndex--;
                            }
                        }
                    };
                    bottomSheetDialog.show();
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPositionTimer();
        if (slideshowTimer != null) {
            slideshowTimer.cancel();
        }
        try {
            httpServer.stop();
            RateDialog rateDialog = AdEventTracker.rateDialog;
            if (rateDialog != null) {
                Objects.requireNonNull(rateDialog);
                RateDialog.instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EventBus.getDefault().unregister(this); // Unsubscribe from event bus
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) // Handle events on the main thread
    public void onMessageEvent(TimedToken event) {
        if (event.token.equals("KEY_TIME_WEB")) {
            runOnUiThread(() -> {
                timeText.setText(formatTime((((long) event.expiry) * 1000)));
                seekBar.setProgress((int) event.expiry * 1000);
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the poll only when paused is set.
        if (paused) {
            startPositionTimer();
        }
        if (castConnectIcon != null) {
            castConnectIcon.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        }
        // Both the premium icon and the gift animation stay hidden whatever the premium setting.
        if (premiumIcon != null) {
            boolean check = AppSettings.getInstance().premium;
            if (check) {
                premiumIcon.setVisibility(View.GONE);
            }else {
                premiumIcon.setVisibility(View.GONE);
            }
        }
        if (giftAdsView != null) {
            giftAdsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Clears any earlier launch before setup: when the TV has a media player, the old session
        // is closed and the duration, poll and pause state are reset. Then it finds the views,
        // wires the seek bar and click handlers, and shows the loading dialog. Last, it reads the
        // item from AppState and builds the views for its media type.
        try {
            if (TvConnectionManager.getInstance().tvConnection.getCapability(MediaPlayer.class) != null) {
                if (launchSession != null) {
                    launchSession.close(null);
                }
                launchSession = null;
                durationMs = -1;
                stopPositionTimer();
                paused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onMessageEvent receives events only while this registration lasts; onDestroy removes it.
        EventBus.getDefault().register(this);

        rotateLayout = findViewById(R.id.rlRote);
        nextVideoLayout = findViewById(R.id.rlNextVideo);
        backVideoLayout = findViewById(R.id.rlBackVideo);
        pauseVideoLayout = findViewById(R.id.rl_pause_video);
        giftAdsView = findViewById(R.id.lav_gift_ads);
        remoteLayout = findViewById(R.id.imvRemote);
        photoScroll = findViewById(R.id.sl_photo);
        videoScroll = findViewById(R.id.sl_video);
        muteLayout = findViewById(R.id.ll_mute);
        pauseVideoIcon = findViewById(R.id.imv_pause_video);
        stopImageLayout = findViewById(R.id.rl_stop_image);
        videoNameText = findViewById(R.id.tv_name_video);
        timeCountText = findViewById(R.id.tv_time);
        playPauseIcon = findViewById(R.id.img_play_pause_media_player);
        playPauseLayout = findViewById(R.id.rlt_play_pause_media_player);
        nextMediaLayout = findViewById(R.id.rlt_next_media_player);
        prevMediaLayout = findViewById(R.id.rlt_prev_media_player);
        volumeUpLayout = findViewById(R.id.rlt_volume_up_media_player);
        volumeDownLayout = findViewById(R.id.rlt_volume_down_media_player);
        backLayout = findViewById(R.id.rlBack);
        nextLayout = findViewById(R.id.rlNext);
        backIcon = findViewById(R.id.imv_back);
        premiumIcon = findViewById(R.id.cast_premium);
        castConnectIcon = findViewById(R.id.cast_connect);
        viewPager = findViewById(R.id.vpImage);
        imageRecycler = findViewById(R.id.rcvImage);

        premiumIcon.setVisibility(View.GONE);
        giftAdsView.setVisibility(View.GONE);

        imageView = findViewById(R.id.image_view);
        durationText = findViewById(R.id.textview_duration);
        timeText = findViewById(R.id.textview_time);
        seekBar = findViewById(R.id.seekbar_time);
        titleText = findViewById(R.id.tv_title);
        showListLayout = findViewById(R.id.ll_show_list);
        stopVideoLayout = findViewById(R.id.ll_stopVideo);

        // The seek bar is enabled only when the TV can seek.
        if (TvConnectionManager.getInstance().tvConnection != null) {
            seekBar.setEnabled(TvConnectionManager.getInstance().tvConnection.hasCapability(MediaControl.Seek));
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            // Seeks only when the finger lifts, to the bar's progress in milliseconds. On the JSON
            // path the position is published, and on the TV path it goes to mediaControl. modeNone
            // shows not supported.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    if (castMode == modeNone) {
                        Toast.makeText(CastMediaScreenITGActivity.this,
                                CastMediaScreenITGActivity.this.getString(R.string.not_support), Toast.LENGTH_SHORT).show();
                    } else {
                        if(TvConnectionManager.getInstance().connected) {
                            int position = seekBar.getProgress();
                            String slider = "{\"command\":7,\"type\":1,\"position\":" + position + "}";
                            EventBusHolder.Holder.INSTANCE.publish(slider);
                        }else if (TvConnectionManager.getInstance().isConnected()) {
                            mediaControl.seek(seekBar.getProgress(), null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            // Stays up until a cast success, a failure or a JSON send closes it.
            loadingDialog = new CastingDialog(this);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (castConnectIcon != null) {
            castConnectIcon.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        }

        // Click handlers
        remoteLayout.setOnClickListener(this);
        stopImageLayout.setOnClickListener(this);
        prevMediaLayout.setOnClickListener(this);
        nextMediaLayout.setOnClickListener(this);
        playPauseLayout.setOnClickListener(this);
        volumeUpLayout.setOnClickListener(this);
        volumeDownLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        castConnectIcon.setOnClickListener(this);
        giftAdsView.setOnClickListener(this);
        rotateLayout.setOnClickListener(this);
        premiumIcon.setOnClickListener(this);
        nextVideoLayout.setOnClickListener(this);
        backVideoLayout.setOnClickListener(this);
        pauseVideoLayout.setOnClickListener(this);
        muteLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        showListLayout.setOnClickListener(this);
        stopVideoLayout.setOnClickListener(this);

        // These AppState fields are read by role, not by name: castMedia writes the media type
        // into mediaType, the title into deviceId, the path into lastQuery, the thumbnail into
        // deviceName and the index into pageIndex. Any change to that mapping has to be made in
        // both places.
        mediaType = AppState.getInstance().mediaType;
        String dataString = AppState.getInstance().deviceId;
        String nameString = AppState.getInstance().lastQuery;
        String urlCast = AppState.getInstance().deviceName;
        currentIndex = AppState.getInstance().pageIndex;
        long length = AppState.getInstance().timestamp;

        // On the JSON path the length comes from AppState.timestamp, in milliseconds, and sets
        // both the duration text and the seek bar maximum.
        if (TvConnectionManager.getInstance().connected) {
            if(AppState.getInstance().timestamp != null){
                durationText.setText(formatTime(AppState.getInstance().timestamp.longValue()));
                seekBar.setMax(AppState.getInstance().timestamp.intValue());
            }
        }

        // The strip and the pager are both filled from AppState.devices; the pager's single empty
        // FileItem is cleared right away. Both get the same item objects, so flagging the first
        // item checked marks it in both.
        if (mediaType.equalsIgnoreCase("PHOTO_OFFLINE")) {
            titleText.setText("Cast Photo");
            photoScroll.setVisibility(View.VISIBLE);
            videoScroll.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            imageRecycler.setLayoutManager(layoutManager);
            LocalImageAdapter imageAdapter = new LocalImageAdapter(this, new ArrayList<>());
            imageAdapter.host = new LocalHostImpl(this);
            imageRecycler.setAdapter(imageAdapter);
            ArrayList<FileItem> photoList = new ArrayList<>();
            photoList.add(new FileItem());
            LocalImagePagerAdapter pagerAdapter = new LocalImagePagerAdapter(photoList);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new LocalPageListener(this, imageAdapter, layoutManager));
            LocalImageAdapter currentAdapter = (LocalImageAdapter) imageRecycler.getAdapter();
            if (currentAdapter != null) {
                currentAdapter.items.clear();
                List<FileItem> deviceList = AppState.getInstance().devices;
                if (deviceList != null && deviceList.size() > 0) {
                    currentAdapter.items.clear();
                    currentAdapter.items.addAll(deviceList);
                    if(deviceList.size() > 0) {
                        deviceList.get(0).checked = true;
                    }
                    currentAdapter.notifyDataSetChanged();
                }
            }
            pagerAdapter.items.clear();
            List<FileItem> deviceViewList = AppState.getInstance().devices;
            if (deviceViewList != null && deviceViewList.size() > 0) {
                pagerAdapter.items.clear();
                pagerAdapter.items.addAll(deviceViewList);
                if(deviceViewList.size() > 0) {
                    deviceViewList.get(0).checked = true;
                }
                pagerAdapter.notifyDataSetChanged();
            }
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex, true);
        } else if (mediaType.equalsIgnoreCase("PHOTO_ONLINE")) {
            titleText.setText("Photo Online");
            photoScroll.setVisibility(View.VISIBLE);
            videoScroll.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            imageRecycler.setLayoutManager(layoutManager);
            ThumbnailAdapter adapter = new ThumbnailAdapter(this, new ArrayList<>());
            adapter.host = new ThumbnailHostImpl(this);
            imageRecycler.setAdapter(adapter);
            ArrayList<DriveFileInfo> onlineList = new ArrayList<>();
            onlineList.add(new DriveFileInfo());
            ThumbnailPagerAdapter onlinePagerAdapter = new ThumbnailPagerAdapter(onlineList);
            viewPager.setAdapter(onlinePagerAdapter);
            viewPager.addOnPageChangeListener(new ThumbnailPageListener(this, adapter, layoutManager));
            ThumbnailAdapter onlineAdapter = (ThumbnailAdapter) imageRecycler.getAdapter();
            if (onlineAdapter != null) {
                onlineAdapter.items.clear();
                List<DriveFileInfo> channelList = AppState.getInstance().channels;
                if (channelList != null && channelList.size() > 0) {
                    onlineAdapter.items.clear();
                    onlineAdapter.items.addAll(channelList);
                    if(channelList.size() > 0) {
                        channelList.get(0).isSelected = true;
                    }
                    onlineAdapter.notifyDataSetChanged();
                }
            }
            onlinePagerAdapter.items.clear();
            List<DriveFileInfo> channelList = AppState.getInstance().channels;
            if (channelList != null && channelList.size() > 0) {
                onlinePagerAdapter.items.clear();
                onlinePagerAdapter.items.addAll(channelList);
                if(channelList.size() > 0) {
                    channelList.get(0).isSelected = true;
                }
                onlinePagerAdapter.notifyDataSetChanged();
            }
            viewPager.setAdapter(onlinePagerAdapter);
            viewPager.setCurrentItem(currentIndex, true);
        } else if (mediaType.equalsIgnoreCase("IMAGE_DRIVER")) {
            titleText.setText("Photo Driver");
            photoScroll.setVisibility(View.VISIBLE);
            videoScroll.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            imageRecycler.setLayoutManager(layoutManager);
            DriveImageAdapter imageAdapter = new DriveImageAdapter(this, new ArrayList<>());
            imageAdapter.host = new DriveHostImpl(this);
            imageRecycler.setAdapter(imageAdapter);
            ArrayList<GoogleDriveItem> photoList = new ArrayList<>();
            photoList.add(new GoogleDriveItem());
            DrivePagerAdapter pagerAdapter = new DrivePagerAdapter(photoList);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new DrivePageListener(this, imageAdapter, layoutManager));
            DriveImageAdapter currentAdapter = (DriveImageAdapter) imageRecycler.getAdapter();
            if (currentAdapter != null) {
                currentAdapter.items.clear();
                List<GoogleDriveItem> deviceList = AppState.getInstance().driveItems;
                if (deviceList != null && deviceList.size() > 0) {
                    currentAdapter.items.clear();
                    currentAdapter.items.addAll(deviceList);
                    if(deviceList.size() > 0) {
                        deviceList.get(0).isSelected = true;
                    }
                    currentAdapter.notifyDataSetChanged();
                }
            }
            pagerAdapter.items.clear();
            List<GoogleDriveItem> deviceViewList = AppState.getInstance().driveItems;
            if (deviceViewList != null && deviceViewList.size() > 0) {
                pagerAdapter.items.clear();
                pagerAdapter.items.addAll(deviceViewList);
                if(deviceViewList.size() > 0) {
                    deviceViewList.get(0).isSelected = true;
                }
                pagerAdapter.notifyDataSetChanged();
            }
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex, true);
        } else {
            // Media without a pager. Local video takes a copy of AppState.devices as mediaItems,
            // the list that next, back and the queue sheet use.
            photoScroll.setVisibility(View.GONE);
            videoScroll.setVisibility(View.VISIBLE);

            if (mediaType.equalsIgnoreCase("VIDEO_OFFLINE")) {
                mediaItems = new ArrayList<>();
                mediaItems.addAll(AppState.getInstance().devices);
            }
        }
        // Runs last, after every view and adapter above is set up.
        // A pager opened at a later page has cast that page already, through its page listener.
        if (currentIndex == 0 || viewPager.getAdapter() == null) {
            castMedia(mediaType, dataString, nameString, urlCast);
        }
    }

    /**
     * Casts one item by kind: 0 image, 1 audio, 2 video, 3 HLS stream, anything else with an empty
     * MIME type. It restarts the file server with the item's path and turns a local path into a
     * URL on the phone's Wi-Fi address. Then it either sends a JSON message and returns, or builds
     * a MediaInfo for the TV's media player. It returns early when the TV needs a local image copy
     * or no connection exists.
     */
    public void castByType(int type, String path, String title) {
        if(serverPort == 0){
            serverPort = 8093;
        }

        try {
            if (httpServer != null) {
                httpServer.stop();
                synchronized (httpServer) {
                    httpServer.stop();
                }
                httpServer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        httpServer = new FileServeHandler(this, serverPort);
        // servedPath is static, so every handler serves this one path until the next cast sets
        // another.
        FileServeHandler.servedPath = path;
        try {
            // A failed start is only printed; the cast still goes ahead with the built URL.
            httpServer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // WifiManager gives the IPv4 address as an int, and Formatter turns it into dotted text
        // for the URL.
        String ipAddress = Formatter.formatIpAddress(((WifiManager) this.getApplicationContext().getSystemService("wifi")).getConnectionInfo().getIpAddress());
        // Audio keeps this default; images and video set their own type below.
        String mimeType = "audio/mp3";
        if (type == 0) {
            castUrl = path;
            // Swap the small size token in the URL for the larger one
            if (path.contains("s220")) {
                castUrl = path.replace("s220", "s800");
                // A TV that needs a download gets the enlarged image through castLocalCopy at 0
                // degrees, which calls back here with a local file path. That path has no "s220",
                // so the second pass doesn't branch here again.
                if (DeviceUtils.needsDownload(TvConnectionManager.getInstance().tvConnection)) {
                    castLocalCopy(castUrl, 0, title);
                    return;
                }
            }
            int height = 0;
            int width = 0;
            // Only a path without "http" is served from the local server, with its spaces encoded.
            // Any other path is cast as it is.
            if (!path.contains("http")) {
                if (mediaType.equals("PHOTO_OFFLINE")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds reads only the image header, so width and height are
                    // known without loading pixels.
                    options.inJustDecodeBounds = true;
                    File file = new File(path);
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    height = options.outHeight;
                    width = options.outWidth;
                }
                // With port 8093 and path /sdcard/My Pics/a.jpg, the URL ends in
                // :8093/sdcard/My%20Pics/a.jpg; only spaces are encoded.
                castUrl = "http://" + ipAddress + ":" + serverPort + path.replace(" ", "%20");
            }

            // On the JSON path the image is sent by its original path with its size, and the
            // method returns before any TV code. A local photo's size comes from the bounds read
            // above. Any other image is first loaded with Glide to measure it, and the dialog
            // closes when that load is ready.
            if (TvConnectionManager.getInstance().connected) {
                try {
                    if (mediaType.equalsIgnoreCase("PHOTO_OFFLINE")) {
                        AdEventTracker.sendImage(path, String.valueOf(height), String.valueOf(width), "0");
                        runOnUiThread(() -> {
                            try {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    } else {
                        RequestManager requestManager = Glide.with(this);
                        Objects.requireNonNull(requestManager);
                        RequestBuilder<Bitmap> request = requestManager.asBitmap().load(path);
                        String finalPath = path;
                        request.into(new DismissTask(this) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                AdEventTracker.sendImage(finalPath, String.valueOf(bitmap.getHeight()), String.valueOf(bitmap.getWidth()), "0");
                                runOnUiThread(new DismissDialogTask(this));
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Reached only on the TV path.
            mimeType = "image/jpeg";
        } else if (type == 1) {
            if (!path.contains("http")) {
                castUrl = "http://" + ipAddress + ":" + serverPort + path.replace(" ", "%20");
            }
        } else if (type == 2) {
            // Video always puts its title on screen, then sets castUrl from the local server or
            // from the http path as it is.
            videoNameText.setText(title);
            if (!path.contains("http")) {
                castUrl = "http://" + ipAddress + ":" + serverPort + path.replace(" ", "%20");
            } else {
                castUrl = path;
            }
            // On the JSON path the URL goes out in a JSON message and the dialog closes without
            // waiting for a reply.
            if (TvConnectionManager.getInstance().connected) {
                String command = "{\"command\":9,\"type\":1,\"url\":\"" + this.castUrl + "\"}";
                EventBusHolder.Holder.INSTANCE.publish(command);
                runOnUiThread(() -> {
                    try {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                return;
            }
            mimeType = "video/mp4";
        } else {
            // Type 3 is cast as an HLS playlist, from the path as it is with no local server URL.
            mimeType = type == 3 ? "application/x-mpegurl" : "";
            castUrl = path;
        }

        // Without a TV connection the cast ends with a not-connected toast and the dialog closes.
        if(TvConnectionManager.getInstance().tvConnection == null){
            Toast.makeText(this, getString(R.string.not_connect_smart), Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
            return;
        }
        MediaInfo.Builder mediaBuilder = new MediaInfo.Builder(castUrl, mimeType);
        mediaBuilder.setTitle(title);
        MediaInfo mediaInfo = mediaBuilder.build();
        // Images go through displayImage. The first call is made only for online and Drive photos
        // on TVs that don't need a download; castImageWithSubtitle then runs for every image.
        // Failures in either report through onPhotoCastFailed.
        if (type == 0) {
            try {
                if (TvConnectionManager.getInstance().tvConnection.getCapability(MediaPlayer.class) != null
                        && !mediaType.equalsIgnoreCase("PHOTO_OFFLINE")
                        && !DeviceUtils.needsDownload(TvConnectionManager.getInstance().tvConnection)
                        && (mediaType.equalsIgnoreCase("PHOTO_ONLINE") || mediaType.equalsIgnoreCase("IMAGE_DRIVER"))) {
                    TvConnectionManager.getInstance().tvConnection.getCapability(MediaPlayer.class).displayImage(mediaInfo, new MediaPlayer.LaunchListener() {
                        @Override
                        public void onSuccess(MediaPlayer.MediaLaunchObject result) {
                            retryCount = 0;
                            onPhotoCastSuccess();
                        }

                        @Override
                        public void onError(ServiceCommandError error) {
                            Log.e("CastMediaScreenActivity", "onError: " + error.getMessage());
                            onPhotoCastFailed(error.toString());
                        }
                    });
                }
                castImageWithSubtitle(castUrl);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("CastMediaScreenActivity", "onError: " + e.getMessage());
                onPhotoCastFailed(e.toString());
            }
        } else {
            // Audio, video and streams are started with playMedia, and the launch result goes to
            // VideoLaunchListener with the media type, URL and title.
            String pathVideo = castUrl;
            Log.e("TAG01", "castVideoOnline: pathVideo = " + pathVideo);
            MediaInfo.Builder videoBuilder = new MediaInfo.Builder(pathVideo, mimeType);
            videoBuilder.setTitle(title);
            MediaInfo videoInfo = videoBuilder.build();

            try {
                if (TvConnectionManager.getInstance().tvConnection.getCapability(MediaPlayer.class) != null) {
                    TvConnectionManager.getInstance().tvConnection.getCapability(MediaPlayer.class).playMedia(videoInfo, false, new VideoLaunchListener(this, mediaType, pathVideo, title));
                }
            } catch (Exception e) {
                e.printStackTrace();
                onVideoCastFailed(e.toString());
            }
        }
    }

    /**
     * Shows url on the TV as a JPEG with a fixed title, description and an English subtitle entry.
     * On success retryCount resets and success is reported; an error reports failure and raises
     * the count, up to 3.
     */
    public final void castImageWithSubtitle(String url) {
        TvConnectionManager.getInstance().tvConnection.hasCapability(MediaPlayer.Subtitle_WebVTT);
        SubtitleInfo.Builder subtitleBuilder = new SubtitleInfo.Builder("http://connectsdk.com/ConnectSDK.srt");
        subtitleBuilder.setLabel("English");
        subtitleBuilder.setLanguage("en");
        Uri.parse(url);
        MediaInfo.Builder imageBuilder = new MediaInfo.Builder(url, "image/jpeg");
        imageBuilder.setTitle("Connect SDK Image");
        imageBuilder.setDescription("One SDK Eight Media Platforms");
        imageBuilder.setSubtitleInfo(subtitleBuilder.build());
        MediaInfo imageInfo = imageBuilder.build();
        if (TvConnectionManager.getInstance().tvConnection.getCapability(MediaPlayer.class) != null) {
            TvConnectionManager.getInstance().tvConnection.getCapability(MediaPlayer.class).displayImage(imageInfo, new MediaPlayer.LaunchListener() {
                @Override
                public void onSuccess(MediaPlayer.MediaLaunchObject result) {
                    result.toString();
                    retryCount = 0;
                    onPhotoCastSuccess();
                }

                @Override
                public void onError(ServiceCommandError error) {
                    Log.e("CastMediaScreenActivity", "onError: " + error.getMessage());
                    onPhotoCastFailed(error.toString());
                    if (retryCount < 3) {
                        retryCount++;
                    }
                }
            });
        }
    }

    /**
     * Writes the image at path (a file or an http URL), turned by degrees, to the cache folder off
     * the UI thread, and casts that copy from the file server: for a rotated photo, and for a TV
     * that can't fetch the image itself.
     */
    public void castLocalCopy(String path, float degrees, String title) {
        // Decoding, network reads and the file write run on this new thread, off the UI thread;
        // the cast goes back to the UI thread.
        new Thread(() -> {
            try {
                Bitmap source;
                if (path.startsWith("http")) {
                    try (InputStream in = new URL(path).openStream()) {
                        source = BitmapFactory.decodeStream(in);
                    }
                } else {
                    source = BitmapFactory.decodeFile(path);
                }
                Matrix matrix = new Matrix();
                // postRotate turns by the given degrees, and createBitmap with this matrix makes a
                // new bitmap sized to the turned image, so 90 or 270 swaps width and height. The
                // filter flag smooths the result.
                matrix.postRotate(degrees);
                Bitmap copy = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                // The name joins the angle and the path's hash, so casting the same image at the
                // same angle overwrites one file: 90 degrees gives cast_90_ followed by the hash
                // and .jpg.
                File file = new File(getCacheDir(), "cast_" + (int) degrees + "_" + Math.abs(path.hashCode()) + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // Written as JPEG at quality 90.
                    copy.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                runOnUiThread(() -> castByType(0, file.getAbsolutePath(), title));
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, such as a decode that returns null, lands here and is reported as a
                // photo cast failure from this worker thread.
                onPhotoCastFailed(e.toString());
            }
        }).start();
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds, dropping the remainder: 3725000
     * gives 1:02:05, and 65000 gives 1:05 because a zero hour is left out. Minutes and seconds are
     * padded to two digits, and Locale.US keeps plain digits in any phone language.
     */
    public String formatTime(long millis) {
        int hour = (int) (millis / 1000) / 3600;
        int minute = ((int) (millis / 1000) % 3600) / 60;
        int second = ((int) (millis / 1000) % 3600) % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", new Object[]{Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second)});
        } else {
            return String.format(Locale.US, "%d:%02d", new Object[]{Integer.valueOf(minute), Integer.valueOf(second)});
        }
    }

    /**
     * Seeks 15 seconds from the seek bar's progress, not from a fresh position: at 10000 ms, back
     * gives -5000, which is clamped to 0. Nothing happens without a media control.
     */
    public void seekRelative(boolean next) {
        if (mediaControl == null) {
            return;
        }
        int seekTime = next ? 15000 : -15000;
        int current = seekBar.getProgress() + seekTime;
        current = Math.max(current, 0); // Prevent seeking before start

        mediaControl.seek(current, null);
    }

    /**
     * Replaces any running poll with a new Timer that fires at once and then every second on the
     * Timer's own thread. Each tick asks the TV for position and duration where it supports them,
     * with results through positionListener and durationListener. Without a media control or
     * connection, a tick does nothing.
     */
    public void startPositionTimer() {
        try {
            // Restart the timer if one is already running
            if (positionTimer != null) {
                positionTimer.cancel();
                positionTimer = null; // Clear the old timer
            }

            positionTimer = new Timer();
            positionTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mediaControl != null && TvConnectionManager.getInstance().tvConnection != null) {
                        if (TvConnectionManager.getInstance().tvConnection.hasCapability(MediaControl.Position)) mediaControl.getPosition(positionListener);
                    }
                    if (mediaControl != null && TvConnectionManager.getInstance().tvConnection != null) {
                        if (TvConnectionManager.getInstance().tvConnection.hasCapability(MediaControl.Duration)) mediaControl.getDuration(durationListener);
                    }
                }
            }, 0, POSITION_INTERVAL_MS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no poll is running, so repeated calls are harmless.
     */
    public void stopPositionTimer() {
        if (positionTimer != null) {
            positionTimer.cancel();
            positionTimer = null;
        }
    }

    /**
     * Records the item in AppState in the fields initData reads back, sets castMode and casts by
     * kind on the UI thread. Local video and YouTube also show the thumbnail behind the controls
     * with a 300 ms cross-fade, skipping both caches. A type matching none of the names is
     * recorded but not cast.
     */
    public void castMedia(final String type, final String title, final String path, final String thumb) {
        runOnUiThread(() -> {
            AppState.getInstance().mediaType = type;
            AppState.getInstance().deviceId = title;
            AppState.getInstance().lastQuery = path;
            AppState.getInstance().deviceName = thumb;
            AppState.getInstance().pageIndex = currentIndex;

            if (type.equalsIgnoreCase("PHOTO_OFFLINE")) {
                castMode = 0;
                castByType(0, path, title);
            } else if (type.equalsIgnoreCase("VIDEO_OFFLINE")) {
                RequestBuilder<Drawable> request = Glide.with(CastMediaScreenITGActivity.this).load(thumb);
                DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
                transitionOptions.crossFade(new DrawableCrossFadeFactory.Builder(300).build());
                request.transition(transitionOptions).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop()
                        .into(imageView);
                castMode = 2;
                castByType(2, path, title);
            } else if (type.equalsIgnoreCase("AUDIO_OFFLINE")) {
                castMode = 1;
                castByType(1, path, title);
            } else if (type.equalsIgnoreCase("YOUTUBE_ONLINE")) {
                RequestBuilder<Drawable> request = Glide.with(CastMediaScreenITGActivity.this).load(thumb);
                DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
                transitionOptions.crossFade(new DrawableCrossFadeFactory.Builder(300).build());
                request.transition(transitionOptions).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop()
                        .into(imageView);
                castMode = 2;
                castByType(2, path, title);
            } else if (type.equalsIgnoreCase("PHOTO_ONLINE") || type.equalsIgnoreCase("IMAGE_DRIVER")) {
                castMode = 0;
                castByType(0, path, title);
            } else if (type.equalsIgnoreCase("IPTV")) {
                castMode = 3;
                castByType(3, path, title);
            }
        });
    }

    /**
     * Plays path directly as audio/mp3 with the given title, with no local server, and hands the
     * launch result to AudioLaunchListener. An exception is reported through onVideoCastFailed, so
     * it is logged as a Video failure.
     */
    public static void castAudio(CastMediaScreenITGActivity activity, String path, String title) {
        MediaInfo.Builder audioBuilder = new MediaInfo.Builder(path, "audio/mp3");
        audioBuilder.setTitle(title);
        MediaInfo audioInfo = audioBuilder.build();
        try {
            if (TvConnectionManager.getInstance().tvConnection.getCapability(MediaPlayer.class) != null) {
                TvConnectionManager.getInstance().tvConnection.getCapability(MediaPlayer.class).playMedia(audioInfo, false, new AudioLaunchListener(activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.onVideoCastFailed(e.toString());
        }
    }
}
