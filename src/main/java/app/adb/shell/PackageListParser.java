package app.adb.shell;

import android.os.Handler;

import app.drive.model.TimedToken;

import org.greenrobot.eventbus.EventBus;

/**
 * Rebuilds the installed package list from the collected shell output, then reorders owner.apps.
 */
public class PackageListParser implements Runnable {

    public final AppLaunchCommands owner;

    public PackageListParser(AppLaunchCommands owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Waits 2000 ms so more output can arrive. new Handler() needs a Looper on the calling
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLaunchCommands.installedPackages.clear();
                int searchFrom = 0;
                boolean started = false;
                int entryStart = 0;
                while (true) {
                    // Each entry runs from just after one "package:" marker to the next marker.
                    // Example: "package:a\npackage:b\nshell@tank:/ $" gives "a" then "b".
                    int packageIndex = AppLaunchCommands.shellOutput.toString().indexOf("package:", searchFrom);
                    int promptIndex = AppLaunchCommands.shellOutput.toString().indexOf('\n', entryStart);
                    if (packageIndex < 0) {
                        // the last entry ends with its line, before the shell prompt
                        if (promptIndex != -1) {
                            try {
                                // The last entry ends at its line break, whatever the device's
                                // prompt; with no line break it is not added.
                                AppLaunchCommands.installedPackages.add(AppLaunchCommands.shellOutput.toString().substring(entryStart, promptIndex).trim());
                            } catch (Exception e) {
                            }
                        }
                        // This fixed package name is always added, whether or not the output
                        // listed it.
                        AppLaunchCommands.installedPackages.add("com.amazon.firebat");
                        // The four owner arrays are read in parallel by index, bounded by the
                        // length of packageNames.
                        for (int k = 0; k < owner.packageNames.length; k++) {
                            owner.apps.add(new AppEntry(owner.appNames[k], owner.appComponents[k], owner.packageNames[k], owner.appIcons[k]));
                        }
                        // move installed apps to the front of the list
                        for (int pkg = 0; pkg < AppLaunchCommands.installedPackages.size(); pkg++) {
                            // Each match is inserted at index 0, and the old copy, now shifted to
                            // j + 1, is removed. Packages later in the installed list end up
                            // first.
                            for (int j = 0; j < owner.apps.size(); j++) {
                                if (owner.apps.get(j).packageName.equals(AppLaunchCommands.installedPackages.get(pkg))) {
                                    owner.apps.add(0, owner.apps.get(j));
                                    owner.apps.remove(j + 1);
                                    owner.matchedCount++;
                                }
                            }
                        }
                        EventBus.getDefault().post(new TimedToken("firetv"));
                        return;
                    }
                    // 8 is the length of "package:", so the next search starts after this marker.
                    searchFrom = packageIndex + 8;
                    if (started) {
                        AppLaunchCommands.installedPackages.add(AppLaunchCommands.shellOutput.toString().substring(entryStart, packageIndex).trim());
                    }
                    entryStart = searchFrom;
                    started = true;
                }
            }
        }, 2000);
    }
}
