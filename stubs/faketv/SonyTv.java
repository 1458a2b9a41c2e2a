/*
 * Fake Sony TV (a test double on this machine, not a real device): answers the Sony TV's REST and
 * IRCC calls over HTTP on the given host, on port 80 as a TV does (the system property "sony.port",
 * which the app's Sony client reads too, moves it, e.g. for a run without the right to port 80).
 * - /sony/accessControl "actRegister": without an Authorization header it "shows" PIN on screen and
 *   answers 401 (recorded as "pin shown"); with Basic ":<PIN>" it answers 200 and an auth cookie.
 * - /sony/IRCC: the SOAP X_SendIRCC call, only with that cookie; records "ircc:<code>".
 * - /sony/appControl: "getApplicationList" lists its apps; "setActiveApp" records "launch:<uri>".
 * Icons are served at /icons/<n>.png.
 */
package faketv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SonyTv {
    /**
     * The PIN is fixed here, where a real Sony TV shows a new random four-digit PIN on screen for
     * each registration.
     */
    public static final String PIN = "1234";
    /** The installed apps: title, uri. */
    public static final String[][] APPS = {{"Netflix", "com.sony.dtv.com.netflix.ninja"},
            {"YouTube", "com.sony.dtv.com.google.android.youtube.tv"}, {"Prime Video", "com.sony.dtv.com.amazon.amazonvideo.livingroom"}};

    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    public final String host;
    public final int port;
    private final String cookie = "auth=" + Long.toHexString(Double.doubleToLongBits(Math.random()));
    private HttpServer server;

    /** On the port the real device uses. */
    public SonyTv(String host) {
        this.host = host;
        this.port = Integer.getInteger("sony.port", 80);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (path.equals("/sony/accessControl")) {
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                String expected = "Basic " + Base64.getEncoder().encodeToString((":" + PIN).getBytes(StandardCharsets.UTF_8));
                if (expected.equals(authorization)) {
                    received.add("registered");
                    exchange.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/sony/; Max-Age=1209600");
                    json(exchange, 200, new JSONObject().put("result", new JSONArray()).put("id", 8));
                } else {
                    received.add(authorization == null ? "pin shown" : "wrong pin");
                    json(exchange, 401, new JSONObject().put("error", new JSONArray().put(401).put("Unauthorized")).put("id", 8));
                }
            } else if (!cookie.equals(exchange.getRequestHeaders().getFirst("Cookie"))) {
                json(exchange, 403, new JSONObject().put("error", new JSONArray().put(403).put("Forbidden")));
            } else if (path.equals("/sony/IRCC")) {
                Matcher code = Pattern.compile("<IRCCCode>([^<]*)</IRCCCode>").matcher(body);
                if (!code.find()) {
                    RokuTv.reply(exchange, 500, "text/xml", new byte[0]);
                    return;
                }
                received.add("ircc:" + code.group(1));
                RokuTv.reply(exchange, 200, "text/xml", "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:X_SendIRCCResponse xmlns:u=\"urn:schemas-sony-com:service:IRCC:1\"/></s:Body></s:Envelope>".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/sony/appControl")) {
                JSONObject request = new JSONObject(body);
                if (request.getString("method").equals("getApplicationList")) {
                    JSONArray apps = new JSONArray();
                    for (int i = 0; i < APPS.length; i++) {
                        apps.put(new JSONObject().put("title", APPS[i][0]).put("uri", APPS[i][1])
                                .put("icon", "http://" + host + ":" + port + "/icons/" + i + ".png"));
                    }
                    json(exchange, 200, new JSONObject().put("result", new JSONArray().put(apps)).put("id", request.opt("id")));
                } else if (request.getString("method").equals("setActiveApp")) {
                    received.add("launch:" + request.getJSONArray("params").getJSONObject(0).getString("uri"));
                    json(exchange, 200, new JSONObject().put("result", new JSONArray()).put("id", request.opt("id")));
                } else {
                    json(exchange, 200, new JSONObject().put("error", new JSONArray().put(12).put("No Such Method")));
                }
            } else if (path.startsWith("/icons/")) {
                RokuTv.reply(exchange, 200, "image/png", SolidPng.of(path.hashCode() & 0xffffff, 32));
            } else {
                RokuTv.reply(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (org.json.JSONException e) {
            RokuTv.reply(exchange, 400, "text/plain", new byte[0]);
        }
    }

    private static void json(HttpExchange exchange, int status, JSONObject reply) throws IOException {
        RokuTv.reply(exchange, status, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
