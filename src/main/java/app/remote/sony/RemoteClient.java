/*
 * getInstance hands out one shared client, built from the application context of the first context
 * it is given. connect records the host, the base URL and the listener, and must run before
 * anything else, because post builds URLs from baseUrl and looks up the cookie by host.
 * Registration, key codes, app listing and launching each queue a task on the single worker, so
 * requests run one at a time in call order. The cookie is the only stored state: a 403 on a key
 * removes it and starts registration again, and listener calls go through callback.
 */
package app.remote.sony;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Remote control of a Sony TV over its REST API on http://host:port/sony/. The first connection
 * registers this phone: the TV shows a PIN, which the user types (SonyConnectDialog, then
 * register); the TV answers with an auth cookie, kept per host in the "SonyRemote" preferences and
 * sent with every later call. Keys go as IRCC codes (sendCode); apps are listed and started through
 * appControl. Network calls run on one worker thread; callbacks come on the main thread.
 */
public class RemoteClient {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    public static RemoteClient instance;

    public interface ConnectListener {
        void onConnectFailed();

        void onShowGuide(boolean state);

        void onShowDialog(boolean state);
    }

    public interface AppListListener {
        void onApps(List<ChannelItem> apps);
    }

    public final SharedPreferences prefs;
    /**
     * A single thread means calls never overlap, so a registration followed by a key code runs in
     * that order.
     */
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String host;
    public String baseUrl;
    public ConnectListener listener;

    public RemoteClient(Context context) {
        // Only the application context is used, so the static instance holds no activity.
        this.prefs = context.getApplicationContext().getSharedPreferences("SonyRemote", Context.MODE_PRIVATE);
    }

