/*
 * The constructor only builds the OkHttpClient with the custom trust manager and hostname
 * verifier; the class does not open a socket itself. A socket opened with handler as its listener
 * is what drives connected and the RemoteListener. handler's callbacks arrive on OkHttp's threads,
 * so connected is volatile and the listener calls are posted to the main looper. If the TLS setup
 * throws, the client is built with the builder's default settings.
 */
package app.remote.samsung;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * One remote-control websocket to a Samsung TV. The TV's certificate is self-signed, so the client
 * trusts any. The TV answers the connect with ms.channel.connect and a token, which is saved under
 * TOKEN_SS_REMOTE for the next connect. The listener hears the outcome on the main thread.
 */
public class RemoteSession {
    public Context context;
    public String host;
    public int port;
    public SharedPreferences prefs;
    public RemoteListener listener;
    public OkHttpClient client;
    public ChannelHandler handler = new ChannelHandler();
    public WebSocket webSocket;
    public volatile boolean connected;

    public RemoteSession(Context context, String host, int port, RemoteListener listener, SharedPreferences prefs) {
        this.context = context;
        this.host = host;
        this.port = port;
        this.listener = listener;
        this.prefs = prefs;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A failure here is only logged, and the builder keeps its defaults.
        try {
            TrustAllManager trustManager = new TrustAllManager();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                    .hostnameVerifier(new AcceptAllHostnameVerifier());
        } catch (Exception e) {
            e.printStackTrace();
        }
        client = builder.build();
    }

    public interface RemoteListener {
        void onFailure(String message);

        void onSuccess();
    }

    public class ChannelHandler extends WebSocketListener {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            try {
                JSONObject message = new JSONObject(text);
                if ("ms.channel.connect".equals(message.optString("event"))) {
                    JSONObject data = message.optJSONObject("data");
                    // A missing data object or a missing token yields the empty string, so an
                    // earlier saved token is not overwritten.
                    String token = data == null ? "" : data.optString("token");
                    if (!token.isEmpty()) {
                        prefs.edit().putString("TOKEN_SS_REMOTE", token).apply();
                    }
                    // connected is set before the success post, so the listener already sees it as
                    // true.
                    connected = true;
                    new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            connected = false;
            // String.valueOf turns a null message into the text "null" instead of failing.
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(String.valueOf(t.getMessage())));
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // A clean close clears the flag but tells the listener nothing.
            connected = false;
        }
    }
}
