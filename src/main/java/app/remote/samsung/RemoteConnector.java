/*
 * Opens a WebSocket to a TV's remote-control channel and stores the host, and the token when one
 * is given, in private preferences. One shared instance keeps the latest RemoteSession. The
 * request goes out through that session's client, and its handler receives the socket events.
 */
package app.remote.samsung;

import android.content.Context;
import android.content.SharedPreferences;

import okhttp3.Request;

public class RemoteConnector {
public static RemoteConnector instance;
public Context context;
public SharedPreferences prefs;
public RemoteSession remote;

public RemoteConnector(Context appContext) {
    this.context = appContext;
    this.prefs = appContext.getSharedPreferences("SamsungATV", Context.MODE_PRIVATE);
}

public static RemoteConnector getInstance(Context context) {
    if (instance == null) {
        instance = new RemoteConnector(context);
    }
    return instance;
}

public void connect(String host, int port, String token, RemoteSession.RemoteListener listener) {

    prefs.edit().putString("IP_SAMSUNG_REMOTE", host).apply();
    // An empty token keeps the one the TV gave last time, which the 8002 URL sends.
    if (token != null && !token.isEmpty()) {
        prefs.edit().putString("TOKEN_SS_REMOTE", token).apply();
    }
    // The session is built only after the preference writes, so the 8002 URL below reads the token
    // just stored.
    remote = new RemoteSession(context, host, port, listener,prefs);

    String urlstr, appName = "SamsungRemoteTV";
    /// Now we Just find the URL
    if (remote.port == 8002) {
        urlstr = "wss://" + remote.host +
                ":" + remote.port + "/api/v2/channels/samsung.remote.control?name=" +
                appName + "&token=" + remote.prefs.getString("TOKEN_SS_REMOTE", "");
    } else {
        urlstr = "ws://" + remote.host +
                ":" + remote.port + "/api/v2/channels/samsung.remote.control?name=" + appName;
    }

    Request request = new Request.Builder()
            .url(urlstr)
            .build();

    // Each connect replaces the held session, so the socket from this call is the one later code
    // reaches.
    remote.webSocket = remote.client.newWebSocket(request, remote.handler);
}
}
