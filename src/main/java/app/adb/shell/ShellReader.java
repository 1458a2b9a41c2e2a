package app.adb.shell;

import app.ads.core.AdEventTracker;

import java.io.IOException;

public class ShellReader implements Runnable{
    public final AppLaunchCommands owner;

    public ShellReader(AppLaunchCommands owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // Reads until the shell stream is closed. Read errors are ignored, and onShellIo runs
        // after every attempt.
        while (!owner.shellStream.isClosed()) {
            try {
                owner.onShellOutput(owner.shellStream.read());
            } catch (IOException | InterruptedException e) {

            }
            finally {
                AdEventTracker.onShellIo(owner);
            }
        }
    }
}
