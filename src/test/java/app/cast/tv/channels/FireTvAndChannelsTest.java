/*
 * Runs the remote screen against TVs registered through FakeTvSetup and checks each brand's
 * channel page end to end. discover and connect pick the TV, open builds the activity and records
 * its controller so tearDown can destroy it, page finds a fragment of the screen, and item lays
 * out the list so a row can be tapped. Statics touched by a test (the commands object, installed
 * packages, Sony client, store, premium flag, the sony.port property) are reset in tearDown, and
 * the test instance subscribes to EventBus to log TimedToken values.
 */
package app.cast.tv.channels;

import static faketv.FakeTvSetup.connect;
import static faketv.FakeTvSetup.discover;
import static faketv.FakeTvSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestStore;
import com.connectsdk.core.AppInfo;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.remote.GuideFireTVScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.remote.RemoteScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adb.shell.AppEntry;
import app.adb.shell.AppLaunchCommands;
import app.ads.purchase.AppSettings;
import app.drive.model.TimedToken;
import app.payment.PaymentPrefs;
import app.remote.sony.RemoteClient;
import app.state.TvConnectionManager;
import app.ui.dialog.AllowDebugDialog;
import app.ui.dialog.ConnectFireTvDialog;
import app.ui.dialog.SonyConnectDialog;
import faketv.AdbTv;
import faketv.CapabilityTv;
import faketv.FakeTvSetup;
import faketv.FakeTvs;
import faketv.RokuTv;
import faketv.SonyTv;

/** Fire TV over ADB (key pair, shell, package list, guide) and the channel page of each kind of TV:
 * its apps listed and a tap launching one on the fake TV, the Roku launch behind the premium gate. */
@RunWith(RobolectricTestRunner.class)
public class FireTvAndChannelsTest {
    /**
     * Token strings posted as TimedToken events; the list is synchronized since onEvent and the
     * polling test may run on different threads.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<>());
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Set before any TV is discovered and cleared in tearDown.
        System.setProperty("sony.port", "18080");
        EventBus.getDefault().register(this);
        PaymentPrefs.instance = null;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(this);
        // The commands object is static, so it is stopped and cleared before the next test.
        if (RemoteControlCallbacks.commands != null) {
            RemoteControlCallbacks.commands.stop();
            RemoteControlCallbacks.commands = null;
        }
        AppLaunchCommands.installedPackages.clear();
        FakeTvSetup.reset();
        RemoteClient.instance = null;
        TestStore.reset();
        AppSettings.getInstance().setPremium(false);
        System.clearProperty("sony.port");
    }

    @Subscribe
    public void onEvent(TimedToken token) {
        events.add(token.token);
    }

    /**
     * Every activity built by open, destroyed in tearDown.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    RemoteScreenITGActivity open() {
        ActivityController<RemoteScreenITGActivity> controller = Robolectric.buildActivity(RemoteScreenITGActivity.class).setup();
        opened.add(controller);
        // Runs whatever the screen posted to the main looper while being set up.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static <T extends Fragment> T page(RemoteScreenITGActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails the test when the screen holds no fragment of that type.
        throw new AssertionError("no " + type);
    }

    /** The channel page's item at position, laid out so that it can be tapped. */
    static View item(ChannelFragment channels, int position) {
        RecyclerView list = channels.recyclerView;
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind its visible rows;
        // without it findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> names(List<AppEntry> apps) {
        List<String> names = new ArrayList<>();
        for (AppEntry app : apps) {
            names.add(app.name);
        }
        return names;
    }

    /** Opens the remote screen on the connected Fire TV and waits until its package list is read. */
    RemoteScreenITGActivity openFireTv() {
        RemoteScreenITGActivity activity = open();
        // The connect dialog opens first and is expected to close once ADB succeeds.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConnectFireTvDialog);
        // Waits for the package list in the shell output, then idles two seconds so the main
        // looper processes it, then waits for the token event.
        waitFor(() -> AppLaunchCommands.shellOutput.indexOf("package:org.xbmc.kodi") >= 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> events.contains("firetv"));
        return activity;
    }

    @Test
    public void aFireTvIsReachedOverAdbAndItsInstalledAppsComeFirst() {
        discover("Stick,FireTV,127.0.0.41");
        connect("Stick");
        AdbTv adb = FakeTvs.find(AdbTv.class, "127.0.0.41");
        RemoteScreenITGActivity activity = openFireTv();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The TV saw the key handshake once and then the package listing command, in that order.
        assertEquals(List.of("key accepted", "pm list packages -3"), adb.received);
        // The generated private key is saved in the app's files directory for later connections.
        assertTrue(new File(context.getFilesDir(), "private.key").exists());
        // The last package is read too, whatever the device's shell prompt
        assertEquals(List.of("com.netflix.ninja", "org.xbmc.kodi", "com.amazon.firebat"), AppLaunchCommands.installedPackages);
        // Installed apps come first: Prime Video, Kodi and Netflix match the three packages, then
        // the remaining catalogue entries follow.
        assertEquals(List.of("Prime Video", "Kodi", "Netflix", "YouTube", "Silk Browser", "Spotify"),
                names(RemoteControlCallbacks.commands.apps));

        // A second connection signs with the saved key, so the TV does not ask again
        page(activity, RemoteControlCallbacks.class).connectFireTv(TvConnectionManager.getInstance().device);
        // A second connect reads the packages again while the key handshake count stays 1.
        waitFor(() -> Collections.frequency(adb.received, "pm list packages -3") == 2);
        assertEquals(1, Collections.frequency(adb.received, "key accepted"));
    }

