/*
 * Holds the state of one shell session and the table of launchable apps. Text reaches the shell
 * only through write, which puts UTF-8 bytes on commandQueue for the writer loop to send. Output
 * comes back through onShellOutput into the shared shellOutput buffer. stop ends both sides: it
 * closes shellStream and queues an empty byte array, which the writer takes as its signal to end.
 * The two static members are shared by every instance, so a new instance wipes the previous
 * session's output.
 */
package app.adb.shell;

import android.app.Activity;
import android.content.Context;

import com.jm.tools.smarttvcast.R;
import com.tananaev.adblib.AdbConnection;
import com.tananaev.adblib.AdbStream;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The interactive ADB shell of a Fire TV. ShellConnector opens it; commands written here are
 * queued and ShellConnector's writer loop sends them, while ShellReader collects what the shell
 * prints into shellOutput. Also holds the known Fire TV apps, in the parallel arrays below, which
 * PackageListParser turns into apps, installed ones first.
 */
public class AppLaunchCommands {
    /** The packages "pm list packages -3" listed, filled by PackageListParser. */
    public static final List<String> installedPackages = new ArrayList<>();
    /** Everything the shell printed since the last connection. */
    public static final StringBuilder shellOutput = new StringBuilder();

    public final Context context;
    public final Activity activity;
    public AdbConnection connection;
    public AdbStream shellStream;
    /**
     * This queue has no bound, so offer always succeeds at once. An empty byte array on it is the
     * writer loop's signal to end; stop and AdEventTracker.onShellIo queue it.
     */
    public final BlockingQueue<byte[]> commandQueue = new LinkedBlockingQueue<>();
    public ConnectCallback connectionCallback;
    /**
     * executeCommand reuses this buffer and empties it after each call, so it holds nothing
     * between calls.
     */
    public final StringBuilder commandBuffer = new StringBuilder();
    public final List<AppEntry> apps = new ArrayList<>();
    public int matchedCount;

    // The known Fire TV apps: name, launcher component (for "am start -n"), package, icon
    public final String[] appNames = {"Netflix", "Prime Video", "YouTube", "Silk Browser", "Spotify", "Kodi"};
    /**
     * Each entry is package/activity. am start -n reads a leading dot in the activity part as
     * relative to the package, so "p/.Main" means p/p.Main.
     */
    public final String[] appComponents = {
            "com.netflix.ninja/.MainActivity",
            "com.amazon.firebat/.deeplink.DeepLinkRoutingActivity",
            "com.amazon.firetv.youtube/dev.cobalt.app.MainActivity",
            "com.amazon.cloud9/com.amazon.slate.fire_tv.FireTvSlateActivity",
            "com.spotify.tv.android/.SpotifyTVActivity",
            "org.xbmc.kodi/.Splash"};
    /**
     * All four arrays are matched by index: entry i of appNames, appComponents, packageNames and
     * appIcons describes one app. An app must therefore be added or removed at the same position
     * in each array.
     */
    public final String[] packageNames = {"com.netflix.ninja", "com.amazon.firebat", "com.amazon.firetv.youtube",
            "com.amazon.cloud9", "com.spotify.tv.android", "org.xbmc.kodi"};
    public final int[] appIcons = {R.drawable.ic_app_netflix, R.drawable.ic_app_prime_video, R.drawable.ic_app_youtube,
            R.drawable.ic_app_silk, R.drawable.ic_app_spotify, R.drawable.ic_app_kodi};

    public interface ConnectCallback {
        void onConnected();

        void onConnectFailed();
    }

    public AppLaunchCommands(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        // Clears the static output buffer, so every new instance starts with empty output even if
        // another instance wrote to it.
        shellOutput.setLength(0);
    }

    /** Called by ShellReader with each piece of shell output. */
    public void onShellOutput(byte[] bytes) {
        // Locked because the reader thread appends while other code may read the same builder.
        synchronized (shellOutput) {
            shellOutput.append(new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /** Queues text for the shell; the writer loop sends it as it is, so a command ends with '\n'. */
    public void write(String text) {
        // On a LinkedBlockingQueue with no bound, offer never blocks and never returns false.
        commandQueue.offer(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs one command line in the shell. */
    public void executeCommand(String command) {
        commandBuffer.append(command);
        commandBuffer.append('\n');
        // For the command ls, the queued text is ls plus a newline; the newline is what makes the
        // shell run it.
        write(commandBuffer.toString());
        // Emptied after queuing, since write has already taken the text as bytes.
        commandBuffer.setLength(0);
    }

    /** Closes the shell; the reader stops, and the writer, woken by an empty command, ends too. */
    public void stop() {
        try {
            if (shellStream != null) {
                shellStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Queued even when there was no stream or closing it threw, so the writer loop still ends.
        commandQueue.offer(new byte[0]);
    }
}
