/*
 * Robolectric tests that tap rows on the search screen and follow a TV connection through to
 * TvConnectionManager, using fake TVs looked up with FakeTvs.find by class and address. Before
 * each test the instance registers on the EventBus and records every TimedToken's token in events,
 * so tests can check that "KEY_CONNECT" or "disconnect" was posted. connects filters a fake TV's
 * received log down to its connect calls, which is how the tests prove that a tap connects exactly
 * once. After each test the instance unregisters and the fakes are reset, so neither events nor
 * connections carry over.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature;

import static faketv.FakeTvSetup.discover;
import static faketv.FakeTvSetup.row;
import static faketv.FakeTvSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.connectsdk.device.ConnectableDevice;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.browser.WebServer;
import com.jm.tools.smarttvcast.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import app.drive.model.TimedToken;
import app.state.TvConnectionManager;
import app.ui.dialog.DisconnectDialog;
import app.ui.dialog.PairingAlertDialog;
import app.ui.dialog.PinCodeDialog;
import faketv.CapabilityTv;
import faketv.FakeTvSetup;
import faketv.FakeTvs;
import faketv.SamsungTv;
import server.ServiceLauncher;

/** Connecting a TV from the search screen: once per tap, with both pairings, Samsung's remote
 * channel and its token, disconnecting, and the connection the manager holds. */
