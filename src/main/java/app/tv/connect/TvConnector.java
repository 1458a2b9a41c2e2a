/*
 * Entry point for sending a remote key: it fills the shared RemoteSession with the application
 * context, the token name "UniMote" and the IP of the TV held by TvConnectionManager, then queues
 * a KeySendTask. Keys reach the TV in the order connect is called.
 */
package app.tv.connect;

import android.content.Context;

import app.state.TvConnectionManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TvConnector {

    public static TvConnector instance;

    public Context context;
    // One key after another, so that a key pressed while the first connects waits for it
    public final ExecutorService keySender = Executors.newSingleThreadExecutor();

    public static TvConnector getInstance(Context context) {
        if (instance == null) {
            instance = new TvConnector();
        }
        // The application context is kept instead of the caller's, and it is refreshed on every
        // call.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void connect(String command) {
        if (RemoteSession.instance == null) {
            RemoteSession.instance = new RemoteSession();
        }
        // The session connects to the TV that is connected now; its token is kept under this name
        RemoteSession.instance.context = context;
        RemoteSession.instance.appName = "UniMote";
        // With no connected device the previous host is kept, so keys go to the last TV used.
        if (TvConnectionManager.getInstance().tvConnection != null) {
            RemoteSession.instance.host = TvConnectionManager.getInstance().tvConnection.getIpAddress();
        }
        keySender.execute(new KeySendTask(RemoteSession.instance, command));
    }
}
