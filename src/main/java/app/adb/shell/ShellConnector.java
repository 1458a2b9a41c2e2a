/*
 * Connects to adb over TCP on host, authenticates with a key pair kept in the app's files
 * directory, opens one shell stream and publishes it on owner. A ShellReader thread then reads
 * output while this thread writes commands taken from owner.commandQueue until the stream closes.
 * If anything fails before a shell exists, the socket is closed and
 * connectionCallback.onConnectFailed runs.
 */
package app.adb.shell;

import app.cast.tv.channels.PackageListTask;
import app.ads.core.AdEventTracker;

import com.tananaev.adblib.AdbConnection;
import com.tananaev.adblib.AdbCrypto;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

public class ShellConnector implements Runnable{
    public final String host;
    public final AppLaunchCommands owner;

    public ShellConnector(AppLaunchCommands owner, String host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public void run() {

        Socket socket = null;
        try {
            // 5555 is the usual adb TCP port; a refused or unreachable host throws straight to the
            // outer catch.
            socket = new Socket(host, 5555);

            File dataDirectory = owner.context.getFilesDir();

            File publicKeyFile = new File(dataDirectory, "public.key");
            File privateKeyFile = new File(dataDirectory, "private.key");

            AdbCrypto keyPair = null;
            // Both key files must exist; a missing file or a load failure leaves keyPair null, so
            // a new pair is made below.
            if (publicKeyFile.exists() && privateKeyFile.exists()) {
                try {
                    keyPair = AdbCrypto.loadAdbKeyPair(new AdbBase64Encoder(), privateKeyFile, publicKeyFile);
                } catch (Exception e) {
                    // fall back to a new key pair below
                }
            }

            if (keyPair == null) {
                keyPair = AdEventTracker.createKeyPair(owner.context.getFilesDir());
            }

            AdbConnection conn = AdbConnection.create(socket, keyPair);
            socket.setTcpNoDelay(true);
            owner.connection = conn;
            // connect must finish before open, and shellStream must be set before ShellReader
            // starts, because the reader loops on it.
            owner.connection.connect();

            owner.shellStream = owner.connection.open("shell:");
            ((PackageListTask) owner.connectionCallback).onConnected();

            Thread t = new Thread(new ShellReader(owner));
            t.start();

            // Write queued commands to the shell until it is closed
            try {
                while (true) {
                    try {
                        // take blocks until a command is queued; an interrupt is caught below and
                        // the loop takes again.
                        byte[] command = owner.commandQueue.take();
                        // Once the shell stream is closed, the taken command is dropped and the
                        // writer ends.
                        if (owner.shellStream.isClosed()) {
                            AdEventTracker.onShellIo(owner);
                            return;
                        }
                        owner.shellStream.write(command);
                        AdEventTracker.onShellIo(owner);
                    } catch (IOException | InterruptedException e) {
                    }
                }
            } catch (Throwable e) {
                AdEventTracker.onShellIo(owner);
                // Rethrown runtime exceptions reach the outer catch; onConnectFailed is skipped
                // there because shellStream is already set.
                throw e;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
            // No shell: ADB debugging is off or the TV refused this phone
            if (owner.shellStream == null && owner.connectionCallback != null) {
                owner.connectionCallback.onConnectFailed();
            }
        }
    }
}
