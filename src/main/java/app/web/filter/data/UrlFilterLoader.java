/*
 * Fills the shared pattern set on an AsyncTask background thread and only ever adds to it, so
 * running it twice leaves the same patterns, since duplicates collapse in the set.
 */
package app.web.filter.data;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Reads the video URL patterns (assets/url_filter.txt, one a line, '#' starts a comment) into
 * UrlFilter.urls off the main thread.
 */
public class UrlFilterLoader extends AsyncTask<Void, Void, Void> {

    public static final String FILTER_ASSET = "url_filter.txt";

    public final Context context;

    public UrlFilterLoader(Activity activity) {
        // Keeps the application context, not the activity, so the running task holds no closed
        // screen.
        this.context = activity.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(FILTER_ASSET), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lower-casing matches isVideo, which lower-cases the URL first; e.g. " .MP4 " is
                // stored as ".mp4".
                line = line.trim().toLowerCase(Locale.ROOT);
                if (!line.isEmpty() && !line.startsWith("#")) UrlFilter.urls.add(line);
            }
        } catch (IOException e) {
            // A missing or unreadable asset is only logged; patterns read before the failure stay
            // in the set.
            e.printStackTrace();
        }
        return null;
    }
}
