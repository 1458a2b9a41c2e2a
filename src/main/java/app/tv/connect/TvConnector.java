package app.tv.connect;

import android.content.Context;

public class TvConnector {

    public static TvConnector instance;

    public static TvConnector getInstance(Context context) {
        if (instance == null) {
            instance = new TvConnector();
        }
        return instance;
    }

    public void connect(String command) {
        if (RemoteSession.instance == null) {
            RemoteSession.instance = new RemoteSession();
        }
        new KeySendTask(RemoteSession.instance, command).start();
    }
}
