/*
 * Tests PhotoOnlineScreenITGActivity's image search against a local ImageSearchServer serving the
 * samples in stubs/imagesearch/samples. setUp clears the PaymentPrefs and AppState singletons and
 * starts the server on a free port. Before building the activity, it writes the server's search
 * URL under "endpoint" in the "image_search" preferences. Tests search by typed query, by a speech
 * result, with no match and with failing requests, and check that casting needs a purchase.
 * tearDown stops the server and resets the TV setup, the purchase store and the premium flag.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature;

import static faketv.FakeTvSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;


import com.android.billingclient.api.TestStore;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import app.ads.purchase.AppSettings;
import app.feature.callbacks.PhotoOnlineCallback;
import app.payment.PaymentPrefs;
import app.state.AppState;
import faketv.CapabilityTv;
import faketv.FakeTvSetup;
import faketv.FakeTvs;
import fi.iki.elonen.NanoHTTPD;
import imagesearch.ImageSearchServer;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Online photos: search (typed and spoken) against the loopback image-search stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhotoOnlineScreenTest {
    private ImageSearchServer server;
    private PhotoOnlineScreenITGActivity activity;

    @Before
    public void setUp() throws IOException {
        PaymentPrefs.instance = null;
        AppState.instance = null;
        server = new ImageSearchServer(0, new File("stubs/imagesearch/samples"));
        // The server chooses a free port from the 0 it was given, and true makes its threads
        // daemons.
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        // Any later write to this key, as in aFailedSearchShowsNoContent, points the following
        // searches elsewhere.
        setting("endpoint", server.baseUrl() + ImageSearchServer.SEARCH_PATH);
        activity = Robolectric.buildActivity(PhotoOnlineScreenITGActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        FakeTvSetup.reset();
        TestStore.reset();
        AppSettings.getInstance().setPremium(false);
    }

    @Test
    public void aTypedQueryListsEveryMatchingImage() {
        // Submitting shows the loading layout at once, before the response arrives.
        activity.searchView.setQuery("apple", true);
        assertEquals(View.VISIBLE, activity.loadingLayout.getVisibility());
        waitFor(() -> activity.loadingLayout.getVisibility() == View.GONE);

        assertEquals(View.GONE, activity.notContentLayout.getVisibility());
        // "apple" matches two samples, listed green apple then red apple; each item's url and its
        // thumbnail both point at the sample's image path.
        assertEquals(2, activity.photoList.getAdapter().getItemCount());
        assertEquals("green apple", activity.photoItems.get(0).name);
        assertEquals(server.baseUrl() + "/images/green-apple.png", activity.photoItems.get(0).url);
        assertEquals(server.baseUrl() + "/images/green-apple.png", activity.photoItems.get(0).thumbnail);
        assertEquals("red apple", activity.photoItems.get(1).name);
    }

    @Test
    public void aSpokenQuerySearches() {
        activity.findViewById(R.id.img_text_speed).performClick();
        // The microphone button launches speech recognition for a result.
        ShadowActivity.IntentForResult speech = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());

        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("yellow sun", "yellow son")));
        shadowOf(activity).receiveResult(speech.intent, Activity.RESULT_OK, result);
        waitFor(() -> activity.photoItems.size() == 1);

        assertEquals("yellow sun", activity.photoItems.get(0).name);
    }

    @Test
    public void anEmptyResultShowsNoContent() {
        // "zebra" matches no sample, so the screen shows the no-content layout with an empty
        // adapter.
        activity.searchView.setQuery("zebra", true);
        waitFor(() -> activity.loadingLayout.getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, activity.notContentLayout.getVisibility());
        assertEquals(0, activity.photoList.getAdapter().getItemCount());
    }

    @Test
    public void aFailedSearchShowsNoContent() throws IOException {
        // Refused by the service (no key), then no service at all, then a body that is not JSON.
        setting("key", "");
        search("apple");
        // A port bound and closed at once has no listener, so the second search is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        setting("endpoint", "http://127.0.0.1:" + closedPort + ImageSearchServer.SEARCH_PATH);
        search("apple");

        // Set back to visible so the check below shows the callback hiding it again.
        activity.loadingLayout.setVisibility(View.VISIBLE);
        // A 200 response with an "<html>" body under a JSON type. It goes straight to
        // PhotoOnlineCallback with a null call, and idling the main looper runs the UI update it
        // posts.
        Response notJson = new Response.Builder().request(new Request.Builder().url(server.baseUrl()).build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), "<html>")).build();
        new PhotoOnlineCallback(activity).onResponse(null, notJson);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.notContentLayout.getVisibility());
    }

    @Test
    public void castingAPhotoIsForPremiumOnly() throws Exception {
        FakeTvSetup.discover("Test TV,webOS,127.0.0.1");
        FakeTvSetup.connect("Test TV");
        CapabilityTv tv = FakeTvs.capabilityTv("127.0.0.1", 0);
        activity.searchView.setQuery("apple", true);
        waitFor(() -> activity.photoList.getChildCount() == 2);

        // Unpaid: the tap is ignored.
        activity.photoList.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Completing the purchase and idling lets premium take effect before the same row is
        // clicked again.
        TestStore.completePurchase("android.test.purchased");
        shadowOf(Looper.getMainLooper()).idle();
        activity.photoList.getChildAt(0).performClick();

        Intent cast = shadowOf(activity).getNextStartedActivity();
        assertEquals(CastMediaScreenITGActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals("PHOTO_ONLINE", AppState.getInstance().mediaType);
        // Both results are handed to the cast screen, and lastQuery holds the clicked image's URL.
        assertEquals(2, AppState.getInstance().channels.size());
        String green = server.baseUrl() + "/images/green-apple.png";
        String red = server.baseUrl() + "/images/red-apple.png";
        assertEquals(green, AppState.getInstance().lastQuery);
        CastMediaScreenITGActivity player = Robolectric.buildActivity(CastMediaScreenITGActivity.class, cast).setup().get();
        // The expected size is the sample file's length, so the TV must have fetched the whole
        // image.
        waitFor(() -> tv.received.contains("fetch " + green + " -> " + size("green-apple.png") + " bytes image/png"));

        // The next button must make the TV fetch the second result, the red apple.
        player.findViewById(R.id.rlNext).performClick();
        waitFor(() -> tv.received.contains("fetch " + red + " -> " + size("red-apple.png") + " bytes image/png"));
    }

    /**
     * Reads the length of a sample file in the folder the server serves.
     */
    private long size(String sample) {
        return new File(server.folder, sample).length();
    }

    /**
     * For a failing search: no-content is hidden right after submitting, then shown once loading
     * ends, with no photos listed.
     */
    private void search(String query) {
        activity.searchView.setQuery(query, true);
        assertEquals(View.GONE, activity.notContentLayout.getVisibility());
        waitFor(() -> activity.loadingLayout.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.notContentLayout.getVisibility());
        assertTrue(activity.photoItems.isEmpty());
    }

    /**
     * Writes one image-search setting synchronously with commit().
     */
    private static void setting(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("image_search", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }
}
