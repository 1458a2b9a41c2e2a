/*
 * Tests MediaActionScreenITGActivity as the target of ACTION_SEND and ACTION_VIEW intents.
 * MediaFixtures creates media under a temporary storage/emulated/0/DCIM folder and connects a TV,
 * and the tests assert that the activity maps the content URI to that file. The activity previews
 * the photo or video and, on the cast button, starts CastMediaScreenITGActivity. That screen's
 * fetch from the local file server is then read from the TV's log. Every controller is kept in
 * opened so tearDown can settle pending work and destroy each activity before MediaFixtures.done.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature;

import static app.file.server.MediaFixtures.count;
import static app.file.server.MediaFixtures.log;
import static app.file.server.MediaFixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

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
import java.util.List;

import app.file.server.MediaFixtures;
import faketv.CapabilityTv;

/** The share target: a photo or video another app shares or opens here is previewed and cast. */
@RunWith(RobolectricTestRunner.class)
public class MediaActionScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Holds every controller built in a test, so tearDown can pause, stop and destroy them in
     * creation order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private CapabilityTv tv;
    private File storage;

    @Before
    public void setUp() throws Exception {
        MediaFixtures.reset();
        tv = MediaFixtures.connectTv();
        // The path copies the device's external storage layout.
        storage = folder.newFolder("storage", "emulated", "0", "DCIM");
    }

    @After
    public void tearDown() {
        MediaFixtures.settle();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        MediaFixtures.done();
    }

    private MediaActionScreenITGActivity share(Intent intent) {
        // Builds the activity with the given intent and records its controller in opened.
        ActivityController<MediaActionScreenITGActivity> controller = Robolectric.buildActivity(MediaActionScreenITGActivity.class, intent).setup();
        opened.add(controller);
        MediaActionScreenITGActivity activity = controller.get();
        // mediaItems is assigned asynchronously, so callers get the activity only once it is set.
        waitFor(() -> activity.mediaItems != null);
        return activity;
    }

    /**
     * Clicks the cast button, checks that the cast screen was started and builds it from the same
     * intent.
     */
    private CastMediaScreenITGActivity startCast(MediaActionScreenITGActivity activity) {
        activity.startCastButton.performClick();
        Intent cast = shadowOf(activity).getNextStartedActivity();
        assertEquals(CastMediaScreenITGActivity.class.getName(), cast.getComponent().getClassName());
        ActivityController<CastMediaScreenITGActivity> controller = Robolectric.buildActivity(CastMediaScreenITGActivity.class, cast).setup();
        opened.add(controller);
        // Returns only after exactly one fetch, so later log checks see this cast.
        waitFor(() -> count(tv, "fetch ") == 1);
        return controller.get();
    }

    @Test
    public void aSharedPhotoIsPreviewedAndCast() throws Exception {
        File photo = MediaFixtures.image(storage, "DCIM", "shared.jpg", 30);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
        // The URI travels as ClipData with an empty label, not as an extra.
        send.setClipData(ClipData.newRawUri("", Uri.parse("content://media/external/images/media/1")));
        MediaActionScreenITGActivity activity = share(send);
        assertEquals(View.VISIBLE, activity.photoView.getVisibility());
        assertEquals(photo.getAbsolutePath(), activity.mediaItems.get(0).parentPath);

        CastMediaScreenITGActivity cast = startCast(activity);

        // The cast screen hides its rcvImage list for this shared photo.
        assertEquals(View.GONE, cast.findViewById(R.id.rcvImage).getVisibility());
        assertTrue(log(tv), log(tv).contains("fetch http://127.0.0.1:8093" + photo.getAbsolutePath() + " -> " + photo.length() + " bytes image/jpeg"));
    }

    @Test
    public void anOpenedVideoPlaysHereAndIsCast() throws Exception {
        File video = MediaFixtures.video(storage, "DCIM", "opened.mp4", 10000);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://media/external/video/media/1"), "video/mp4");
        MediaActionScreenITGActivity activity = share(view);
        assertEquals(View.VISIBLE, activity.videoContainer.getVisibility());
        assertEquals(video.getAbsolutePath(), shadowOf((android.widget.VideoView) activity.findViewById(R.id.myvideoview)).getVideoPath());

        startCast(activity);

        assertTrue(log(tv), log(tv).contains("fetch http://127.0.0.1:8093" + video.getAbsolutePath() + " -> 4096 bytes video/mp4"));
    }

    @Test
    public void aVideoSharedWithoutAUriOpensWithNothingToCast() {
        // An ACTION_SEND video with no URI at all still shows the video container.
        ActivityController<MediaActionScreenITGActivity> controller = Robolectric.buildActivity(MediaActionScreenITGActivity.class,
                new Intent(Intent.ACTION_SEND).setType("video/mp4")).setup();
        opened.add(controller);
        // settle is used rather than waitFor because mediaItems must stay null.
        MediaFixtures.settle();

        assertEquals(View.VISIBLE, controller.get().videoContainer.getVisibility());
        assertNull(controller.get().mediaItems);
    }
}
