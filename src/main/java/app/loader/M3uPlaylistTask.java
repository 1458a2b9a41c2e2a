package app.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.ListIPTVScreenITGActivity;

import app.drive.model.Contact;
import app.feature.callbacks.ListIPTVUpdateTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Downloads an M3U playlist and turns it into Contact entries. A null result means there was no
 * URL, or the download or the parse failed.
 */
public class M3uPlaylistTask extends AsyncTask<Void, Void, ArrayList<Contact>> {
    public String m3uUrl;
    public M3uCallback listener;
    public ArrayList<Contact> channels = new ArrayList<>();
    public Contact currentChannel;

    /**
     * The context argument is not kept.
     */
    public M3uPlaylistTask(String m3uUrl, Context context, M3uCallback callback) {
        this.m3uUrl = m3uUrl;
        this.listener = callback;
    }

    /**
     * "#EXTINF:" starts a pending channel; a blank line or another "#" line is skipped. Any other
     * line is a link that completes the pending channel and adds it.
     */
    public final void parseLine(String line) {
        line = line.trim();
        if (line.startsWith("#EXTINF:")) {
            Contact channel = new Contact();

            // The name follows the last comma; the attributes sit before it.
            if (line.length() >= 9) {
                String info = line.substring(8);
                int comma = info.lastIndexOf(',');
                channel.nickname = info.substring(comma + 1).trim();
                channel.logo = attribute(info, "tvg-logo");
                channel.group = attribute(info, "group-title");
            }
            currentChannel = channel;
        } else if (!line.isEmpty() && !line.startsWith("#")) {
            // A link with no #EXTINF before it still yields its own Contact.
            if (currentChannel == null) {
                currentChannel = new Contact();
            }
            currentChannel.link = line;
            channels.add(currentChannel);
            currentChannel = null;
        }
    }

    /** The quoted value of key="..." in an #EXTINF line, or null. */
    public static String attribute(String info, String key) {
        int start = info.indexOf(key + "=\"");
        if (start < 0) {
            return null;
        }
        start += key.length() + 2;
        int end = info.indexOf('"', start);
        return end < 0 ? null : info.substring(start, end);
    }

    public interface M3uCallback {
    }

    @Override
    public ArrayList<Contact> doInBackground(Void... voids) {
        if (m3uUrl != null) {
            String m3uData;
            try {
                OkHttpClient client = new OkHttpClient();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(m3uUrl);
                m3uData = client.newCall(requestBuilder.build()).execute().body().string();
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null)
                    e.toString();
                m3uData = null;
            }
            if (m3uData != null) {
                try {
                    parseM3u(m3uData);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        e.toString();
                    // A playlist that fails to parse is reported as a failed download is.
                    return null;
                }
                return channels;
            }
        }
        return null;
    }

    public final void parseM3u(String body) {
        try {
            // channels is replaced on each call, so earlier results are dropped.
            channels = new ArrayList<>();
            BufferedReader reader = new BufferedReader(new StringReader(body));
            // Only a playlist that starts with the #EXTM3U header is read, line by line.
            if (reader.readLine().trim().startsWith("#EXTM3U")) {
                String line;
                while ((line = reader.readLine()) != null) {
                    parseLine(line);
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostExecute(ArrayList<Contact> items) {
        super.onPostExecute(items);
        if (listener != null) {
            // listener must be a ListIPTVScreenITGActivity.M3uListener, or this throws
            // ClassCastException.
            ListIPTVScreenITGActivity.M3uListener itgActivity = (ListIPTVScreenITGActivity.M3uListener) listener;
            // A failed download (null) still runs the task, which closes the loading dialog.
            // runOnUiThread runs the task at once here, because onPostExecute is already on
            // the main thread.
            itgActivity.activity.runOnUiThread(new ListIPTVUpdateTask(itgActivity.activity, items));
        }
    }
}
