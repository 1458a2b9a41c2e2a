/*
 * Handles the result of an ADB connection attempt. On success it closes the connect dialog if it
 * is showing, sends the shell command that lists third-party packages through the shared command
 * object, and queues a parser on that object's activity UI thread. On failure it closes the dialog
 * and starts the guide screen from the main looper.
 */
package app.cast.tv.channels;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.remote.GuideFireTVScreenITGActivity;

import app.adb.shell.AppLaunchCommands;
import app.adb.shell.PackageListParser;
import app.ui.dialog.ConnectFireTvDialog;

public class PackageListTask implements AppLaunchCommands.ConnectCallback {
    public final ConnectFireTvDialog dialog;

    public PackageListTask(RemoteControlCallbacks remoteControlCallbacks, ConnectFireTvDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConnected() {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        AppLaunchCommands commands = RemoteControlCallbacks.commands;
        // The command and its newline are built in the shared buffer and written as one string.
        // The buffer is then cleared so the next command starts empty.
        commands.commandBuffer.append("pm list packages -3");
        commands.commandBuffer.append('\n');
        commands.write(commands.commandBuffer.toString());
        commands.commandBuffer.setLength(0);
        commands.activity.runOnUiThread(new PackageListParser(commands));
    }

    /** The connection failed: the guide shows how to turn on ADB debugging on the Fire TV. */
    @Override
    public void onConnectFailed() {
        dialog.dismiss();
        Context context = dialog.getContext();
        new Handler(Looper.getMainLooper()).post(() -> context.startActivity(new Intent(context, GuideFireTVScreenITGActivity.class)));
    }
}
