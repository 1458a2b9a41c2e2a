/*
 * MyApplication creates one instance and exposes it as preferenceHelper: MirrorFrameSource appends
 * frames, MirrorHttpServer reads the frames and the page strings, and the screens read the status
 * and the address. Several threads meet here, so the frame deque is concurrent and the page
 * strings and streamRunning are volatile, while the two screen flags are plain fields. updatePage
 * must run after storage exists, and again after any page setting changes; until then the server
 * sends the empty strings.
 */
package app.image.generator;

import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.view.WindowManager;

import com.gardelia.for_tv.chromecast.tv.MyApplication;
import com.jm.tools.smarttvcast.R;

import java.util.concurrent.ConcurrentLinkedDeque;

import app.settings.AppSettings;

/**
 * Shared state of the screen stream: the newest JPEG frames, the pages the mirror server sends, the
 * phone's Wi-Fi address and the flags that the mirror screens and the service set. MyApplication
 * builds it before storage exists, so the constructor reads no settings.
 */
public final class StreamState {

    // The server sends the newest frame; older ones are dropped as new ones come in.
    private static final int MAX_FRAMES = 3;

    public final WindowManager windowManager;
    public final WifiManager wifiManager;
    /**
     * Display density is read once at construction and does not follow later configuration
     * changes.
     */
    public final float scale;

    /**
     * add is overridden so that every producer trims the deque: adding a fourth frame makes
     * pollFirst remove the oldest, which leaves three. Only add trims, so addLast or offer called
     * directly would let the deque grow.
     */
    public final ConcurrentLinkedDeque<byte[]> frames = new ConcurrentLinkedDeque<byte[]>() {
        @Override
        public boolean add(byte[] frame) {
            addLast(frame);
            while (size() > MAX_FRAMES) pollFirst();
            return true;
        }
    };

    // The page for "/" and the PIN form; updatePage builds both from the settings.
    public volatile String page = "";
    public volatile String pinPage = "";

    /**
     * Read here only for the status text; it is set from outside this class.
     */
    public volatile boolean streamRunning;
    public boolean activityVisible;
    public boolean viewingMirrorScreen;

    public StreamState(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        scale = context.getResources().getDisplayMetrics().density;
    }

    public Point getScreenSize() {
        Point size = new Point();
        // getRealSize includes the system bars, so this is the full panel in its current rotation;
        // MirrorFrameSource sizes its capture by it.
        windowManager.getDefaultDisplay().getRealSize(size);
        return size;
    }

    /** Wi-Fi is up when it has an address; the TV's browser reaches the phone there. */
    public boolean isConnected() {
        // An address of 0 means no IPv4 address has been assigned yet, even while Wi-Fi is
        // switched on.
        return wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getIpAddress() != 0;
    }

    /** The address to type into the TV's browser, e.g. http://192.168.1.5:8181. */
    public String getServerAddress() {
        // WifiInfo keeps the IPv4 address with its first byte lowest.
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return "http://" + (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "."
                + (ip >>> 24) + ":" + MyApplication.instance.storage.serverPort;
    }

    public String getStatus() {
        return streamRunning ? "streaming" : "idle";
    }

    /**
     * Rebuilds the served pages: the stream on the chosen background colour, filling the window
     * when mjpegCheck is set, and the PIN form.
     */
    public void updatePage(Context context) {
        AppSettings storage = MyApplication.instance.storage;
        String head = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>"
                + context.getString(R.string.mirror_page_title) + "</title><style>html,body{margin:0;height:100%;"
                + String.format("background:#%06X}", storage.htmlBackColor & 0xFFFFFF);
        // object-fit contain fills the window and keeps the aspect ratio; the other rule centres
        // the image and never enlarges it past its own size.
        String image = storage.mjpegCheck
                ? "img{display:block;width:100%;height:100%;object-fit:contain}"
                : "img{display:block;margin:auto;max-width:100%;max-height:100%}";
        page = head + image + "</style></head><body><img src=\"/stream.mjpeg\" alt=\"\"></body></html>";
        // The form sends pin as a GET parameter to "/", where serve checks it. Both pages share
        // head, so they get the same background.
        pinPage = head + "form{padding:2em;text-align:center;color:#888888;font:20px sans-serif}</style></head><body>"
                + "<form action=\"/\" method=\"get\"><p>" + context.getString(R.string.mirror_pin_prompt) + "</p>"
                + "<input name=\"pin\" type=\"password\" inputmode=\"numeric\" autofocus> <button>"
                + context.getString(android.R.string.ok) + "</button></form></body></html>";
    }
}
