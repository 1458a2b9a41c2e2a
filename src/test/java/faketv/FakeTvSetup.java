/*
 * Connects the tests to fake TVs through the app's own discovery and search screen, driving
 * Robolectric's main looper while real threads answer. Every wait goes through waitFor, which
 * alternates looper idling with short sleeps. All state lives in a system property and in app
 * singletons, which reset clears.
 */
package faketv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.DeviceConnectService;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.device.ConnectableDevice;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import app.remote.samsung.RemoteConnector;
import app.state.TvConnectionManager;

/**
 * Test helper: fake TVs found and connected the way the app does it. discover() lists TVs in the
 * discovery setting (see com.connectsdk.discovery.DiscoveryManager) and starts DeviceConnectService
 * as the host would; connect() taps the TV's row on the search screen and waits until
 * TvConnectionManager holds it. Call reset() after each test.
 */
public final class FakeTvSetup {

    public static void discover(String setting) {
        System.setProperty("faketv.devices", setting);
        Robolectric.buildService(DeviceConnectService.class).create();
        // Entries are separated by semicolons. An empty setting counts as zero, where split alone
        // would count it as one.
        int entries = setting.isEmpty() ? 0 : setting.split(";").length;
        // Waits for exactly that count, so a setting of "A;B" returns only once both TVs are
        // listed.
        waitFor(() -> DiscoveryManager.getInstance().getAllDevices().size() == entries);
    }

    /** Opens the search screen, taps the row named name and waits for the TV to be ready. */
    public static ConnectableDevice connect(String name) {
        SearchTiViScreenITGActivity activity = Robolectric.buildActivity(SearchTiViScreenITGActivity.class).setup().get();
        row(activity, name).performClick();
        waitFor(() -> TvConnectionManager.getInstance().isConnected());
        // Returns the connection TvConnectionManager holds after the wait.
        return TvConnectionManager.getInstance().tvConnection;
    }

    /** The search screen's row that shows name. */
    public static View row(SearchTiViScreenITGActivity activity, String name) {
        // The row may not be listed yet, so its position is awaited first.
        waitFor(() -> position(activity, name) >= 0);
        RecyclerView list = activity.deviceList;
        // Lays the rows out at the list's own size now, instead of on the next frame.
        int width = list.getWidth() > 0 ? list.getWidth() : 1080;
        int height = list.getHeight() > 0 ? list.getHeight() : 1920;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + height);
        // The position is looked up again after the layout; findViewHolderForAdapterPosition
        // returns null for rows outside the laid-out area.
        return list.findViewHolderForAdapterPosition(position(activity, name)).itemView;
    }

    /**
     * A linear search by query: for duplicate names the first match wins, and -1 means the name is
     * not listed.
     */
    static int position(SearchTiViScreenITGActivity activity, String name) {
        for (int i = 0; i < activity.adapter.devices.size(); i++) {
            if (activity.adapter.devices.get(i).query.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is tested after each idle, so one that is already true returns after a
        // single pass. The 10 ms sleeps give other threads time to answer.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void reset() {
        FakeTvs.stopAll();
        // Answers still on their way (a remote channel's retry) land now, not in the next test.
        long until = System.currentTimeMillis() + 300;
        // waitFor keeps idling the looper through the 300 ms, so posted callbacks run during the
        // wait.
        waitFor(() -> System.currentTimeMillis() > until);
        System.clearProperty("faketv.devices");
        // Clearing the singletons makes the next test start with no connection.
        TvConnectionManager.instance = null;
        RemoteConnector.instance = null;
    }
}
