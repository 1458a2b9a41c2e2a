/*
 * Robolectric tests that open the search screen over fake discovery results and check its rows,
 * its empty and Wi-Fi layouts, and where each shortcut leads. Each test first feeds discover a
 * semicolon-separated list of comma-separated entries and then builds the activity through open,
 * so the list must be set before the screen starts. Later changes go through the faketv.devices
 * property and a DiscoveryManager restart. Rows are found by name with row, and asynchronous
 * changes are awaited with waitFor. tearDown resets the fake setup so no discovered TV carries
 * into the next test.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature;

import static faketv.FakeTvSetup.discover;
import static faketv.FakeTvSetup.row;
import static faketv.FakeTvSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;


import com.connectsdk.discovery.DiscoveryManager;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.browser.FileBrowserScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.tutorial.TutorialScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.ui.dialog.DeviceQuestionFormDialog;
import app.ui.dialog.SupportedTvDialog;
import faketv.FakeTvSetup;

/** The search screen: the TVs that discovery finds, its layouts and its shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class SearchTiViScreenTest {

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so devices or connections set up by one
        // test never reach the next.
        FakeTvSetup.reset();
    }

    SearchTiViScreenITGActivity open() {
        // setup() takes the activity through create, start and resume, so discovery results given
        // beforehand are already listed when it returns.
        return Robolectric.buildActivity(SearchTiViScreenITGActivity.class).setup().get();
    }

    @Test
    public void listsTheTvsFoundOneRowPerNameWithoutDialDevices() {
        // Four entries give two rows: both Living Room services share a name and merge into one
        // row, Bedroom gets its own row, and the DIAL entry for Hall is left out.
        discover("Living Room,webOS,127.0.0.2;Living Room,DLNA,127.0.0.2;Bedroom,Cast,127.0.0.4;Hall,DIAL,127.0.0.5");
        SearchTiViScreenITGActivity activity = open();

        View livingRoom = row(activity, "Living Room");
        assertEquals(2, activity.adapter.getItemCount());
        // The merged row lists the labels of both its services, joined by a comma.
        assertEquals("webOS TV, DLNA", ((TextView) livingRoom.findViewById(R.id.text_device_type)).getText().toString());
        assertEquals("Chromecast", ((TextView) row(activity, "Bedroom").findViewById(R.id.text_device_type)).getText().toString());
        assertEquals(View.VISIBLE, activity.availableDeviceLayout.getVisibility());
        assertEquals(View.GONE, activity.noDeviceLayout.getVisibility());
    }

    @Test
    public void followsTvsAddedAndRemovedAndShowsTheNoDeviceLayoutWhenNoneIsLeft() {
        discover("");
        SearchTiViScreenITGActivity activity = open();
        assertEquals(View.VISIBLE, activity.noDeviceLayout.getVisibility());
        assertEquals(View.GONE, activity.availableDeviceLayout.getVisibility());

        // Changing the property and restarting discovery is how the test makes a TV appear after
        // the screen is open; row then waits for the Kitchen row to show.
        System.setProperty("faketv.devices", "Kitchen,Netcast,127.0.0.7");
        DiscoveryManager.getInstance().start();
        row(activity, "Kitchen");
        assertEquals(View.VISIBLE, activity.availableDeviceLayout.getVisibility());
        assertEquals(View.GONE, activity.noDeviceLayout.getVisibility());

        // With the property cleared, a fresh discovery finds nothing, so the Kitchen row must be
        // removed and the empty layout must come back.
        System.clearProperty("faketv.devices");
        DiscoveryManager.getInstance().start();
        waitFor(() -> activity.adapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.noDeviceLayout.getVisibility());
    }

    @Test
    public void aFailedSearchIsTold() {
        discover("");
        SearchTiViScreenITGActivity activity = open();
        // An entry whose service type discovery does not know ends in the failure toast, and no
        // row is added for it.
        System.setProperty("faketv.devices", "Garage,Toaster,127.0.0.11");
        DiscoveryManager.getInstance().start();
        waitFor(() -> activity.getString(R.string.onDiscoveryFailed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, activity.adapter.getItemCount());
    }

    @Test
    public void showsTheWifiBannerWhileWifiIsNotConnectedAndOpensWifiSettings() {
        discover("");
        SearchTiViScreenITGActivity activity = open();

        // The banner changes only after the broadcast is handled, so the test waits for it instead
        // of checking at once.
        activity.sendBroadcast(wifi(NetworkInfo.DetailedState.DISCONNECTED));
        waitFor(() -> activity.wifiOffLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.wifiConnectText.getVisibility());
        activity.sendBroadcast(wifi(NetworkInfo.DetailedState.CONNECTED));
        waitFor(() -> activity.wifiOffLayout.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.wifiConnectText.getVisibility());

        // tv_connect_wifi asks the system for its Wi-Fi settings screen rather than opening a
        // screen of the app.
        activity.findViewById(R.id.tv_connect_wifi).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Builds the network-state broadcast the screen listens for; only CONNECTED maps to a
     * connected NetworkInfo.State, and every other detailed state maps to DISCONNECTED.
     */
    static Intent wifi(NetworkInfo.DetailedState state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, 1, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
    }

    @Test
    public void helpOpensTheTutorialInsteadOfThisScreen() {
        discover("");
        SearchTiViScreenITGActivity activity = open();
        activity.findViewById(R.id.tv_help).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialScreenITGActivity.class.getName(), started.getComponent().getClassName());
        // The tutorial receives the "SearchTV" extra set to the same string, and this screen
        // finishes rather than staying beneath it.
        assertEquals("SearchTV", started.getStringExtra("SearchTV"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webCastOpensTheBrowserCastAndItsSuccessClosesThisScreen() {
        discover("");
        SearchTiViScreenITGActivity activity = open();
        activity.findViewById(R.id.ll_web_cast_no).performClick();
        // The browser screen is started for a result, and this screen stays open until that result
        // arrives.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FileBrowserScreenITGActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(activity.isFinishing());
        // Delivering RESULT_OK, as the browser screen does once a TV browser connects, is what
        // makes this screen finish.
        shadowOf(activity).receiveResult(started, android.app.Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackOpensTheFormWhoseLinkListsTheSupportedTvs() {
        discover("");
        SearchTiViScreenITGActivity activity = open();
        activity.findViewById(R.id.img_feedback).performClick();
        DeviceQuestionFormDialog form = (DeviceQuestionFormDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        form.findViewById(R.id.tv_support_device).performClick();
        SupportedTvDialog supported = (SupportedTvDialog) ShadowDialog.getLatestDialog();
        assertTrue(supported.isShowing());
        // The form's tv_support_device link opens the supported-TV list on top of the form, and
        // that list has seven entries.
        assertEquals(7, supported.adapter.getItemCount());
    }

    @Test
    public void refreshShowsTheListAgainAndLaterGoesBack() {
        discover("Office,Roku,127.0.0.8");
        SearchTiViScreenITGActivity activity = open();
        row(activity, "Office");
        // Emptying the adapter's list by hand shows that img_refresh refills it from the current
        // discovery rather than leaving it empty.
        activity.adapter.devices.clear();
        activity.findViewById(R.id.img_refresh).performClick();
        assertEquals(1, activity.adapter.getItemCount());

        // tv_available_later just closes the screen.
        activity.findViewById(R.id.tv_available_later).performClick();
        assertTrue(activity.isFinishing());
    }
}
