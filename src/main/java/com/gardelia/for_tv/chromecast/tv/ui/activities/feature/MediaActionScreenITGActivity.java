/*
 * Receives a shared image or video through its launching intent, previews it, and hands it to the
 * cast player screen. initData registers with EventBus, finds the views and routes every click to
 * onClick. initView then reads the intent's MIME type, sets mediaType to 1 for images or 2 for
 * anything else, and starts PhotoLoadTask or VideoLoadTask to turn the URI into FileItem entries.
 * Those tasks fill mediaItems through callbacks. Casting copies the first item and the whole list
 * into the AppState singleton before starting CastMediaScreenITGActivity. Cast state comes from
 * TvConnectionManager, and TimedToken events refresh the icon and hide the premium button and ad
 * container.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.airbnb.lottie.LottieAnimationView;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.guide.GiftAdsScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.main.MainScreenITGActivity;
import com.gardelia.to.smart.tv.utils.FileUtils;
import com.jm.tools.smarttvcast.R;
import com.bumptech.glide.Glide;

import app.base.BaseAdActivity;
import app.drive.callbacks.ItemListCallback;
import app.drive.model.FileItem;
import app.drive.model.TimedToken;
import app.state.AppState;
import app.state.TvConnectionManager;
import app.ui.dialog.DisconnectDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class MediaActionScreenITGActivity extends BaseAdActivity implements View.OnClickListener {

    /**
     * Taken from the intent's data, or else from the first clip-data item; stays null when both
     * are absent.
     */
    public Uri mediaUri;
    public ImageView castConnectButton;
    public ImageView castPremiumButton;
    public ImageView backButton;
    /**
     * Null until a load task delivers a non-empty list; a load that returns nothing leaves it as
     * it was.
     */
    public ArrayList<FileItem> mediaItems;
    /**
     * Stays 0 until initView reads a MIME type, becomes 1 for a type containing "image" and 2 for
     * any other non-empty type; onClick uses 1 to choose the photo cast path.
     */
    public int mediaType = 0;
    public ViewGroup adsContainer;
    public ImageView photoView;
    public TextView startCastButton;
    public ProgressBar loadingBar;
    public TextView titleView;
    public LottieAnimationView giftAdsView;
    public LinearLayout videoContainer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_media_action;
    }

    @Override
    public void onBackPressed() {
        // Back always starts the main screen with a slide animation and finishes this one, instead
        // of returning to whatever launched it.
        startActivity(new Intent(this, MainScreenITGActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    @Override
    public void onClick(View view) {
        // One handler for every button wired in initData, dispatched by view id.
        switch (view.getId()) {
            case R.id.btn_startCast:
                // Casting needs a live connection; without one the user is sent to the TV search
                // screen and nothing is cast.
                if (TvConnectionManager.getInstance().isConnected()) {
                    // Images take the photo path; mediaType 0 or 2 falls through to the video path
                    // below.
                    if (mediaType == 1) {
                        castPhoto();
                        return;
                    }
                    try {
                        // An empty list casts nothing. Any exception in this block, such as
                        // mediaItems not yet being filled by the video task, is printed and the
                        // click ends.
                        if (!mediaItems.isEmpty()) {
                            Intent intent = new Intent(this, CastMediaScreenITGActivity.class);
                            // The cast screen gets no extras here; its input is written into the
                            // AppState singleton first: the first item's path and parentPath, the
                            // "VIDEO_OFFLINE" mode, page 0 and the full item list.
                            AppState.getInstance().deviceId = mediaItems.get(0).path;
                            AppState.getInstance().lastQuery = mediaItems.get(0).parentPath;
                            AppState.getInstance().mediaType = "VIDEO_OFFLINE";
                            AppState.getInstance().deviceName = mediaItems.get(0).parentPath;
                            AppState.getInstance().pageIndex = 0;
                            AppState.getInstance().setDevices(mediaItems);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    SearchTiViScreenITGActivity.launch(this);
                    return;
                }
            case R.id.cast_connect:
                // When connected, a disconnect dialog seeded with the manager's status appears;
                // otherwise the search screen opens.
                if (TvConnectionManager.getInstance().isConnected()) {
                    final DisconnectDialog dialog = new DisconnectDialog(this, TvConnectionManager.getInstance().getStatus());
                    dialog.listener = new DisconnectDialog.DisconnectListener() {
                        @Override
                        public void disconnect() {
                            TvConnectionManager.getInstance().disconnect();
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (castConnectButton != null) {
                                // After disconnecting, the icon is re-read from the manager. This
                                // path uses ic_white_no_connect for the not-connected state, while
                                // the other refreshes in this class use ic_cast_not_connect.
                                castConnectButton.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_white_no_connect);
                            }
                        }

                        @Override
                        public void cancel() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    };
                    dialog.show();
                    return;
                }
                SearchTiViScreenITGActivity.launch(this);
                return;
            case R.id.cast_premium:
                // Goes straight to the photo cast path without checking the connection or
                // mediaType.
                castPhoto();
                return;
            case R.id.imv_back:
                startActivity(new Intent(this, MainScreenITGActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
                return;
            case R.id.lav_gift_ads:
                // Opens the gift-ads screen through the base class's openActivity.
                openActivity(GiftAdsScreenITGActivity.class);
                return;
            default:
                return;
        }
    }



    /**
     * Copies the first item and the whole list into AppState with mode "PHOTO_OFFLINE" and page 0,
     * then starts the cast screen with the "MediaAction" extra set to "Photo". It does nothing
     * while mediaItems is null or empty, and any exception is printed rather than thrown.
     */
    public final void castPhoto() {
        if (mediaItems != null && !mediaItems.isEmpty() && mediaItems.size() > 0) {
            try {
                Intent intent = new Intent(this, CastMediaScreenITGActivity.class);
                AppState.getInstance().deviceId = mediaItems.get(0).path;
                AppState.getInstance().lastQuery = mediaItems.get(0).parentPath;
                AppState.getInstance().mediaType = "PHOTO_OFFLINE";
                AppState.getInstance().deviceName = mediaItems.get(0).parentPath;
                AppState.getInstance().setDevices(mediaItems);
                AppState.getInstance().pageIndex = 0;
                intent.putExtra("MediaAction", "Photo");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView() {
        // An intent whose MIME type is null or empty skips all loading, leaving mediaType at 0 and
        // mediaItems null. This method relies on initData having already looked up photoView,
        // videoContainer and titleView.
        if (getIntent().getType() != null && !getIntent().getType().isEmpty()) {
            if (getIntent().getType().contains("image")) {
                mediaType = 1;
                if (getIntent().getData() != null) {
                    mediaUri = getIntent().getData();
                } else if (getIntent().getClipData() != null) {
                    mediaUri = getIntent().getClipData().getItemAt(0).getUri();
                }
                photoView.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.GONE);
                titleView.setText(getString(R.string.cast_photo));
                // Glide previews the URI directly, while PhotoLoadTask separately resolves it to a
                // filesystem path for casting.
                Glide.with(this).load(mediaUri).into(photoView);
                new PhotoLoadTask(this, new ItemListCallback() {
                    @Override
                    public void onItemsLoaded(ArrayList<FileItem> files) {
                        // An empty result leaves mediaItems unchanged, so castPhoto then does
                        // nothing.
                        if (files.size() > 0) {
                            mediaItems = new ArrayList<>();
                            mediaItems.addAll(files);
                        }
                    }

                    // Load errors are ignored here; the task still follows up with onItemsLoaded,
                    // carrying whatever list it built.
                    @Override
                    public void onError(String message) {
                    }
                }, mediaUri).execute(new Void[0]);
                return;
            }
            // Any non-image type lands here, so the screen switches to the video container.
            mediaType = 2;
            photoView.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            if (getIntent().getData() != null) {
                mediaUri = getIntent().getData();
            } else if (getIntent().getClipData() != null) {
                mediaUri = getIntent().getClipData().getItemAt(0).getUri();
            }
            titleView.setText(getString(R.string.cast_videos));
            // VideoLoadTask shows the progress bar itself; the bar is hidden only once the player
            // reports it is prepared.
            new VideoLoadTask(this, mediaUri, new ItemListCallback() {
                @Override
                public void onItemsLoaded(ArrayList<FileItem> files) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Plays the first file from its parentPath, where the loaders store
                            // the resolved filesystem path, with standard media controls attached.
                            if (files.size() > 0) {
                                mediaItems = new ArrayList<>();
                                mediaItems.addAll(files);
                                VideoView videoView = findViewById(R.id.myvideoview);
                                videoView.setVideoPath(files.get(0).parentPath);
                                videoView.setMediaController(new MediaController(MediaActionScreenITGActivity.this));
                                videoView.start();
                                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingBar.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });

                }

                @Override
                public void onError(String message) {

                }
            }).execute(new Void[0]);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Receives TimedToken events on the main thread while the registration from initData is
     * active. Each event refreshes the cast icon and hides the premium button and ad container;
     * failures are printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimedToken event) {
        try {
            if (castConnectButton != null) {
                castConnectButton.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
            }
            if (castPremiumButton != null) {
                castPremiumButton.setVisibility(View.GONE);
            }
            adsContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Re-applies the same cast icon and hidden views on every return, before the base class's
        // onResume runs.
        if (castConnectButton != null) {
            castConnectButton.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        }
        if (castPremiumButton != null) {
            castPremiumButton.setVisibility(View.GONE);
        }
        if (giftAdsView != null) {
            giftAdsView.setVisibility(View.GONE);
        }
        if (adsContainer != null) {
            adsContainer.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void initData() {
        // This registration pairs with the unregister in onDestroy and lets onMessageEvent receive
        // events.
        EventBus.getDefault().register(this);
        photoView = findViewById(R.id.imv_photoAction);
        backButton = findViewById(R.id.imv_back);
        castPremiumButton = findViewById(R.id.cast_premium);
        castConnectButton = findViewById(R.id.cast_connect);
        giftAdsView = findViewById(R.id.lav_gift_ads);
        titleView = findViewById(R.id.tv_title);
        adsContainer = findViewById(R.id.main_ads_native);
        startCastButton = findViewById(R.id.btn_startCast);
        videoContainer = findViewById(R.id.linear_videoView);
        loadingBar = findViewById(R.id.progressBar);
        // INVISIBLE keeps the view's layout space for now; onResume later sets it to GONE.
        giftAdsView.setVisibility(View.INVISIBLE);
        // Every button routes to the shared onClick switch.
        backButton.setOnClickListener(this);
        castConnectButton.setOnClickListener(this);
        castPremiumButton.setOnClickListener(this);
        startCastButton.setOnClickListener(this);
        if (castConnectButton != null) {
            castConnectButton.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        }
    }

    /**
     * Background task that turns the shared image URI into FileItem entries with fileType 1. It
     * stores the filesystem path in parentPath, leaves path empty, and hands the list to the
     * callback on the UI thread. As an inner class it belongs to this activity instance.
     */
    public class PhotoLoadTask extends AsyncTask<Void, String, ArrayList<FileItem>> {
        public Activity activity;
        public ItemListCallback callback;
        public Uri uri;

        @Override
        public ArrayList<FileItem> doInBackground(Void... voids) {
            try {
                ArrayList<FileItem> photoFiles = new ArrayList<>();
                // From Android 10 (Q) on, the URI is queried through the content resolver and each
                // row's DATA column is read. Only paths containing "/storage/" are kept, such as
                // "/storage/emulated/0/DCIM/a.jpg".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Cursor cursor = null;
                    try {
                        cursor = activity.getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null) {
                            int pathIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                            int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                            while (cursor.moveToNext()) {
                                cursor.getString(nameIndex);
                                String path = cursor.getString(pathIndex);
                                if (path.contains("/storage/")) {
                                    FileItem photoItem = new FileItem();
                                    photoItem.path = "";
                                    photoItem.parentPath = path;
                                    photoItem.fileType = 1;
                                    photoFiles.add(photoItem);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(e.toString());
                        }
                    } finally {
                        // The cursor is closed on every exit from the query block.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (uri != null) {
                    String path = uri.getPath();
                    if (path != null) {
                        if (path.contains("external/")) {
                            try {
                                String realPath = FileUtils.getRealPath(activity, uri);
                                // A null real path adds nothing, leaving the list empty.
                                if (realPath != null) {
                                    FileItem photoItem = new FileItem();
                                    photoItem.path = "";
                                    photoItem.parentPath = realPath;
                                    photoItem.fileType = 1;
                                    photoFiles.add(photoItem);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            FileItem photoItem = new FileItem();
                            photoItem.path = "";
                            photoItem.parentPath = path;
                            photoItem.fileType = 1;
                            photoFiles.add(photoItem);
                        }
                    }
                }
                return photoFiles;
            } catch (Exception e) {
                e.printStackTrace();
                ItemListCallback itemListCallback = callback;
                if (itemListCallback != null) {
                    itemListCallback.onError(e.toString());
                }
                return new ArrayList<>();
            }
        }

        @Override
        public void onPostExecute(ArrayList<FileItem> photoFiles) {
            super.onPostExecute(photoFiles);
            ItemListCallback itemListCallback = callback;
            if (itemListCallback != null) {
                itemListCallback.onItemsLoaded(photoFiles);
            }
        }

        public PhotoLoadTask(Activity activity, ItemListCallback callback, Uri uri) {
            this.activity = activity;
            this.callback = callback;
            this.uri = uri;
        }
    }

    /**
     * Uses the same resolution rules as PhotoLoadTask, but marks entries with fileType 2 and shows
     * the activity's progress bar when the background work starts. Its constructor takes the URI
     * before the callback, unlike PhotoLoadTask.
     */
    public class VideoLoadTask extends AsyncTask<Void, String, ArrayList<FileItem>> {
        public Uri uri;
        public Activity activity;
        public ItemListCallback callback;

        @Override
        public ArrayList<FileItem> doInBackground(Void... voids) {
            // Views may only be touched on the UI thread, so the bar is shown through
            // runOnUiThread from the background thread.
            activity.runOnUiThread(() -> loadingBar.setVisibility(View.VISIBLE));
            try {
                ArrayList<FileItem> videoFiles = new ArrayList<>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Cursor cursor = null;
                    try {
                        cursor = activity.getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null) {
                            int pathIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                            int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                            while (cursor.moveToNext()) {
                                cursor.getString(nameIndex);
                                String path = cursor.getString(pathIndex);
                                // Same "/storage/" filter as the photo task; rows outside it are
                                // skipped.
                                if (path.contains("/storage/")) {
                                    FileItem videoFile = new FileItem();
                                    videoFile.path = "";
                                    videoFile.parentPath = path;
                                    videoFile.fileType = 2;
                                    videoFiles.add(videoFile);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(e.toString());
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (uri != null) {
                    String path = uri.getPath();
                    if (path != null) {
                        // Same below-Q split as the photo task: paths containing "external/" go
                        // through FileUtils.getRealPath, and others are used directly.
                        if (path.contains("external/")) {
                            try {
                                String realPath = FileUtils.getRealPath(activity, uri);
                                if (realPath != null) {
                                    FileItem videoFile = new FileItem();
                                    videoFile.path = "";
                                    videoFile.parentPath = realPath;
                                    videoFile.fileType = 2;
                                    videoFiles.add(videoFile);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            FileItem videoFile = new FileItem();
                            videoFile.path = "";
                            videoFile.parentPath = path;
                            videoFile.fileType = 2;
                            videoFiles.add(videoFile);
                        }
                    }
                }
                return videoFiles;
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(e.toString());
                }
                return new ArrayList<>();
            }
        }

        @Override
        public void onPostExecute(ArrayList<FileItem> videoFiles) {
            super.onPostExecute(videoFiles);
            if (callback != null) {
                callback.onItemsLoaded(videoFiles);
            }
        }

        public VideoLoadTask(Activity activity, Uri uri, ItemListCallback callback) {
            this.activity = activity;
            this.callback = callback;
            this.uri = uri;
        }
    }
}
