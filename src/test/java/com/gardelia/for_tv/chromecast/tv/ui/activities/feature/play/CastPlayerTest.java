/*
 * Robolectric tests of the cast player against a fake capability TV that fetches each URL it is
 * sent and logs every call in received. setUp connects the TV and writes three photos and two
 * videos into a temporary folder. open puts the chosen list and index into AppState as the album
 * screen does and builds the player. Assertions read the TV's log: fetched lists the fetched URLs
 * in order, and waitForFetches waits for a fetch count and then insists it is exact, which is how
 * the tests prove that each action casts once. tearDown destroys the player only if the test
 * hasn't done so already, then finishes the fixtures.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play;

import static app.file.server.MediaFixtures.count;
import static app.file.server.MediaFixtures.log;
import static app.file.server.MediaFixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.drive.model.FileItem;
import app.file.server.MediaFixtures;
import app.state.AppState;
import app.ui.dialog.QuestionFormDialog;
import faketv.CapabilityTv;

/** The cast player with a fake TV: what reaches the TV for photos and videos, and its controls. */
@RunWith(RobolectricTestRunner.class)
public class CastPlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The TV that MediaFixtures.connectTv connected; the tests read its received log while entries
     * may still be added to it.
     */
    private CapabilityTv tv;
    private ActivityController<CastMediaScreenITGActivity> controller;
    private final List<File> photos = new ArrayList<>();
    private final List<File> videos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        MediaFixtures.reset();
        tv = MediaFixtures.connectTv();
        for (int i = 0; i < 3; i++) {
            photos.add(MediaFixtures.image(folder.getRoot(), "Camera", "photo" + i + ".jpg", 64 + i));
        }
        // The last argument is the duration in milliseconds: 30000 shows as 0:30 in the
        // video-controls test.
        videos.add(MediaFixtures.video(folder.getRoot(), "Camera", "first.mp4", 30000));
        videos.add(MediaFixtures.video(folder.getRoot(), "Camera", "second.mp4", 60000));
    }

    @After
    public void tearDown() {
        MediaFixtures.settle();
        // Null when a test has already destroyed the player itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        MediaFixtures.done();
    }

    /** Opens the player on files[index] as the album screen does. */
    private CastMediaScreenITGActivity open(String type, List<File> files, int index) {
        ArrayList<FileItem> items = new ArrayList<>();
        for (File file : files) {
            items.add(new FileItem(file.getName(), file.getAbsolutePath(), file.getAbsolutePath()));
        }
        // deviceId, lastQuery, deviceName and pageIndex come from the chosen item and index, and
        // the fetches in these tests show the player starting on items[index].
        AppState.getInstance().deviceId = items.get(index).name;
        AppState.getInstance().lastQuery = items.get(index).parentPath;
        AppState.getInstance().mediaType = type;
        AppState.getInstance().deviceName = items.get(index).parentPath;
        AppState.getInstance().pageIndex = index;
        AppState.getInstance().setDevices(items);
        controller = Robolectric.buildActivity(CastMediaScreenITGActivity.class).setup();
        return controller.get();
    }

    private static String url(File file) {
        return "http://127.0.0.1:8093" + file.getAbsolutePath();
    }

    /** The URLs the TV fetched, in order. */
    private List<String> fetched() {
        List<String> urls = new ArrayList<>();
        // Reads under the list's lock because entries may still be added while the loop runs.
        synchronized (tv.received) {
            for (String line : tv.received) {
                if (line.startsWith("fetch ")) {
                    // A line of the form "fetch <url> -> ..." yields the text from the sixth
                    // character up to the next space, which is the URL alone.
                    urls.add(line.substring(6, line.indexOf(' ', 6)));
                }
            }
        }
        return urls;
    }

    private void waitForFetches(int n) {
        waitFor(() -> count(tv, "fetch ") >= n);
        // Runs the main-looper work posted after the fetch, so UI updates and any further cast
        // have happened before the count is taken.
        shadowOf(Looper.getMainLooper()).idle();
        // Equal rather than at least: a second cast of the same file pushes the count past n and
        // fails here, with the log as the message.
        assertEquals(log(tv), n, count(tv, "fetch "));
    }

    @Test
    public void aPhotoGoesToTheTvFromTheFileServerAndIsFetchedWhole() {
        CastMediaScreenITGActivity activity = open("PHOTO_OFFLINE", photos, 1);

        waitForFetches(1);
        // The TV receives the whole file, its length in bytes, as image/jpeg, and the casting
        // dialog closes afterwards.
        assertTrue(log(tv), log(tv).contains("fetch " + url(photos.get(1)) + " -> " + photos.get(1).length() + " bytes image/jpeg"));
        waitFor(() -> !activity.loadingDialog.isShowing());
    }

    @Test
    public void aPhotoOrAVideoWhoseNameHasASpaceIsServedToo() throws Exception {
        File photo = MediaFixtures.image(folder.getRoot(), "Camera", "my photo.jpg", 48);
        open("PHOTO_OFFLINE", List.of(photo), 0);
        waitForFetches(1);
        // The first player is destroyed before the second opens; open reassigns controller, so
        // tearDown only handles the last one.
        controller.pause().stop().destroy();
        File video = MediaFixtures.video(folder.getRoot(), "Camera", "my clip.mp4", 30000);
        open("VIDEO_OFFLINE", List.of(video), 0);
        waitForFetches(2);

        assertTrue(log(tv), log(tv).contains("fetch " + url(photo).replace(" ", "%20") + " -> " + photo.length() + " bytes image/jpeg"));
        // Both fetches request the path with its space encoded as %20; the video is logged as 4096
        // bytes of video/mp4.
        assertTrue(log(tv), log(tv).contains("fetch " + url(video).replace(" ", "%20") + " -> 4096 bytes video/mp4"));
    }

    @Test
    public void nextAndPreviousCastTheNeighbourOnceAndWrapAround() {
        // Trace from index 0 of three: next gives 1, back gives 0, back again wraps to 2, and next
        // wraps to 0, which gives the five fetches asserted below.
        CastMediaScreenITGActivity activity = open("PHOTO_OFFLINE", photos, 0);
        waitForFetches(1);

        activity.findViewById(R.id.rlNext).performClick();
        waitForFetches(2);
        activity.findViewById(R.id.rlBack).performClick();
        waitForFetches(3);
        activity.findViewById(R.id.rlBack).performClick();
        waitForFetches(4);
        assertEquals(2, activity.currentIndex);
        activity.findViewById(R.id.rlNext).performClick();
        waitForFetches(5);

        assertEquals(List.of(url(photos.get(0)), url(photos.get(1)), url(photos.get(0)), url(photos.get(2)), url(photos.get(0))), fetched());
        assertEquals(0, activity.currentIndex);
    }

    @Test
    public void aThumbnailTapOrASwipeCastsThatPhoto() {
        CastMediaScreenITGActivity activity = open("PHOTO_OFFLINE", photos, 0);
        waitForFetches(1);

        RecyclerView strip = activity.imageRecycler;
        // A RecyclerView has no view holders until it is measured and laid out, so the strip is
        // given a fixed size first.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1000, 200);
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitForFetches(2);
        // Changing the pager's page casts that photo as well, so the swipe to page 1 is the third
        // fetch.
        activity.viewPager.setCurrentItem(1);
        waitForFetches(3);

        assertEquals(List.of(url(photos.get(0)), url(photos.get(2)), url(photos.get(1))), fetched());
    }

    @Test
    public void theSlideshowCastsTheNextPhotoEveryEightSecondsUntilStopped() {
        CastMediaScreenITGActivity activity = open("PHOTO_OFFLINE", photos, 0);
        waitForFetches(1);

        activity.findViewById(R.id.rlt_play_pause_media_player).performClick();
        assertEquals(View.VISIBLE, activity.timeCountText.getVisibility());
        // idleFor moves the main looper's clock on by eight seconds, the slideshow interval, and
        // runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        waitForFetches(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        waitForFetches(3);
        activity.findViewById(R.id.rlt_play_pause_media_player).performClick();
        // After the second tap, twenty more seconds pass with no further fetch, and the countdown
        // text is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        assertEquals(View.GONE, activity.timeCountText.getVisibility());
        assertEquals(List.of(url(photos.get(0)), url(photos.get(1)), url(photos.get(2))), fetched());
    }

    @Test
    public void closingTheScreenStopsTheSlideshow() {
        CastMediaScreenITGActivity activity = open("PHOTO_OFFLINE", photos, 0);
        waitForFetches(1);

        activity.findViewById(R.id.rlt_play_pause_media_player).performClick();
        // Destroying the player while the slideshow runs must cancel its pending steps; controller
        // is set to null so tearDown skips it.
        controller.pause().stop().destroy();
        controller = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        MediaFixtures.settle();

        assertEquals(List.of(url(photos.get(0))), fetched());
    }

    @Test
    public void rotateCastsATurnedCopyOfThePhoto() {
        CastMediaScreenITGActivity activity = open("PHOTO_OFFLINE", photos, 0);
        waitForFetches(1);

        // Rotating casts a new file under the cache directory whose name begins with cast_90_, not
        // the original path.
        activity.findViewById(R.id.rlRote).performClick();
        waitForFetches(2);

        assertEquals(90f, activity.rotation, 0f);
        String copy = fetched().get(1);
        assertTrue(copy, copy.startsWith("http://127.0.0.1:8093" + activity.getCacheDir() + "/cast_90_"));
    }

    @Test
    public void theVideoControlsReachTheTv() {
        CastMediaScreenITGActivity activity = open("VIDEO_OFFLINE", videos, 0);
        waitForFetches(1);
        assertTrue(log(tv), log(tv).contains("fetch " + url(videos.get(0)) + " -> 4096 bytes video/mp4"));
        waitFor(() -> activity.durationText.getText().toString().equals("0:30"));
        assertEquals(30000, activity.seekBar.getMax());
        assertTrue(activity.seekBar.isEnabled());

        // Two taps pause and then resume, which the log shows as pause before play.
        activity.findViewById(R.id.rl_pause_video).performClick();
        activity.findViewById(R.id.rl_pause_video).performClick();
        // In video mode the next button seeks forward 15000 ms from the current progress.
        int forward = activity.seekBar.getProgress() + 15000;
        activity.findViewById(R.id.rlt_next_media_player).performClick();
        activity.seekBar.setProgress(20000);
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.seekBar);
        activity.findViewById(R.id.rlt_volume_up_media_player).performClick();
        // Volume moves in steps of 0.01, so up, up, down logs 0.01, 0.02, 0.01.
        activity.findViewById(R.id.rlt_volume_up_media_player).performClick();
        activity.findViewById(R.id.rlt_volume_down_media_player).performClick();
        activity.findViewById(R.id.ll_mute).performClick();
        waitFor(() -> count(tv, "VolumeControl.setMute") == 1);
        // Waits until the playback time has moved from 0:00 before stopping.
        waitFor(() -> !activity.timeText.getText().toString().equals("0:00"));
        activity.findViewById(R.id.ll_stopVideo).performClick();
        // Stop closes the launch session exactly once.
        waitFor(() -> count(tv, "LaunchSession.close") == 1);

        String log = log(tv);
        assertTrue(log, log.indexOf("MediaControl.pause") < log.indexOf("MediaControl.play"));
        assertTrue(log, log.contains("MediaControl.seek position=" + forward));
        assertTrue(log, log.contains("MediaControl.seek position=20000"));
        assertTrue(log, log.contains("VolumeControl.setVolume volume=0.01\nVolumeControl.setVolume volume=0.02\nVolumeControl.setVolume volume=0.01"));
        assertTrue(log, log.contains("VolumeControl.setMute mute=true"));
    }

    @Test
    public void videoNextAndPreviousCastTheNeighbourOnce() {
        CastMediaScreenITGActivity activity = open("VIDEO_OFFLINE", videos, 0);
        waitForFetches(1);

        // With two videos both directions reach the other one: next from 0 gives 1, back gives 0,
        // and back again wraps to 1.
        activity.findViewById(R.id.rlNextVideo).performClick();
        waitForFetches(2);
        activity.findViewById(R.id.rlBackVideo).performClick();
        waitForFetches(3);
        activity.findViewById(R.id.rlBackVideo).performClick();
        waitForFetches(4);

        assertEquals(List.of(url(videos.get(0)), url(videos.get(1)), url(videos.get(0)), url(videos.get(1))), fetched());
    }

    @Test
    public void theQueuePlaysATappedVideoAndRemovesOne() {
        CastMediaScreenITGActivity activity = open("VIDEO_OFFLINE", videos, 0);
        waitForFetches(1);

        activity.findViewById(R.id.ll_show_list).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        RecyclerView queue = sheet.findViewById(R.id.rcv_quickly_list);
        queue.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        queue.layout(0, 0, 1000, 1000);
        // Tapping the second queue row casts that video and dismisses the sheet.
        queue.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitForFetches(2);
        assertFalse(sheet.isShowing());
        assertEquals(url(videos.get(1)), fetched().get(1));

        activity.findViewById(R.id.ll_show_list).performClick();
        // The sheet is opened again and its list measured anew, because the first sheet was
        // dismissed.
        queue = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_quickly_list);
        queue.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        queue.layout(0, 0, 1000, 1000);
        // Removing the first item while the second plays leaves one item, second.mp4, and the
        // current index shifts from 1 to 0.
        queue.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imv_close).performClick();

        assertEquals(1, activity.mediaItems.size());
        assertEquals("second.mp4", activity.mediaItems.get(0).name);
        assertEquals(0, activity.currentIndex);
    }

    @Test
    public void aFailedCastClosesTheCastingDialog() {
        // Deleting the third photo makes its fetch fail, and the player must still close its
        // casting dialog.
        assertTrue(photos.get(2).delete());
        CastMediaScreenITGActivity activity = open("PHOTO_OFFLINE", photos, 2);

        waitFor(() -> count(tv, "fetch ") == 1 && !activity.loadingDialog.isShowing());
        assertTrue(log(tv), log(tv).contains("fetch " + url(photos.get(2)) + " failed"));
    }

    @Test
    public void backShowsTheCastFeedbackFormOnlyTheFirstTime() {
        CastMediaScreenITGActivity activity = open("PHOTO_OFFLINE", photos, 0);
        // The first back press shows the QuestionFormDialog, records show_feedback_cast in
        // "app-content" and keeps the screen open.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QuestionFormDialog);
        assertTrue(activity.getSharedPreferences("app-content", Context.MODE_PRIVATE).getBoolean("show_feedback_cast", false));
        assertFalse(activity.isFinishing());
        controller.pause().stop().destroy();

        // The preference survives into the second player, so its back press finishes the screen at
        // once.
        CastMediaScreenITGActivity second = open("PHOTO_OFFLINE", photos, 0);
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }
}
