/*
 * Used as one shared stateless instance. onComplete ignores the task's result and sets the shared
 * flag before notifying, so a listener that reads AdConfig.initialized inside its callback already
 * sees true. A screen that sets AdConfig.listener after this has run gets no call and has to read
 * the flag instead.
 */
package app.file.server;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion of the splash screen's remote-config fetch. The defaults are active whether or not
 * the fetch succeeded, so the config counts as loaded either way: every screen's ad gate reads
 * AdConfig.initialized, and the splash hears of it through AdConfig.listener.
 */
public final class RemoteConfigCompleteListener implements OnCompleteListener<Boolean> {
    public static final RemoteConfigCompleteListener INSTANCE = new RemoteConfigCompleteListener();

    @Override
    public void onComplete(Task<Boolean> task) {
        AdConfig.initialized = true;
        if (AdConfig.listener != null) {
            AdConfig.listener.onRemoteConfigLoaded();
        }
    }
}