@RunWith(RobolectricTestRunner.class)
public class TvConnectTest {
    /**
     * Filled by EventBus delivery through onEvent; it holds tokens in the order they were posted.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Registration needs the @Subscribe method below; without it events stays empty and every
        // event assertion fails.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        FakeTvSetup.reset();
    }

    @Subscribe
    public void onEvent(TimedToken token) {
        events.add(token.token);
    }

    SearchTiViScreenITGActivity open() {
        return Robolectric.buildActivity(SearchTiViScreenITGActivity.class).setup().get();
    }

    static List<String> connects(CapabilityTv tv) {
        List<String> connects = new ArrayList<>();
        // Iterates a copy so calls the fake TV appends meanwhile cannot disturb the loop; the kept
        // entries stay in received order.
        for (String call : new ArrayList<>(tv.received)) {
            if (call.startsWith("connect")) {
                connects.add(call);
            }
        }
        return connects;
    }

    @Test
    public void aTapConnectsOneTvAndTheManagerHoldsIt() {
        // Two services at one address form one row, and the tap must connect only the webOS
        // service, with no second connection for DLNA.
        discover("Living Room,webOS,127.0.0.2;Living Room,DLNA,127.0.0.2");
        SearchTiViScreenITGActivity activity = open();
        row(activity, "Living Room").performClick();
        waitFor(() -> TvConnectionManager.getInstance().isConnected());

        CapabilityTv tv = FakeTvs.find(CapabilityTv.class, "127.0.0.2");
        // Exactly one connect, and it names the webOS service.
        assertEquals(List.of("connect service=webOS TV"), connects(tv));
        ConnectableDevice device = TvConnectionManager.getInstance().tvConnection;
        assertEquals("webOS TV", device.getServiceId());
        // The manager's tvConnection and device are the same object, and its status is the row's
        // name.
        assertSame(device, TvConnectionManager.getInstance().device);
        assertEquals("Living Room", TvConnectionManager.getInstance().getStatus());
        assertEquals(activity.getString(R.string.Connect_success), ShadowToast.getTextOfLatestToast());
        assertTrue(events.contains("KEY_CONNECT"));
    }

    @Test
    public void aPinAskedByTheTvIsSentFromThePinDialog() {
        // The pin=4321 option makes this fake TV ask for a PIN, which the screen answers with a
        // PinCodeDialog.
        discover("Den,webOS,127.0.0.9,pin=4321");
        SearchTiViScreenITGActivity activity = open();
        row(activity, "Den").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PinCodeDialog);

        PinCodeDialog dialog = (PinCodeDialog) ShadowDialog.getLatestDialog();
        dialog.pinInput.setText("4321");
        dialog.okText.performClick();
        waitFor(() -> TvConnectionManager.getInstance().isConnected());
        // The PIN typed into the dialog is what the TV receives in its pair call.
        assertTrue(FakeTvs.find(CapabilityTv.class, "127.0.0.9").received.contains("pair pin=4321"));
    }

    @Test
    public void aWrongPinFailsAndRestoresTheRow() {
        discover("Den,webOS,127.0.0.9,pin=4321");
        SearchTiViScreenITGActivity activity = open();
        View row = row(activity, "Den");
        row.performClick();
        // The tap swaps the row's icon for a progress indicator until the attempt ends.
        assertEquals(View.VISIBLE, row.findViewById(R.id.progress_connect).getVisibility());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PinCodeDialog);

        PinCodeDialog dialog = (PinCodeDialog) ShadowDialog.getLatestDialog();
        dialog.pinInput.setText("1111");
        dialog.okText.performClick();
        // After the wrong PIN the row shows its connect icon again, the progress indicator is
        // hidden and no connection is held.
        waitFor(() -> row.findViewById(R.id.img_connect).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.progress_connect).getVisibility());
        assertFalse(TvConnectionManager.getInstance().isConnected());
    }

    @Test
    public void aTvThatAsksOnItsScreenShowsThePairingAlertUntilAccepted() {
        // With the prompt option the TV waits for acceptance on its own screen; until acceptPrompt
        // the app only shows the PairingAlertDialog and stays disconnected.
        discover("Study,webOS,127.0.0.10,prompt");
        SearchTiViScreenITGActivity activity = open();
        row(activity, "Study").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PairingAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(TvConnectionManager.getInstance().isConnected());

        FakeTvs.find(CapabilityTv.class, "127.0.0.10").acceptPrompt();
        waitFor(() -> TvConnectionManager.getInstance().isConnected());
    }

    @Test
    public void aSamsungTvAlsoOpensItsRemoteChannelAndTheTokenItGivesIsSentNextTime() {
        discover("Lounge,Samsung,127.0.0.3");
        SearchTiViScreenITGActivity activity = open();
        row(activity, "Lounge").performClick();
        SamsungTv samsung = FakeTvs.find(SamsungTv.class, "127.0.0.3");
        // The Samsung remote channel stores its token and the TV's address in the "SamsungATV"
        // preferences; the test waits for the token before it waits for the connection.
        SharedPreferences prefs = activity.getSharedPreferences("SamsungATV", Context.MODE_PRIVATE);
        waitFor(() -> !prefs.getString("TOKEN_SS_REMOTE", "").isEmpty());
        waitFor(() -> TvConnectionManager.getInstance().isConnected());
        String token = prefs.getString("TOKEN_SS_REMOTE", "");
        // The remote channel is tried on port 8002 first; the message argument prints the received
        // call if the check fails.
        assertTrue(samsung.received.get(0), samsung.received.get(0).startsWith("connect 8002 "));
        assertEquals("127.0.0.3", prefs.getString("IP_SAMSUNG_REMOTE", null));
        // Alongside the remote channel, the capability side of the same TV still receives a single
        // connect.
        assertEquals(1, connects(FakeTvs.find(CapabilityTv.class, "127.0.0.3")).size());

        // A second screen connecting the same TV sends the stored token back, and the token kept
        // in preferences stays unchanged.
        row(open(), "Lounge").performClick();
        waitFor(() -> samsung.received.size() >= 2 && samsung.received.get(1).startsWith("connect"));
        assertTrue(samsung.received.get(1), samsung.received.get(1).endsWith("token=" + token));
        assertEquals(token, prefs.getString("TOKEN_SS_REMOTE", ""));
    }

    @Test
    public void aSamsungTvWithoutTlsIsReachedOnPort8001() throws IOException {
        // Binds port 8002 on this TV's address first, so the app's first attempt there meets a
        // listener that writes a short line and hangs up.
        try (ServerSocket noTls = new ServerSocket(8002, 8, InetAddress.getByName("127.0.0.6"))) {
            Thread refuse = new Thread(() -> {
                // Accepts and answers connections until the server socket is closed at the end of
                // the try block; that makes accept throw and ends the thread.
                while (true) {
                    try (Socket socket = noTls.accept()) {
                        socket.getOutputStream().write("no\r\n".getBytes());
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            // Daemon, so a thread still blocked in accept never keeps the test JVM running.
            refuse.setDaemon(true);
            refuse.start();
            discover("Attic,Samsung,127.0.0.6");
            SearchTiViScreenITGActivity activity = open();
            row(activity, "Attic").performClick();
            SamsungTv samsung = FakeTvs.find(SamsungTv.class, "127.0.0.6");
            waitFor(() -> !samsung.received.isEmpty());
            // With 8002 answered this way, the first call the fake Samsung TV receives is on port
            // 8001.
            assertTrue(samsung.received.get(0), samsung.received.get(0).startsWith("connect 8001 "));
            waitFor(() -> TvConnectionManager.getInstance().isConnected());
        }
    }

    @Test
    public void theRowIconDisconnectsAfterAskingAndCancelKeepsTheTv() {
        discover("Living Room,webOS,127.0.0.2");
        // Starts with Living Room already connected, so the row's icon acts as a disconnect
        // button.
        FakeTvSetup.connect("Living Room");
        SearchTiViScreenITGActivity activity = open();
        View icon = row(activity, "Living Room").findViewById(R.id.img_connect);

        icon.performClick();
        DisconnectDialog dialog = (DisconnectDialog) ShadowDialog.getLatestDialog();
        // The dialog title is the Disconnect_with string, a space and the TV's name.
        assertEquals(activity.getString(R.string.Disconnect_with) + " Living Room", dialog.titleView.getText().toString());
        dialog.cancelButton.performClick();
        assertFalse(dialog.isShowing());
        // Cancel only dismisses the dialog; the connection stays.
        assertTrue(TvConnectionManager.getInstance().isConnected());

        icon.performClick();
        dialog = (DisconnectDialog) ShadowDialog.getLatestDialog();
        dialog.disconnectButton.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(TvConnectionManager.getInstance().isConnected());
        assertNull(TvConnectionManager.getInstance().tvConnection);
        // Confirming clears the manager, hides the row's icon and posts "disconnect"; the TV's own
        // disconnect call arrives later, which is why the test waits for it.
        assertEquals(View.INVISIBLE, icon.getVisibility());
        assertTrue(events.contains("disconnect"));
        CapabilityTv tv = FakeTvs.find(CapabilityTv.class, "127.0.0.2");
        waitFor(() -> tv.received.contains("disconnect service=webOS TV"));
    }

    @Test
    public void theWebBrowserConnectionCountsAsConnectedUntilItsServiceIsStopped() {
        Activity activity = open();
        Intent service = new Intent(activity, WebServer.class);
        TvConnectionManager manager = TvConnectionManager.getInstance();
        // Sets the manager up as a web-browser connection would be: a ServiceLauncher for the
        // WebServer intent plus the connected flag, with no ConnectableDevice.
        manager.serviceLauncher = new ServiceLauncher(activity, service);
        manager.connected = true;
        assertTrue(manager.isConnected());

        // disconnect stops the service through its launcher with the same intent, clears connected
        // and posts "disconnect".
        manager.disconnect();
        assertFalse(manager.isConnected());
        assertEquals(service, shadowOf(activity).getNextStoppedService());
        assertTrue(events.contains("disconnect"));
    }
}
