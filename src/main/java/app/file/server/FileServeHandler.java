package app.file.server;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * HTTP server that streams files to renderers, supporting byte ranges, ETags and DLNA headers.
 */
public final class FileServeHandler extends h.a.a.a {

    public final Context context;

    public FileServeHandler(Context context, int port) {
        super(port);
        this.context = context;
    }

    @Override
    public h.a.a.a.n_2 g(h.a.a.a.m_2 session) {
        h.a.a.a.l_2 httpSession = (h.a.a.a.l_2) session;
        String requestUri = httpSession.f;
        if (requestUri != null) {
            String substring = requestUri.replace("\\", "/").substring(1);
            Uri fileUri = Uri.parse(substring);
            Map<String, String> headers = httpSession.i;

            String mimeType;
            if ("content".equals(fileUri.getScheme())) {
                mimeType = context.getContentResolver().getType(fileUri);
            } else {
                String path = fileUri.getPath();
                int lastIndexOf = path.lastIndexOf('.');
                if (lastIndexOf >= 0) {
                    // Lazily load the MIME type table from the classpath
                    if (h.a.a.a.e == null) {
                        h.a.a.a.e = new HashMap<>();
                        h.a.a.a.c(h.a.a.a.e, "META-INF/nanohttpd/default-mimetypes.properties");
                        h.a.a.a.c(h.a.a.a.e, "META-INF/nanohttpd/mimetypes.properties");
                        if (h.a.a.a.e.isEmpty()) {
                            h.a.a.a.d_4.log(Level.WARNING,
                                    "no mime types found in the classpath! please provide mimetypes.properties");
                        }
                    }
                    mimeType = h.a.a.a.e.get(path.substring(lastIndexOf + 1).toLowerCase());
                } else {
                    mimeType = null;
                }
                if (mimeType == null) {
                    mimeType = "application/octet-stream";
                }
            }
            if (mimeType == null) {
                mimeType = "";
            }

            // The ETag is derived from the file URI
            String etag = fileUri.toString() + "1";

            long rangeStart = 0L;
            long rangeEnd = -1L;
            String range = headers.get("range");
            if (range != null && range.startsWith("bytes=")) {
                range = range.substring(6);
                int minus = range.indexOf('-');
                if (minus > 0) {
                    try {
                        rangeStart = Long.parseLong(range.substring(0, minus));
                        if (minus + 1 < range.length()) {
                            rangeEnd = Long.parseLong(range.substring(minus + 1));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            String ifRange = headers.get("if-range");
            boolean validIfRange = ifRange == null || etag.equals(ifRange);

            String ifNoneMatch = headers.get("if-none-match");
            boolean noneMatch = ifNoneMatch != null && ("*".equals(ifNoneMatch) || ifNoneMatch.equals(etag));

            InputStream inputStream = null;
            try {
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver != null) {
                    inputStream = contentResolver.openInputStream(Uri.fromFile(new File(fileUri.toString())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (inputStream == null) {
                    return null;
                }
                long available = inputStream.available();
                h.a.a.a.n_2 response;
                if (validIfRange && range != null && rangeStart >= 0L && rangeStart < available) {
                    if (noneMatch) {
                        response = h.a.a.a.e(h.a.a.a.n_2.d_2.NOT_MODIFIED, mimeType, "");
                    } else {
                        long end = rangeEnd < 0L ? available - 1L : rangeEnd;
                        long newLength = end - rangeStart + 1L;
                        if (newLength < 0L) {
                            newLength = 0L;
                        }
                        inputStream.skip(rangeStart);
                        response = h.a.a.a.d(h.a.a.a.n_2.d_2.PARTIAL_CONTENT, mimeType, inputStream, newLength);
                        response.f.put("Accept-Ranges", "bytes");
                        response.f.put("Content-Length", "" + newLength);
                        response.f.put("Content-Range", "bytes " + rangeStart + "-" + end + "/" + available);
                    }
                } else if (!validIfRange || range == null || rangeStart < available) {
                    if (range == null && noneMatch || !validIfRange && noneMatch) {
                        response = h.a.a.a.e(h.a.a.a.n_2.d_2.NOT_MODIFIED, mimeType, "");
                    } else {
                        response = h.a.a.a.d(h.a.a.a.n_2.d_2.OK, mimeType, inputStream, inputStream.available());
                        response.f.put("Accept-Ranges", "bytes");
                        response.f.put("Content-Length", "" + available);
                    }
                } else {
                    response = h.a.a.a.e(h.a.a.a.n_2.d_2.RANGE_NOT_SATISFIABLE, "text/plain", "");
                    response.f.put("Content-Range", "bytes */" + available);
                }
                response.f.put("ETag", etag);
                if ("video/mp4".equals(mimeType)) {
                    response.f.put("contentFeatures.dlna.org",
                            "DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=01700000000000000000000000000000");
                    response.f.put("TransferMode.DLNA.ORG", "Streaming");
                    response.f.put("RealTimeInfo.DLNA.ORG", "DLNA.ORG_TLAG=*");
                }
                return response;
            } catch (IOException e) {
                h.a.a.a.n_2 forbidden = forbidden("Reading file failed.");
                e.printStackTrace();
                return forbidden;
            }
        }
        return forbidden("Won't serve ../ for security reasons.");
    }

    public final h.a.a.a.n_2 forbidden(String str) {
        return h.a.a.a.e(h.a.a.a.n_2.d_2.FORBIDDEN, "text/plain", "FORBIDDEN: " + str);
    }
}
