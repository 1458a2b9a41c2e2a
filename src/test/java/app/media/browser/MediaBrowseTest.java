/*
 * Opens the media screens under Robolectric over the fake MediaStore from MediaFixtures, checks
 * what each list shows, and taps a row to cast it to a fake TV on loopback. Every opened activity
 * is kept, so tearDown can settle pending TV answers, close the screens and only then stop the TV.
 * A tap with no connected TV starts the TV search screen. With a TV connected it sets AppState's
 * media type and starts the cast screen, which the test opens itself, and the TV's log then shows
 * the file fetched from the phone's server on port 8093. The last test swaps in a provider that
 * always throws, to check that the loaders report errors on the main thread.
 */
package app.media.browser;

import static app.file.server.MediaFixtures.count;
import static app.file.server.MediaFixtures.log;
import static app.file.server.MediaFixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.media.DetailMediaScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.media.MediaFirstScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.drive.callbacks.ItemListCallback;
import app.drive.callbacks.ItemsCallback;
import app.drive.model.FileItem;
import app.drive.model.ItemGroup;
import app.file.server.MediaFixtures;
import app.loader.PhotoAlbumLoadTask;
import app.loader.VideoListLoadTask;
import app.state.AppState;
import faketv.CapabilityTv;

/** Browsing the phone's photos, videos and audio from the MediaStore, and a tap that casts one. */
@RunWith(RobolectricTestRunner.class)
public class MediaBrowseTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Controllers of every screen this test opened, for tearDown to close.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        MediaFixtures.reset();
    }

    @After
    public void tearDown() {
        // Late TV replies are handled while the screens still exist, then the screens are
        // destroyed, and only then does done stop the TVs.
        MediaFixtures.settle();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        MediaFixtures.done();
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup drives the screen through create, start and resume before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private MediaFirstScreenITGActivity browse(String mediaType) {
        Intent intent = new Intent().putExtra("media_type", mediaType);
        return open(MediaFirstScreenITGActivity.class, intent);
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Waits for position + 1 items, e.g. two items for position 1, because the list loads in
        // the background.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // 1 << 30 is MeasureSpec.EXACTLY, so the list is measured at exactly 1000 by 4000 pixels.
        // RecyclerView binds view holders only during layout, so without measure and layout the
        // lookup below would return null.
        list.measure(1000 | (1 << 30), 4000 | (1 << 30));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Opens the screen the tap started, and waits until the TV has fetched what it was handed. */
    private CapabilityTv castStartedFrom(android.app.Activity activity, CapabilityTv tv) {
        // Robolectric records a started activity but does not launch it, so the intent is opened
        // here as a new screen.
        Intent cast = shadowOf(activity).getNextStartedActivity();
        assertEquals(CastMediaScreenITGActivity.class.getName(), cast.getComponent().getClassName());
        open(CastMediaScreenITGActivity.class, cast);
        // Exactly one fetch means the TV downloaded the media once, not twice.
        waitFor(() -> count(tv, "fetch ") == 1);
        return tv;
    }

    @Test
    public void allPhotosAreListedAndATapCastsOneOrAsksForATv() throws Exception {
        File first = MediaFixtures.image(folder.getRoot(), "Camera", "a.jpg", 40);
        File second = MediaFixtures.image(folder.getRoot(), "Screenshots", "b.jpg", 50);
        MediaFirstScreenITGActivity activity = browse("Photo");
        // Both the list and the first page fragment appear asynchronously, so both are waited for
        // before use.
        waitFor(() -> activity.mediaList != null && activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        MediaAllFragment all = (MediaAllFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        waitFor(() -> all.photoAdapter.getItemCount() == 2);
        // For a photo the parent path is the file's own path, not its folder.
        assertEquals(second.getAbsolutePath(), activity.mediaList.get(1).parentPath);
        assertEquals(second.getAbsolutePath(), activity.mediaList.get(1).path);
        assertEquals("b.jpg", activity.mediaList.get(1).name);

        // This tap comes before connectTv, so no TV is set and the app goes to the search screen.
        row(all.recyclerView, 1).itemView.performClick();
        assertEquals(SearchTiViScreenITGActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        CapabilityTv tv = MediaFixtures.connectTv();
        row(all.recyclerView, 1).itemView.performClick();
        assertEquals("PHOTO_OFFLINE", AppState.getInstance().mediaType);
        castStartedFrom(activity, tv);
        // The URL is the phone's server on port 8093 plus the file's absolute path, and the byte
        // count equals the file's length, so the whole picture was served.
        assertTrue(log(tv), log(tv).contains("fetch http://127.0.0.1:8093" + second.getAbsolutePath() + " -> " + second.length() + " bytes image/jpeg"));
        // Casting one photo must leave the other on disk.
        assertTrue(first.exists());
    }

    @Test
    public void videoAlbumsOpenTheirVideosWithTheirLengthAndATapCastsOne() throws Exception {
        MediaFixtures.video(folder.getRoot(), "Camera", "short.mp4", 75000);
        // 3725000 ms is 3725 s, which is 1 hour, 2 minutes and 5 seconds, shown below as 1:02:05.
        File movie = MediaFixtures.video(folder.getRoot(), "Movies", "long.mp4", 3725000);
        CapabilityTv tv = MediaFixtures.connectTv();
        MediaFirstScreenITGActivity activity = browse("Video");
        waitFor(() -> activity.mediaList != null);
        // Page 1 is the albums view, and switching to it without smooth scrolling lets fragment
        // "f1" attach in one pass.
        activity.viewPager.setCurrentItem(1, false);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f1") != null);
        AlbumFragment albums = (AlbumFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
        waitFor(() -> albums.adapter.getItemCount() == 2);
        // Albums follow the order of the rows, so Movies, added second, sits at position 1.
        assertEquals("Movies", albums.adapter.albums.get(1).title);

        row(albums.recyclerView, 1).itemView.performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, album.getIntExtra("TYPE", 0));
        DetailMediaScreenITGActivity detail = open(DetailMediaScreenITGActivity.class, album);
        // The Movies album holds only long.mp4, so its first row is that video.
        RecyclerView.ViewHolder video = row(detail.recyclerView, 0);
        assertEquals("long.mp4", ((TextView) video.itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1:02:05", ((TextView) video.itemView.findViewById(R.id.tv_time)).getText().toString());

        video.itemView.performClick();
        assertEquals("VIDEO_OFFLINE", AppState.getInstance().mediaType);
        castStartedFrom(detail, tv);
        // Every video fixture is 4096 bytes, which is what the TV received.
        assertTrue(log(tv), log(tv).contains("fetch http://127.0.0.1:8093" + movie.getAbsolutePath() + " -> 4096 bytes video/mp4"));
        assertTrue(log(tv), log(tv).contains("mimeType=video/mp4"));
    }

    @Test
    public void songsAreListedAndATapCastsOneAsAudio() throws Exception {
        File song = MediaFixtures.song(folder.getRoot(), "track.mp3", "Morning", "The Band");
        CapabilityTv tv = MediaFixtures.connectTv();
        MediaFirstScreenITGActivity activity = browse("Audio");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        MediaAllFragment all = (MediaAllFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        RecyclerView.ViewHolder row = row(all.recyclerView, 0);
        assertEquals("Morning", ((TextView) row.itemView.findViewById(R.id.tv_song_name)).getText().toString());
        assertEquals("The Band", ((TextView) row.itemView.findViewById(R.id.tv_artist)).getText().toString());

        row.itemView.performClick();
        assertEquals("AUDIO_OFFLINE", AppState.getInstance().mediaType);
        castStartedFrom(activity, tv);
        // The server labels the file audio/mpeg while the cast request sends mimeType audio/mp3,
        // and both strings are checked as they stand.
        assertTrue(log(tv), log(tv).contains("fetch http://127.0.0.1:8093" + song.getAbsolutePath() + " -> 2048 bytes audio/mpeg"));
        assertTrue(log(tv), log(tv).contains("mimeType=audio/mp3"));
    }

    /** The media store as it answers while reading media is not allowed. */
    public static class DeniedMediaStore extends MediaFixtures.FakeMediaStore {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            throw new SecurityException("Permission Denial: reading " + uri);
        }
    }

    @Test
    public void aListThatCannotBeReadIsReportedOnlyAsAnErrorOnTheMainThread() {
        // Replaces the FakeMediaStore that reset registered under the "media" authority.
        Robolectric.setupContentProvider(DeniedMediaStore.class, "media");
        // A bare Activity is enough context for the loaders, with no media screen open.
        Activity activity = open(Activity.class, new Intent());
        // Synchronized because the loaders may call back from other threads, and the assertion
        // below must still see every entry.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        new VideoListLoadTask(activity, new ItemListCallback() {
            @Override
            public void onItemsLoaded(ArrayList<FileItem> items) {
                heard.add(items.size() + " videos");
            }

            @Override
            public void onError(String error) {
                heard.add("videos failed, on the main thread: " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        }).execute();
        new PhotoAlbumLoadTask(activity, new ItemsCallback() {
            @Override
            public void onItemsLoaded(ArrayList<ItemGroup> items) {
                heard.add(items.size() + " albums");
            }

            @Override
            public void onError(String error) {
                heard.add("albums failed, on the main thread: " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        }).execute();
        waitFor(() -> heard.size() >= 2);
        // Waiting a little longer after two reports lets any extra callback arrive, so the exact
        // list below also proves each loader reported only once and never delivered items.
        MediaFixtures.settle();

        // The comparison is order-sensitive: the video error is expected before the album error.
        assertEquals(List.of("videos failed, on the main thread: true", "albums failed, on the main thread: true"), heard);
    }
}