    public static RemoteClient getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteClient(context);
        }
        return instance;
    }

    /** Connects to the TV at host:port; asks for the PIN when this phone is not registered yet. */
    public void connect(String host, int port, ConnectListener listener) {
        this.host = host;
        this.baseUrl = "http://" + host + ":" + port + "/sony/";
        this.listener = listener;
        // With a cookie saved for this host, nothing is sent and no listener method is called; the
        // cookie is first tested by the next key or app call.
        if (prefs.getString("auth_" + host, null) != null) {
            return;
        }
        // register(null) calls registerNow directly, so here it runs on the worker.
        worker.execute(() -> register(null));
    }

    /** Registers with the PIN the TV shows; without a PIN, asks the TV to show one. */
    public void register(String pin) {
        // With a pin the work is queued. Without one it runs on the caller's thread, so
        // register(null) should only be called from the worker, as connect does.
        if (pin != null) {
            worker.execute(() -> registerNow(pin));
        } else {
            registerNow(null);
        }
    }

    private void registerNow(String pin) {
        try {
            JSONObject client = new JSONObject().put("clientid", "CastRemote:1").put("nickname", "Cast Remote").put("level", "private");
            JSONObject body = request("actRegister", new JSONArray().put(client)
                    .put(new JSONArray().put(new JSONObject().put("value", "yes").put("function", "WOL"))), 8);
            HttpURLConnection connection = post("accessControl", body.toString(), "application/json");
            if (pin != null) {
                // The PIN goes as HTTP Basic auth with an empty user name, so pin 1234 is sent as
                // the Base64 of ":1234".
                connection.setRequestProperty("Authorization", "Basic "
                        + Base64.encodeToString((":" + pin).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            }
            int status = send(connection, body.toString());
            if (status == 200) {
                String cookie = connection.getHeaderField("Set-Cookie");
                if (cookie != null) {
                    // Only the name=value pair before the first semicolon is kept, so attributes
                    // such as path or expiry are dropped; post sends that pair as it is in the
                    // Cookie header.
                    prefs.edit().putString("auth_" + host, cookie.split(";")[0]).apply();
                }
            } else if (status == 401) {
                // The TV shows a PIN: without one typed yet ask for it; a wrong one fails
                callback(pin == null ? () -> listener.onShowDialog(true) : () -> listener.onConnectFailed());
            } else {
                // Remote control is switched off on the TV: the guide tells how to allow it
                callback(() -> listener.onShowGuide(true));
            }
        } catch (ConnectException e) {
            // A refused connection means nothing is listening on the port, and it is handled the
            // same way as remote control being off.
            callback(() -> listener.onShowGuide(true));
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure ends in onConnectFailed, including a connect or read timeout,
            // since a timeout is not a ConnectException.
            callback(() -> listener.onConnectFailed());
        }
    }

    /** Sends one IRCC key code, such as "AAAAAQAAAAEAAABlAw==" (OK). */
    public void sendCode(String code) {
        worker.execute(() -> {
            String soap = "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                    + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>"
                    + "<u:X_SendIRCC xmlns:u=\"urn:schemas-sony-com:service:IRCC:1\"><IRCCCode>" + code
                    + "</IRCCCode></u:X_SendIRCC></s:Body></s:Envelope>";
            try {
                HttpURLConnection connection = post("IRCC", soap, "text/xml; charset=UTF-8");
                connection.setRequestProperty("SOAPACTION", "\"urn:schemas-sony-com:service:IRCC:1#X_SendIRCC\"");
                // Without a listener a 403 is ignored and the cookie stays saved.
                if (send(connection, soap) == 403 && listener != null) {
                    // The cookie is no longer valid: register again
                    prefs.edit().remove("auth_" + host).apply();
                    // registerNow runs inline on the worker and asks the TV for a new PIN; the key
                    // itself is not sent again.
                    registerNow(null);
                }
            } catch (IOException e) {
                // Only an IOException gives feedback; any status other than 403 is ignored.
                e.printStackTrace();
                callback(() -> listener.onConnectFailed());
            }
        });
    }

    /** Lists the TV's apps. */
    public void getApps(AppListListener appListListener) {
        worker.execute(() -> {
            List<ChannelItem> apps = new ArrayList<>();
            try {
                String body = request("getApplicationList", new JSONArray(), 60).toString();
                HttpURLConnection connection = post("appControl", body, "application/json");
                if (send(connection, body) == 200) {
                    // The app list sits at result[0]. An app missing its title or uri throws, and
                    // the apps added before it are still delivered.
                    JSONArray list = new JSONObject(read(connection.getInputStream())).getJSONArray("result").getJSONArray(0);
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject app = list.getJSONObject(i);
                        apps.add(new ChannelItem(app.getString("title"), app.optString("icon"), app.getString("uri")));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Posted even after a failure, so the listener always gets a call, possibly with an
            // empty list.
            mainHandler.post(() -> appListListener.onApps(apps));
        });
    }

    /** Starts the app with this uri on the TV. */
    public void launchApp(String uri) {
        worker.execute(() -> {
            try {
                String body = request("setActiveApp", new JSONArray().put(new JSONObject().put("uri", uri)), 601).toString();
                // The status is not checked, and errors are only logged.
                send(post("appControl", body, "application/json"), body);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private static JSONObject request(String method, JSONArray params, int id) throws org.json.JSONException {
        return new JSONObject().put("method", method).put("params", params).put("id", id).put("version", "1.0");
    }

    private HttpURLConnection post(String service, String body, String type) throws IOException {
        // baseUrl is set only by connect, so connect has to run first.
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + service).openConnection();
        // Both timeouts are 5 s, so a silent TV fails a call within about ten seconds.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        String cookie = prefs.getString("auth_" + host, null);
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        return connection;
    }

    private static int send(HttpURLConnection connection, String body) throws IOException {
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The try block closes the body stream first; reading the code then waits for the TV's
        // reply.
        return connection.getResponseCode();
    }

    private static String read(InputStream in) throws IOException {
        // The stream handed in is closed here once the body has been read.
        try (InputStream stream = in) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private void callback(Runnable runnable) {
        // The listener is checked on the worker, but the runnable reads it later on the main
        // thread, so a listener replaced in between is the one that gets called.
        if (listener != null) {
            mainHandler.post(runnable);
        }
    }
}
