/*
 * Opens the TLS WebSocket to a TV's remote-control channel on port 8002 and stores it in the
 * RemoteSession. The pairing token saved in AppPreferences under keyPrefix + "_token" is added to
 * the URL when present, so the TV recognises the client; without one, the TV sends a token that
 * RemoteSession.onTextMessage saves. Every failure, from TLS setup to a refused connection, is
 * printed and swallowed, so callers learn of it only because the session's socket is not open.
 * KeySendTask calls run() directly, so all of this happens on that caller's thread.
 */
package app.tv.connect;

import android.content.Context;
import android.os.StrictMode;
import android.util.Base64;

import app.tv.prefs.AppPreferences;
import app.tv.prefs.TrustAllManager;

import com.neovisionaries.ws.client.WebSocketFactory;

import java.security.KeyManagementException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class TvConnectTask extends Thread {
    public final Context context;
    public final String keyPrefix;
    public final String host;
    public final RemoteSession session;

    public TvConnectTask(RemoteSession session, Context context, String keyPrefix, String host) {
        this.session = session;
        this.context = context;
        this.keyPrefix = keyPrefix;
        this.host = host;
    }

    @Override
    public void run() {
        try {
            WebSocketFactory factory = new WebSocketFactory();
            // The timeout is in milliseconds, so a TV that does not answer is given up after 10
            // seconds.
            factory.setConnectionTimeout(10000);

            SSLContext sslContext = SSLContext.getInstance("TLS");

            TrustManager[] trustAllCerts = new TrustManager[1];
            TrustManager tm = new TrustAllManager(null);
            trustAllCerts[0] = tm;

            try {
                sslContext.init(null, trustAllCerts, null);
            } catch (KeyManagementException e) {
                throw new RuntimeException("Failed to initialize an SSLContext.", e);
            }
            factory.setSSLContext(sslContext);
            factory.setVerifyHostname(false);

            // The policy applies to whichever thread runs this; through KeySendTask that is the
            // key-sending executor thread.
            StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(threadPolicy);

            // Created here because RemoteSession.onTextMessage writes the token through
            // AppPreferences.instance without checking it.
            if (AppPreferences.instance == null) {
                AppPreferences.instance = new AppPreferences(context);
            }
            AppPreferences preferences = AppPreferences.instance;
            String token = "";
            if (preferences.prefs != null) {
                token = preferences.prefs.getString(keyPrefix + "_token", "");
            }
            // Both URLs carry the same Base64 client name; they differ only in the token query
            // part.
            if (token.length() == 0) {
                session.socket = factory.createSocket("https://" + host + ":8002/api/v2/channels/samsung.remote.control?name=" +
                        Base64.encodeToString("UniMote".getBytes("UTF-8"), Base64.NO_WRAP));
            } else {
                session.socket = factory.createSocket("https://" + host + ":8002/api/v2/channels/samsung.remote.control?name=" +
                        Base64.encodeToString("UniMote".getBytes("UTF-8"), Base64.NO_WRAP) + "&token=" + token);
            }
            // Register the session as a listener of the new socket
            session.socket.addListener(session);
            // The listener is added before connect, which blocks until the handshake succeeds or
            // fails, so the TV's first message, the one that can carry the token, reaches the
            // session.
            session.socket.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
