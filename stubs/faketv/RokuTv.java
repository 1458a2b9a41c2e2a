/*
 * Fake Roku (a test double on this machine, not a real device): answers Roku's External Control
 * Protocol over HTTP on the given host and port 8060, as a Roku does. It has a few channels installed;
 * it answers query/apps, query/icon/<id> (a small one-colour PNG) and query/device-info, and records
 * each keypress/<key> and launch/<id> it receives, as that path, in `received`.
 */
package faketv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RokuTv {
    /** The installed channels: id, name. */
    public static final String[][] CHANNELS = {{"12", "Netflix"}, {"837", "YouTube"}, {"13", "Prime Video"}, {"2285", "Hulu"}};

    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    public final String host;
    public final int port;
    private HttpServer server;

    /** On the port the real device uses. */
    public RokuTv(String host) {
        this.host = host;
        this.port = 8060;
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
        String path = exchange.getRequestURI().getRawPath().substring(1);
        String method = exchange.getRequestMethod();
        exchange.getRequestBody().readAllBytes();
        // Only keypress/ and launch/ are recorded; keydown/ and keyup/, which a real Roku also
        // takes, get 404 here.
        if (method.equals("POST") && (path.startsWith("keypress/") || path.startsWith("launch/"))) {
            received.add(path);
            reply(exchange, 200, "text/plain", new byte[0]);
        } else if (method.equals("GET") && path.equals("query/apps")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<apps>\n");
            for (String[] channel : CHANNELS) {
                xml.append("<app id=\"").append(channel[0]).append("\" type=\"appl\" version=\"1.0.0\">")
                        .append(channel[1]).append("</app>\n");
            }
            reply(exchange, 200, "text/xml", xml.append("</apps>\n").toString().getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("GET") && path.startsWith("query/icon/")) {
            reply(exchange, 200, "image/png", SolidPng.of(path.hashCode() & 0xffffff, 32));
        } else if (method.equals("GET") && path.equals("query/device-info")) {
            // Device-info holds only a serial number, model name and device name here, where a
            // real Roku lists many more fields.
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<device-info>\n<serial-number>FAKE" + port
                    + "</serial-number>\n<model-name>Fake Roku</model-name>\n<user-device-name>Fake Roku</user-device-name>\n</device-info>\n";
            reply(exchange, 200, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 404, "text/plain", new byte[0]);
        }
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
