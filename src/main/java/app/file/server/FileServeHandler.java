/*
 * Serves the one file path held in servedPath over HTTP and refuses any other URI with 403. For
 * that path it picks a MIME type, builds a fixed ETag, and reads the Range, If-Range and
 * If-None-Match headers. From these it returns 200, 206, 304 or 416, adding DLNA streaming headers
 * for MP4.
 */
package app.file.server;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * HTTP server that streams files to renderers, supporting byte ranges, ETags and DLNA headers.
 */
public final class FileServeHandler extends NanoHTTPD {

    public final Context context;
    // The file last handed to a TV, whichever cast screen's server holds the port; any other path
    // is refused.
    public static String servedPath;

    public FileServeHandler(Context context, int port) {
        super(port);
        this.context = context;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String requestUri = session.getUri();
        // Only an exact match with servedPath is served; a null URI or any other path falls
        // through to the 403 at the end.
        if (requestUri != null && requestUri.equals(servedPath)) {
            // Backslashes become slashes, then the leading slash is dropped so the rest parses as
            // a Uri.
            String substring = requestUri.replace("\\", "/").substring(1);
            Uri fileUri = Uri.parse(substring);
            Map<String, String> headers = session.getHeaders();

            String mimeType;
            if ("content".equals(fileUri.getScheme())) {
                mimeType = context.getContentResolver().getType(fileUri);
            } else {
                String path = fileUri.getPath();
                int lastIndexOf = path.lastIndexOf('.');
                if (lastIndexOf >= 0) {
                    // Looks up the lowercased extension in NanoHTTPD's table, so "clip.MP4"
                    // resolves through "mp4".
                    mimeType = mimeTypes().get(path.substring(lastIndexOf + 1).toLowerCase());
                } else {
                    mimeType = null;
                }
                if (mimeType == null) {
                    mimeType = "application/octet-stream";
                }
            }
            if (mimeType == null) {
                // A null type from the content resolver becomes an empty string, so later string
                // comparisons never see null.
                mimeType = "";
            }

            // The ETag is derived from the file URI
            String etag = fileUri.toString() + "1";

            long rangeStart = 0L;
            long rangeEnd = -1L;
            String range = headers.get("range");
            // "bytes=100-199" gives start 100 and end 199. "bytes=100-" leaves end at -1, meaning
            // the end of the file. "bytes=-500" has '-' at index 0, so start stays 0. A header
            // without the "bytes=" prefix leaves range non-null with start 0.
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
                        // If the end fails to parse, the start that already parsed is kept and the
                        // end stays -1.
                        e.printStackTrace();
                    }
                }
            }

            String ifRange = headers.get("if-range");
            // A missing If-Range header counts as valid. A value that differs from the ETag
            // disables the range, and the whole file is sent.
            boolean validIfRange = ifRange == null || etag.equals(ifRange);

            String ifNoneMatch = headers.get("if-none-match");
            boolean noneMatch = ifNoneMatch != null && ("*".equals(ifNoneMatch) || ifNoneMatch.equals(etag));

            InputStream inputStream = null;
            try {
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver != null) {
                    inputStream = contentResolver.openInputStream(Uri.fromFile(new File("/" + fileUri)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (inputStream == null) {
                    return null;
                }
                // The length comes from the file path; a missing file yields 0.
                long available = new File("/" + fileUri).length();
                Response response;
                if (validIfRange && range != null && rangeStart >= 0L && rangeStart < available) {
                    if (noneMatch) {
                        inputStream.close();
                        response = newFixedLengthResponse(Response.Status.NOT_MODIFIED, mimeType, "");
                    } else {
                        // The end is clamped to the last byte. For a 1000-byte file, "bytes=100-"
                        // gives end 999, length 900 and "Content-Range: bytes 100-999/1000".
                        long end = rangeEnd < 0L || rangeEnd >= available ? available - 1L : rangeEnd;
                        long newLength = end - rangeStart + 1L;
                        if (newLength < 0L) {
                            newLength = 0L;
                        }
                        // Skipping moves the stream to the first requested byte, so the
                        // fixed-length body begins there.
                        inputStream.skip(rangeStart);
                        response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mimeType, inputStream, newLength);
                        response.addHeader("Accept-Ranges", "bytes");
                        response.addHeader("Content-Length", "" + newLength);
                        response.addHeader("Content-Range", "bytes " + rangeStart + "-" + end + "/" + available);
                    }
                } else if (!validIfRange || range == null || rangeStart < available) {
                    // Returns 304 only when the ETag matches and no range is being honoured.
                    if (range == null && noneMatch || !validIfRange && noneMatch) {
                        inputStream.close();
                        response = newFixedLengthResponse(Response.Status.NOT_MODIFIED, mimeType, "");
                    } else {
                        response = newFixedLengthResponse(Response.Status.OK, mimeType, inputStream, available);
                        response.addHeader("Accept-Ranges", "bytes");
                        response.addHeader("Content-Length", "" + available);
                    }
                } else {
                    inputStream.close();
                    response = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
                    response.addHeader("Content-Range", "bytes */" + available);
                }
                response.addHeader("ETag", etag);
                // DLNA content-feature and transfer-mode headers are added for MP4 only, marking
                // the response as streamable with range seeking.
                if ("video/mp4".equals(mimeType)) {
                    response.addHeader("contentFeatures.dlna.org",
                            "DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=01700000000000000000000000000000");
                    response.addHeader("TransferMode.DLNA.ORG", "Streaming");
                    response.addHeader("RealTimeInfo.DLNA.ORG", "DLNA.ORG_TLAG=*");
                }
                return response;
            } catch (IOException e) {
                // An IOException from skipping or closing the stream becomes a 403 instead of a
                // partial response.
                Response forbidden = forbidden("Reading file failed.");
                e.printStackTrace();
                return forbidden;
            }
        }
        return forbidden("Won't serve a file that is not being cast.");
    }

    public final Response forbidden(String str) {
        return newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "FORBIDDEN: " + str);
    }
}
