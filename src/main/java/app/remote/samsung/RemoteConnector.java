package app.remote.samsung;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import m.a0;
import m.d_2;
import m.k0.n.b_2;
import m.k0.n.c_2;
import m.r;
import m.x;
import m.x$a;
import m.y;
import m.z;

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

    prefs.edit().putString("IP_SAMSUNG_REMOTE", null).apply();
    prefs.edit().putString("TOKEN_SS_REMOTE", token).apply();
    remote = new RemoteSession(context, null, port, listener,prefs);

    prefs.edit().putString("IP_SAMSUNG_REMOTE", null).apply();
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

    x  client = remote.client;
    c_2 webSocket = null;

    a0 request = new a0.a()
            .e(urlstr)
            .b();

    RemoteSession.ChannelHandler handler = remote.handler;
    Objects.requireNonNull(client);
    Random random = new Random();


    long pingInterval = client.D;

    webSocket = new c_2(request, handler, random, pingInterval);


    x.b_2 builder = new x.b_2(client);
    builder.g = new d_2(r.a);

    // Validate the WebSocket protocols the same way the client builder does
    List<y> protocols = new ArrayList<>(c_2.a_4);
    if (!protocols.contains(y.H2_PRIOR_KNOWLEDGE) && !protocols.contains(y.HTTP_1_1)) {
        throw new IllegalArgumentException("protocols must contain h2_prior_knowledge or http/1.1: " + protocols);
    }
    if (protocols.contains(y.H2_PRIOR_KNOWLEDGE) && protocols.size() > 1) {
        throw new IllegalArgumentException("protocols containing h2_prior_knowledge cannot use other protocols: " + protocols);
    }
    if (protocols.contains(y.HTTP_1_0)) {
        throw new IllegalArgumentException("protocols must not contain http/1.0: " + protocols);
    }
    if (protocols.contains(null)) {
        throw new IllegalArgumentException("protocols must not contain null");
    }
    protocols.remove(y.SPDY_3);
    builder.c = Collections.unmodifiableList(protocols);
    x client_ss = new x(builder);

    a0 original = webSocket.b;
    Objects.requireNonNull(original);
    // WebSocket upgrade handshake headers
    a0.a builder1 = new a0.a(original);
    builder1.c("Upgrade", "websocket");
    builder1.c("Connection", "Upgrade");
    builder1.c("Sec-WebSocket-Key", webSocket.f);
    builder1.c("Sec-WebSocket-Version", "13");
    a0 request_ss = builder1.b();


    Objects.requireNonNull((x$a) m.k0.c_2.a);

    z call = z.e(client_ss, request_ss, true);
    webSocket.g_4 = call;
    call.b(new b_2(webSocket,request_ss));

    remote.webSocket = webSocket;
}
}
