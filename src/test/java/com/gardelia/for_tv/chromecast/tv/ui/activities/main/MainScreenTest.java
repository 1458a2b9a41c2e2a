/*
 * Exercises the main screen by clicking real views and reading what Robolectric recorded: the next
 * started intent, the latest dialog or popup, and permission requests. Every screen change goes
 * through clickAndGetStarted, which drains the main looper so that work posted after a click, such
 * as the interstitial step, finishes before the intent is read. TV connections come from
 * FakeTvSetup, whose static state is cleared after each test. Media permissions are either
 * answered directly through onRequestPermissionsResult or granted to the application beforehand.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;

import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.DriverFileScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.AddIPTVScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.PhotoOnlineScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.media.MediaFirstScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.remote.RemoteScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.screen_mirroring.ScreenMirrorScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.youtube_browser.YoutubeWebsScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.guide.HelpScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.language.LanguageScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.setting.SettingScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.tutorial.TutorialScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import app.ui.dialog.DisconnectDialog;
import app.ui.dialog2.RateDialog;
import faketv.FakeTvSetup;

/** The main screen's tiles, drawer and more menu, each through the app's own click handling. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Rebuilt in setUp for every test; one test replaces it with an activity created after
     * permissions are granted.
     */
    private MainScreenITGActivity activity;

    @After
    public void tearDown() {
        // Stops the fake TVs and clears the connection singletons so that a connected TV does not
        // leak into the next test.
        FakeTvSetup.reset();
    }

    @Before
    public void setUp() {
        // Environment.isExternalStorageManager reads the first external storage folder.
        ShadowEnvironment.addExternalDir("sdcard");
        activity = Robolectric.buildActivity(MainScreenITGActivity.class).setup().get();
    }

    /**
     * Returns null when the click started nothing, for example when it opened a dialog.
     * getNextStartedActivity removes the intent it returns, so each call sees only the latest
     * click.
     */
    private Intent clickAndGetStarted(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Compares class names, so the intent must carry an explicit component; an implicit intent
        // would fail here with a NullPointerException.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void eachTileOpensItsScreenAfterTheInterstitialStep() {
        assertOpens(ScreenMirrorScreenITGActivity.class, clickAndGetStarted(R.id.rl_mirror));
        assertOpens(RemoteScreenITGActivity.class, clickAndGetStarted(R.id.rl_remote));
        assertOpens(PhotoOnlineScreenITGActivity.class, clickAndGetStarted(R.id.ll_photo_onl));
        assertOpens(DriverFileScreenITGActivity.class, clickAndGetStarted(R.id.ct_driver));
        // YouTube and Vimeo open the same browser screen and differ only in the browser_type
        // extra.
        Intent youtube = clickAndGetStarted(R.id.ct_youtube);
        assertOpens(YoutubeWebsScreenITGActivity.class, youtube);
        assertEquals("youtube", youtube.getStringExtra("browser_type"));
        Intent vimeo = clickAndGetStarted(R.id.ct_vimeo);
        assertOpens(YoutubeWebsScreenITGActivity.class, vimeo);
        assertEquals("vimeo", vimeo.getStringExtra("browser_type"));
        // With no TV connected, the cast icon opens the device search screen.
        assertOpens(SearchTiViScreenITGActivity.class, clickAndGetStarted(R.id.cast_connect));
    }

    @Test
    public void theCastIconOffersToDisconnectWhileATvIsConnected() {
        // A single entry, since discover splits entries on semicolons; connect then taps the row
        // named Test TV.
        FakeTvSetup.discover("Test TV,webOS,127.0.0.1");
        FakeTvSetup.connect("Test TV");
        // Null shows that the icon started no screen; a DisconnectDialog is shown instead.
        assertNull(clickAndGetStarted(R.id.cast_connect));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DisconnectDialog);
    }

    @Test
    public void photosAndVideosAskForTheMediaPermissionFirst() {
        // Without the media permission the click asks for it, which Robolectric records as a
        // started activity with the request-permissions action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, clickAndGetStarted(R.id.ll_photo_off).getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(68, request.requestCode);
        // Feeds the answer straight into the activity under the request code it used; a denial
        // must start nothing.
        activity.onRequestPermissionsResult(68, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onRequestPermissionsResult(68, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertOpens(MediaFirstScreenITGActivity.class, photos);
        // The photo tile opens the shared media screen with media_type set to Photo.
        assertEquals("Photo", photos.getStringExtra("media_type"));

        // Once the application holds READ_EXTERNAL_STORAGE, the video tile skips the request and
        // opens the media screen at once.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent videos = clickAndGetStarted(R.id.ll_video_off);
        assertEquals("Video", videos.getStringExtra("media_type"));
    }

    @Test
    public void withAllFilesAccessAPhotoOpensItsScreenOnlyOnce() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // A new activity is built after both grants, so it starts with all-files access already in
        // place.
        ActivityController<MainScreenITGActivity> main = Robolectric.buildActivity(MainScreenITGActivity.class).setup();
        activity = main.get();
        assertOpens(MediaFirstScreenITGActivity.class, clickAndGetStarted(R.id.ll_photo_off));
        // Pausing and resuming after the launch must not start the media screen again; null proves
        // no second intent was queued.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void drawerOpensTheGuideLanguageShareAndRate() {
        assertOpens(TutorialScreenITGActivity.class, clickAndGetStarted(R.id.ll_htu));
        assertOpens(LanguageScreenITGActivity.class, clickAndGetStarted(R.id.ll_language));

        Intent chooser = clickAndGetStarted(R.id.ll_share_now);
        // The share row starts a chooser; the actual send intent travels inside it as
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.jm.tools.smarttvcast"));

        // Rate us opens RateDialog instead of a screen, and its exit button is what leads to the
        // store page.
        assertNull(clickAndGetStarted(R.id.ll_rate_us));
        RateDialog rate = (RateDialog) ShadowDialog.getLatestDialog();
        rate.exitButton.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("details?id=com.jm.tools.smarttvcast"));
    }

    @Test
    public void moreMenuOpensSettingsHelpAndTheIptvList() {
        activity.findViewById(R.id.imv_more).performClick();
        // ShadowPopupMenu keeps the latest popup, so its menu and listener can be reached without
        // touching the popup's views.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertEquals(3, menu.size());
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();

        // Each item is chosen by calling the app's listener directly with that MenuItem.
        listener.onMenuItemClick(menu.findItem(R.id.menu_settings));
        assertOpens(SettingScreenITGActivity.class, shadowOf(activity).getNextStartedActivity());
        listener.onMenuItemClick(menu.findItem(R.id.menu_help));
        assertOpens(HelpScreenITGActivity.class, shadowOf(activity).getNextStartedActivity());
        listener.onMenuItemClick(menu.findItem(R.id.menu_iptv));
        assertOpens(AddIPTVScreenITGActivity.class, shadowOf(activity).getNextStartedActivity());
    }
}