    @Test
    public void fireTvChannelsLaunchInstalledAppsAndSendOthersToTheStore() {
        discover("Stick,FireTV,127.0.0.41");
        connect("Stick");
        AdbTv adb = FakeTvs.find(AdbTv.class, "127.0.0.41");
        ChannelFragment channels = page(openFireTv(), ChannelFragment.class);
        item(channels, 0).performClick();
        item(channels, 3).performClick();
        // Four commands: the two from connecting, then one per tap.
        waitFor(() -> adb.received.size() == 4);
        // Row 0 is installed, so it is started by component; row 3, YouTube, is not, so its store
        // page opens by deep link.
        assertEquals("am start -n com.amazon.firebat/.deeplink.DeepLinkRoutingActivity", adb.received.get(2));
        assertEquals("am start -d 'amzn://apps/android?p=com.amazon.firetv.youtube'", adb.received.get(3));
    }

    @Test
    public void aFireTvThatRefusesAdbOpensTheGuideWhoseHintCanBeTurnedOff() {
        discover("Stick,FireTV,127.0.0.42");
        connect("Stick");
        // Stopping the ADB endpoint makes the connection fail, which sends the screen to the Fire
        // TV guide.
        FakeTvs.find(AdbTv.class, "127.0.0.42").stop();
        RemoteScreenITGActivity activity = open();
        // peekNextStartedActivity leaves the intent in place, so polling does not consume it.
        waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(GuideFireTVScreenITGActivity.class.getName());
        });

        Robolectric.buildActivity(GuideFireTVScreenITGActivity.class).setup();
        AllowDebugDialog hint = (AllowDebugDialog) ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        ((CheckBox) hint.findViewById(R.id.imv_check)).setChecked(true);
        hint.findViewById(R.id.tv_ok).performClick();
        Robolectric.buildActivity(GuideFireTVScreenITGActivity.class).setup();
        assertSame(hint, ShadowDialog.getLatestDialog());
    }

    @Test
    public void webOsChannelsLeaveOutSystemAppsPutFeaturedOnesFirstAndLaunch() {
        discover("Den,webOS,127.0.0.43");
        connect("Den");
        CapabilityTv tv = FakeTvs.find(CapabilityTv.class, "127.0.0.43");
        // Two extra apps are put at the front; the expected four names show both are left out.
        tv.apps.add(0, "com.webos.app.hdmi1\tHDMI 1");
        tv.apps.add(0, "com.webos.app.notes\t");
        ChannelFragment channels = page(open(), ChannelFragment.class);
        waitFor(() -> channels.adapter.apps.size() == 4);
        List<String> names = new ArrayList<>();
        for (AppInfo app : channels.adapter.apps) {
            names.add(app.getName());
        }
        // Featured apps come first in this fixed order.
        assertEquals(List.of("YouTube", "Netflix", "Prime Video", "Web Browser"), names);
        item(channels, 1).performClick();
        waitFor(() -> {
            // The received list is copied before scanning because the TV's thread may still be
            // adding to it.
            for (String call : new ArrayList<>(tv.received)) {
                if (call.startsWith("Launcher.launchApp id=netflix")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void rokuChannelsListOverEcpAndLaunchOnlyAfterAPurchase() throws InterruptedException {
        discover("Bedroom,Roku,127.0.0.44");
        connect("Bedroom");
        RokuTv roku = FakeTvs.find(RokuTv.class, "127.0.0.44");
        ChannelFragment channels = page(open(), ChannelFragment.class);
        // Channels arrive over ECP; the list fills to the length of RokuTv.CHANNELS with Netflix
        // first.
        waitFor(() -> channels.channels.size() == RokuTv.CHANNELS.length);
        assertEquals("Netflix", channels.channels.get(0).getTitle());
        assertTrue(channels.recyclerView.getAdapter() instanceof RokuChannelAdapter);

        item(channels, 0).performClick();
        // Sleeping gives any launch request time to reach the TV, so an empty received list really
        // means none was sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(roku.received.toString(), roku.received.isEmpty());

        // After a purchase through TestStore, the same tap launches channel 12.
        TestStore.completePurchase("android.test.purchased");
        shadowOf(Looper.getMainLooper()).idle();
        item(channels, 0).performClick();
        waitFor(() -> roku.received.contains("launch/12"));
    }

    @Test
    public void sonyChannelsAreListedOnceRegisteredAndLaunch() {
        discover("Bravia,Sony,127.0.0.45");
        connect("Bravia");
        RemoteScreenITGActivity activity = open();
        SonyTv sony = FakeTvs.find(SonyTv.class, "127.0.0.45");
        // Sony needs pairing: the PIN dialog appears, SonyTv.PIN is typed and confirmed, and the
        // TV records the registration.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SonyConnectDialog);
        SonyConnectDialog dialog = (SonyConnectDialog) ShadowDialog.getLatestDialog();
        dialog.pinInput.setText(SonyTv.PIN);
        dialog.findViewById(R.id.tv_pinCodeOk).performClick();
        waitFor(() -> sony.received.contains("registered"));

        // The channel page is opened by tap and lists SonyTv.APPS through a ChannelAdapter.
        activity.channelLayout.performClick();
        ChannelFragment channels = page(activity, ChannelFragment.class);
        waitFor(() -> channels.recyclerView.getAdapter() instanceof ChannelAdapter
                && channels.recyclerView.getAdapter().getItemCount() == SonyTv.APPS.length);
        item(channels, 1).performClick();
        // Row 1 sends "launch:" with the second field of SonyTv.APPS[1].
        waitFor(() -> sony.received.contains("launch:" + SonyTv.APPS[1][1]));
    }
}
