/*
 * Stand-in for Google Drive's REST API (v3) on this machine: a loopback HTTP server that lists a
 * folder tree on disk as Drive files (files.list with "'<id>' in parents") and serves their
 * thumbnails, scaled to the size the link asks for ("=s220", "=s800"). A request without a bearer
 * token gets Drive's 401 error. The app's Drive client comes here when the "drive_root_url"
 * setting ("app-content" preferences) holds rootUrl().
 */
package fakedrive;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class DriveServer {
    public static final String FOLDER_MIME = "application/vnd.google-apps.folder";
    private static final Pattern PARENT = Pattern.compile("'([^']*)' in parents");
    private static final Pattern THUMB = Pattern.compile("/thumb/([0-9a-f]*|root)=s(\\d+)");

    /** The q parameter of each files.list request, in order. */
    public final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
    private final File root;
    private final HttpServer server;

    public DriveServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/drive/v3/files", this::list);
        server.createContext("/thumb/", this::thumbnail);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    // A file's id is its path under the root in hex ("root" for the root itself), so it holds
    // neither quotes nor the "s220" that the app rewrites in thumbnail links.
    static String idOf(String relativePath) {
        if (relativePath.isEmpty()) {
            return "root";
        }
        StringBuilder id = new StringBuilder();
        for (byte b : relativePath.getBytes(StandardCharsets.UTF_8)) {
            id.append(String.format("%02x", b));
        }
        return id.toString();
    }

    private File fileOf(String id) {
        if (id.equals("root")) {
            return root;
        }
        if (id.isEmpty() || id.length() % 2 != 0 || !id.matches("[0-9a-f]*")) {
            return null;
        }
        byte[] bytes = new byte[id.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(id.substring(2 * i, 2 * i + 2), 16);
        }
        File file = new File(root, new String(bytes, StandardCharsets.UTF_8));
        return file.exists() && file.toPath().normalize().startsWith(root.toPath().normalize()) ? file : null;
    }

    private String relativePath(File file) {
        return root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
    }

    private void list(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            error(exchange, 401, "Request is missing required authentication credential.");
            return;
        }
        String q = parameter(exchange.getRequestURI().getRawQuery(), "q");
        queries.add(q);
        // Only the first "'<id>' in parents" clause of q counts and any other clause, such as a
        // trashed or mimeType test, is ignored; a q without that clause gets 400 here, where Drive
        // would search all of the caller's files.
        Matcher matcher = PARENT.matcher(q == null ? "" : q);
        if (!matcher.find()) {
            error(exchange, 400, "Invalid Value");
            return;
        }
        File parent = fileOf(matcher.group(1));
        if (parent == null) {
            error(exchange, 404, "File not found: " + matcher.group(1) + ".");
            return;
        }
        // Every child comes back at once: pageSize and pageToken are ignored and no nextPageToken
        // is sent, whereas Drive pages its results.
        List<File> found = new ArrayList<>();
        File[] children = parent.listFiles();
        if (children != null) {
            found.addAll(Arrays.asList(children));
        }
        // Folders first, then by name.
        found.sort(Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName));
        JsonArray files = new JsonArray();
        for (File file : found) {
            files.add(describe(file));
        }
        // The fields parameter is ignored: each file always carries these properties and the body
        // has no kind, whereas Drive returns only the fields asked for.
        JsonObject body = new JsonObject();
        body.add("files", files);
        send(exchange, 200, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject describe(File file) {
        String id = idOf(relativePath(file));
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", file.getName());
        if (file.isDirectory()) {
            item.addProperty("mimeType", FOLDER_MIME);
            return item;
        }
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        item.addProperty("mimeType", mime == null ? "application/octet-stream" : mime);
        // Drive's JSON carries int64 values as strings.
        item.addProperty("size", String.valueOf(file.length()));
        if (mime != null && mime.startsWith("image/")) {
            item.addProperty("thumbnailLink", rootUrl() + "thumb/" + id + "=s220");
        }
        return item;
    }

    private void thumbnail(HttpExchange exchange) throws IOException {
        Matcher matcher = THUMB.matcher(exchange.getRequestURI().getPath());
        File file = matcher.matches() ? fileOf(matcher.group(1)) : null;
        if (file == null || file.isDirectory()) {
            error(exchange, 404, "Not found");
            return;
        }
        int size = Integer.parseInt(matcher.group(2));
        BufferedImage image = ImageIO.read(file);
        if (image == null) {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            return;
        }
        // The longer side becomes the asked size; smaller images keep theirs.
        double scale = Math.min(1.0, (double) size / Math.max(image.getWidth(), image.getHeight()));
        int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = scaled.createGraphics();
        graphics.drawImage(image, 0, 0, width, height, null);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(scaled, "jpg", out);
        send(exchange, 200, "image/jpeg", out.toByteArray());
    }

    private static String parameter(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        send(exchange, code, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
