/*
 * One shared set of lower-cased video URL patterns.
 */
package app.web.filter.data;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The patterns that mark a request as a video stream (file endings such as ".mp4", or query parts
 * such as "mime=video"). UrlFilterLoader fills it from the list shipped in the assets; the
 * browser's WebView threads read it.
 */
public final class UrlFilter {

    /**
     * Concurrent, so the loader can add while WebView threads iterate it.
     */
    public static final Set<String> urls = ConcurrentHashMap.newKeySet();
}
