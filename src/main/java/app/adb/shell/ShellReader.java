package app.adb.shell;

import g.b.a.AdEventTracker;

import java.io.IOException;

public class ShellReader implements Runnable{
    public final AppLaunchCommands owner;

    public ShellReader(AppLaunchCommands owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // Reads until shellStream.g_4 is true. Read errors are ignored, and onShellIo runs after
        // every attempt.
        while (!owner.shellStream.g_4) {
            try {
                owner.onShellOutput(owner.shellStream.c());
            } catch (IOException | InterruptedException e) {

            }
            finally {
                AdEventTracker.onShellIo(owner);
            }
        }
    }
}
