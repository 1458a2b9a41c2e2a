/*
 * Reads the MediaStore tables through the activity's ContentResolver, newest DATE_ADDED first, and
 * turns each row into a list item. The photo and video lists and albums all go through loadFiles.
 * The list wrappers pass no map; loadAlbums passes an insertion-ordered map that loadFiles fills
 * as it walks the rows, so one query yields both the flat list and the grouping. Audio has its own
 * query, because its rows carry a title and an artist instead of a bucket. The remaining methods
 * are stateless helpers for time text and for the slide animations that callers run right after
 * startActivity or finish.
 */
package app.file.server;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jm.tools.smarttvcast.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.drive.model.FileItem;
import app.drive.model.ItemGroup;
import app.drive.model.LinkItem;

/**
 * The phone's media, read from MediaStore, newest first: all images, all videos (timestamp = the
 * duration in ms), the albums of each, and audio. A FileItem holds the file's absolute path in
 * parentPath (read by the lists, Glide, the file server and the first cast) and in path (read by
 * next and previous), and its display name in name. Also the time format of the lists and the
 * screen transitions that other screens run after starting or leaving one.
 */
public class AppUtils {

    // All images.
    public static ArrayList<FileItem> loadPhotoList(Activity activity) {
        // A null album map skips the BUCKET_DISPLAY_NAME read, so only the flat list is built.
        return loadFiles(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, null);
    }

    // All videos, each with its duration.
    public static ArrayList<FileItem> loadVideoList(Activity activity) {
        // With video set to true, loadFiles adds DURATION to the projection and passes it as the
        // item's fourth constructor argument.
        return loadFiles(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, null);
    }

    // Photo albums.
    public static ArrayList<ItemGroup> loadPhotoAlbums(Activity activity) {
        return loadAlbums(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
    }

    // Video albums.
    public static ArrayList<ItemGroup> loadVideoAlbums(Activity activity) {
        return loadAlbums(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
    }

    // Audio: summary is the track name, title the artist and url the file path.
    public static ArrayList<LinkItem> loadAudioList(Activity activity) {
        ArrayList<LinkItem> songs = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST};
        // The try-with-resources closes the cursor even when getColumnIndexOrThrow throws for a
        // missing column. A null cursor is treated as having no rows, so the result is an empty
        // list.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                LinkItem song = new LinkItem();
                song.url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                song.summary = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                song.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                songs.add(song);
            }
        }
        return songs;
    }

    // Fills albums too when it is given: one ItemGroup per album, in the order each first appears.
    public static ArrayList<FileItem> loadFiles(Activity activity, Uri uri, boolean video, Map<String, ItemGroup> albums) {
        ArrayList<FileItem> items = new ArrayList<>();
        // Only the video projection has the duration column. Reading it for images would make
        // getColumnIndexOrThrow throw, which is why the read below is gated on video too.
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                long duration = video ? cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)) : 0;
                FileItem item = new FileItem(name, path, path, duration);
                items.add(item);
                if (albums != null) {
                    // Albums are keyed by bucket name alone, so two folders with the same name in
                    // different places merge into one group. A null bucket name becomes a null
                    // key, which the LinkedHashMap from loadAlbums accepts.
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                    if (!albums.containsKey(title)) {
                        albums.put(title, new ItemGroup(title, new ArrayList<FileItem>()));
                    }
                    // The same FileItem object sits in both the flat list and its album; it is not
                    // copied.
                    albums.get(title).getItems().add(item);
                }
            }
        }
        return items;
    }

    public static ArrayList<ItemGroup> loadAlbums(Activity activity, Uri uri, boolean video) {
        // LinkedHashMap keeps albums in first-seen order. Because rows come newest first, the
        // album holding the newest file comes first.
        Map<String, ItemGroup> albums = new LinkedHashMap<>();
        loadFiles(activity, uri, video, albums);
        // The flat list that loadFiles returns is dropped; only the groups are kept.
        return new ArrayList<>(albums.values());
    }

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour: 75000 gives "1:15", 3725000 "1:02:05".
     */
    public static String formatTime(long millis) {
        // Integer division drops the remainder, so 1999 ms shows as 0:01.
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
        }
        // Below an hour the minutes are not padded, so 59 min 59 s gives 59:59 and 65 s gives
        // 1:05.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    // The screen just started slides in from the right.
    public static void afterStartActivity(Activity activity) {
        // This only picks the animations, so it takes effect only when it runs right after
        // startActivity or finish.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * It only runs the same slide-in transition as afterStartActivity.
     */
    public static void handleLaunch(Activity activity) {
        afterStartActivity(activity);
    }

    /**
     * It only runs the slide-in transition of afterStartActivity; nothing is stored.
     */
    public static void markTutorialOpened(Activity activity) {
        afterStartActivity(activity);
    }

    // The screen just finished leaves to the right.
    public static void onScreenExit(Activity activity) {
        // This is the reverse of afterStartActivity: the incoming screen enters from the left
        // while the leaving one slides out to the right. Call it right after finish.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
