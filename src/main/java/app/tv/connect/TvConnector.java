package app.tv.connect;

import android.content.Context;

import app.state.TvConnectionManager;

public class TvConnector {

    public static TvConnector instance;

    public Context context;

    public static TvConnector getInstance(Context context) {
        if (instance == null) {
            instance = new TvConnector();
        }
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
        if (TvConnectionManager.getInstance().tvConnection != null) {
            RemoteSession.instance.host = TvConnectionManager.getInstance().tvConnection.getIpAddress();
        }
        new KeySendTask(RemoteSession.instance, command).start();
    }
}
