/*
 * Stand-in for the online image-search web service that the online-photo screen calls (it answers
 * in the shape of an image-search v7 response: {"value":[{"name","contentUrl","thumbnailUrl"}]}).
 * A small loopback server on NanoHTTPD that does the search for real on local data: it matches the
 * query's words against the file names of a folder of sample images and serves those images.
 *   GET /v7.0/images/search?q=WORDS  (header Ocp-Apim-Subscription-Key must be set, else 401)
 *   GET /images/NAME                 the image file itself
 * The app's endpoint and key are settings: prefs "image_search" keys "endpoint" and "key", by
 * default R.string.image_search_endpoint (http://127.0.0.1:8097/v7.0/images/search).
 */
package imagesearch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import fi.iki.elonen.NanoHTTPD;

public class ImageSearchServer extends NanoHTTPD {
    public static final String SEARCH_PATH = "/v7.0/images/search";
    public static final String IMAGE_PATH = "/images/";

    public final File folder;

    public ImageSearchServer(int port, File folder) {
        super("127.0.0.1", port);
        this.folder = folder;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (uri.equals(SEARCH_PATH)) {
            String key = session.getHeaders().get("ocp-apim-subscription-key");
            // Any non-empty key passes here, unlike the real service, which rejects keys it did
            // not issue.
            if (key == null || key.isEmpty()) {
                return newFixedLengthResponse(Response.Status.UNAUTHORIZED, "application/json",
                        "{\"error\":{\"code\":\"PermissionDenied\"}}");
            }
            // Only q is read; paging parameters such as count and offset, which the real service
            // takes, are ignored here.
            List<String> q = session.getParameters().get("q");
            return newFixedLengthResponse(Response.Status.OK, "application/json",
                    search(q == null || q.isEmpty() ? "" : q.get(0)).toString());
        }
        if (uri.startsWith(IMAGE_PATH)) {
            File file = new File(folder, uri.substring(IMAGE_PATH.length()));
            if (file.isFile() && file.getParentFile().equals(folder)) {
                try {
                    return newFixedLengthResponse(Response.Status.OK, mimeType(file.getName()),
                            new FileInputStream(file), file.length());
                } catch (IOException e) {
                    return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
                }
            }
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
    }

    /** Every image whose name holds each word of the query, in name order. */
    public JsonObject search(String query) {
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        JsonArray value = new JsonArray();
        File[] files = folder.listFiles();
        if (files != null && !query.trim().isEmpty()) {
            Arrays.sort(files);
            for (File file : files) {
                String name = title(file.getName());
                boolean all = true;
                for (String word : words) {
                    all &= name.toLowerCase(Locale.ROOT).contains(word);
                }
                if (all && file.isFile() && mimeType(file.getName()).startsWith("image/")) {
                    String url = baseUrl() + IMAGE_PATH + file.getName();
                    JsonObject item = new JsonObject();
                    item.addProperty("name", name);
                    item.addProperty("contentUrl", url);
                    // The thumbnail is the full image here, where the real service gives a
                    // separate, smaller thumbnail URL.
                    item.addProperty("thumbnailUrl", url);
                    value.add(item);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("value", value);
        return result;
    }

    /** "red-apple.png" becomes "red apple". */
    public static String title(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return (dot > 0 ? fileName.substring(0, dot) : fileName).replace('-', ' ').replace('_', ' ');
    }

    public static String mimeType(String fileName) {
        String lower = fileName.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }
}
