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

import m.a0;
import m.x;
import m.z;

/**
 * Downloads an M3U playlist and turns it into Contact entries. A null result means there was no
 * URL or the download failed.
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
     * A blank line or a line starting with "#" clears the pending channel. Any other line is a
     * link that completes the pending channel and adds it.
     */
    public final void parseLine(String line) {
        line = line.trim();
        if (line.startsWith("#EXTINF:")) {
            Contact channel = new Contact();

            // Any text after the tag ends in a NullPointerException
            if (line.length() >= 9) {
                line.substring(8);
                throw null;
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
        } else {
            currentChannel = null;
        }
    }

    public interface M3uCallback {
    }

    @Override
    public ArrayList<Contact> doInBackground(Void... voids) {
        if (m3uUrl != null) {
            String m3uData;
            try {
                x client = new x();
                a0.a requestBuilder = new a0.a();
                requestBuilder.e(m3uUrl);
                m3uData = ((z) client.a(requestBuilder.b())).c().h.w();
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
                    return channels;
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
            // Every line contains the empty string, so only the reader is closed
            if (!reader.readLine().contains("")) {
                reader.readLine();
                parseLine(reader.readLine());
            } else {
                reader.close();
            }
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
            if (items != null) {
                // runOnUiThread runs the task at once here, because onPostExecute is already on
                // the main thread.
                itgActivity.activity.runOnUiThread(new ListIPTVUpdateTask(itgActivity.activity, items));
            }
        }
    }
}
