// Stand-in for Connect SDK's com.connectsdk.service.DeviceService (Connect SDK is served by no
// registry). A service is one way of talking to a TV; here every call is forwarded over HTTP to
// the fake TV that discovery started for the device (faketv.CapabilityTv), which records it and
// answers. The protocol is this stand-in's own: GET http://host:port/<Capability>/<method>?<args>;
// 200 means success (the body is the answer), 401 with "pin" or "prompt" asks for pairing, and
// anything else is an error. Each subclass declares the capabilities its kind of TV offers; the
// methods for all of them live here. Callbacks arrive on the main thread, as in Connect SDK.
package com.connectsdk.service;

import com.connectsdk.core.AppInfo;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.core.Util;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.PlaylistControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Unlike Connect SDK, where each service class has methods only for the capabilities it offers,
 * every capability's method is on every service here; ConnectableDevice.getCapability still hands
 * out a service only for the interfaces its subclass implements.
 */
public class DeviceService {
    public enum PairingType { NONE, FIRST_SCREEN, PIN_CODE, MIXED }

    /** One worker keeps the calls to a TV in the order they were made. */
    static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "connectsdk-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    /** How long a TV's on-screen pairing prompt is waited for. */
    static final long PROMPT_TIMEOUT_MS = 60000;

    protected final String serviceName;
    protected final String host;
    protected final int port;
    protected ConnectableDevice device;
    protected PairingType pairingType;
    protected volatile boolean connected;
    protected volatile boolean connecting;

    public DeviceService(String serviceName, String host, int port) {
        this.serviceName = serviceName;
        this.host = host;
        this.port = port;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setDevice(ConnectableDevice device) {
        this.device = device;
    }

    /**
     * Stored but never read: the fake TV's 401 answer alone picks a prompt or a PIN, unlike
     * Connect SDK, where a webOS service pairs in the way set here.
     */
    public void setPairingType(PairingType pairingType) {
        this.pairingType = pairingType;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Asks the TV for a session; it answers at once, or first wants a PIN or a yes on its screen. */
    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        worker.execute(() -> {
            Answer answer = request("connect", "service", serviceName);
            if (answer.code == 401 && "prompt".equals(answer.body)) {
                report(() -> device.onPairingRequired(this, PairingType.FIRST_SCREEN, null));
                awaitPrompt(System.currentTimeMillis() + PROMPT_TIMEOUT_MS);
            } else if (answer.code == 401) {
                report(() -> device.onPairingRequired(this, PairingType.PIN_CODE, null));
            } else {
                finishConnect(answer);
            }
        });
    }

    /** Asks again while the TV shows its prompt, until the user there accepts or time runs out. */
    void awaitPrompt(long deadline) {
        if (!connecting) {
            return;
        }
        Answer answer = request("connect", "service", serviceName);
        if (answer.code == 401 && System.currentTimeMillis() < deadline) {
            worker.schedule(() -> awaitPrompt(deadline), 300, TimeUnit.MILLISECONDS);
        } else {
            finishConnect(answer);
        }
    }

    public void sendPairingKey(String pairingKey) {
        worker.execute(() -> {
            if (connecting) {
                finishConnect(request("pair", "pin", pairingKey));
            }
        });
    }

    void finishConnect(Answer answer) {
        connecting = false;
        if (answer.code == 200) {
            connected = true;
            report(() -> device.onConnectionSuccess(this));
        } else {
            report(() -> device.onConnectionFailure(this, answer.error()));
        }
    }

    /**
     * The device's listeners hear nothing of it, unlike Connect SDK, where a disconnect reaches
     * onDeviceDisconnected.
     */
    public void disconnect() {
        boolean wasConnected = connected;
        connecting = false;
        connected = false;
        if (wasConnected) {
            worker.execute(() -> request("disconnect", "service", serviceName));
        }
    }

    // KeyControl
    public void up(ResponseListener<Object> listener) {
        call("KeyControl/up", listener);
    }

    public void down(ResponseListener<Object> listener) {
        call("KeyControl/down", listener);
    }

    public void left(ResponseListener<Object> listener) {
        call("KeyControl/left", listener);
    }

    public void right(ResponseListener<Object> listener) {
        call("KeyControl/right", listener);
    }

    public void ok(ResponseListener<Object> listener) {
        call("KeyControl/ok", listener);
    }

    public void back(ResponseListener<Object> listener) {
        call("KeyControl/back", listener);
    }

    public void home(ResponseListener<Object> listener) {
        call("KeyControl/home", listener);
    }

    public void sendKeyCode(KeyControl.KeyCode keycode, ResponseListener<Object> listener) {
        call("KeyControl/sendKeyCode", listener, "code", keycode.name());
    }

    // PowerControl
    public void powerOff(ResponseListener<Object> listener) {
        call("PowerControl/powerOff", listener);
    }

    public void powerOn(ResponseListener<Object> listener) {
        call("PowerControl/powerOn", listener);
    }

    // TVControl
    public void channelUp(ResponseListener<Object> listener) {
        call("TVControl/channelUp", listener);
    }

    public void channelDown(ResponseListener<Object> listener) {
        call("TVControl/channelDown", listener);
    }

    // VolumeControl
    public void volumeUp(ResponseListener<Object> listener) {
        call("VolumeControl/volumeUp", listener);
    }

    public void volumeDown(ResponseListener<Object> listener) {
        call("VolumeControl/volumeDown", listener);
    }

    public void setVolume(float volume, ResponseListener<Object> listener) {
        call("VolumeControl/setVolume", listener, "volume", String.valueOf(volume));
    }

    public void setMute(boolean isMute, ResponseListener<Object> listener) {
        call("VolumeControl/setMute", listener, "mute", String.valueOf(isMute));
    }

    // TextInputControl
    public void sendText(String input) {
        call("TextInputControl/sendText", null, "text", input);
    }

    // MouseControl
    public void connectMouse() {
        call("MouseControl/connectMouse", null);
    }

    public void click() {
        call("MouseControl/click", null);
    }

    public void move(double dx, double dy) {
        call("MouseControl/move", null, "dx", String.valueOf(dx), "dy", String.valueOf(dy));
    }

    public void scroll(double dx, double dy) {
        call("MouseControl/scroll", null, "dx", String.valueOf(dx), "dy", String.valueOf(dy));
    }

    // Launcher: the TV answers one app a line, "id<TAB>name".
    public void getAppList(Launcher.AppListListener listener) {
        send("Launcher/getAppList", listener, body -> {
            List<AppInfo> apps = new ArrayList<>();
            for (String line : body.split("\n")) {
                String[] parts = line.split("\t", 2);
                if (parts.length == 2) {
                    apps.add(new AppInfo(parts[0], parts[1]));
                }
            }
            return apps;
        });
    }

    public void launchApp(String appId, Launcher.AppLaunchListener listener) {
        send("Launcher/launchApp", listener, body -> new LaunchSession(appId, this), "id", appId);
    }

    // MediaPlayer: the TV fetches the URL itself, as a renderer does.
    public void displayImage(MediaInfo mediaInfo, MediaPlayer.LaunchListener listener) {
        send("MediaPlayer/displayImage", listener, body -> launched(mediaInfo), media(mediaInfo, "false"));
    }

    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, MediaPlayer.LaunchListener listener) {
        send("MediaPlayer/playMedia", listener, body -> launched(mediaInfo), media(mediaInfo, String.valueOf(shouldLoop)));
    }

    MediaPlayer.MediaLaunchObject launched(MediaInfo mediaInfo) {
        MediaControl control = this instanceof MediaControl ? (MediaControl) this : null;
        PlaylistControl playlist = this instanceof PlaylistControl ? (PlaylistControl) this : null;
        return new MediaPlayer.MediaLaunchObject(new LaunchSession(mediaInfo.getUrl(), this), control, playlist);
    }

    static String[] media(MediaInfo mediaInfo, String loop) {
        String subtitle = mediaInfo.getSubtitleInfo() == null ? "" : mediaInfo.getSubtitleInfo().getUrl();
        return new String[]{"url", mediaInfo.getUrl(), "mimeType", mediaInfo.getMimeType(),
                "title", mediaInfo.getTitle(), "subtitle", subtitle, "loop", loop};
    }

    public void closeLaunchSession(LaunchSession session, ResponseListener<Object> listener) {
        call("LaunchSession/close", listener, "id", session.getAppId());
    }

    // MediaControl
    public void play(ResponseListener<Object> listener) {
        call("MediaControl/play", listener);
    }

    public void pause(ResponseListener<Object> listener) {
        call("MediaControl/pause", listener);
    }

    public void stop(ResponseListener<Object> listener) {
        call("MediaControl/stop", listener);
    }

    public void seek(long position, ResponseListener<Object> listener) {
        call("MediaControl/seek", listener, "position", String.valueOf(position));
    }

    public void getDuration(MediaControl.DurationListener listener) {
        send("MediaControl/getDuration", listener, body -> Long.valueOf(body.trim()));
    }

    public void getPosition(MediaControl.PositionListener listener) {
        send("MediaControl/getPosition", listener, body -> Long.valueOf(body.trim()));
    }

    /**
     * One request and at most one callback, unlike Connect SDK, which keeps calling the listener
     * on each play-state change and returns a subscription to end that; a body that names no
     * PlayStateStatus constant comes back through onError as a bad answer.
     */
    public void subscribePlayState(MediaControl.PlayStateListener listener) {
        send("MediaControl/getPlayState", listener, body -> MediaControl.PlayStateStatus.valueOf(body.trim()));
    }

    /** A call whose answer carries nothing. */
    protected void call(String path, ResponseListener<Object> listener, String... args) {
        send(path, listener, body -> body, args);
    }

    protected <T> void send(String path, ResponseListener<T> listener, Reply<T> reply, String... args) {
        worker.execute(() -> {
            Answer answer = request(path, args);
            if (listener == null) {
                return;
            }
            if (answer.code != 200) {
                report(() -> listener.onError(answer.error()));
                return;
            }
            T result;
            try {
                result = reply.parse(answer.body);
            } catch (RuntimeException e) {
                report(() -> listener.onError(new ServiceCommandError(0, "bad answer: " + answer.body, e)));
                return;
            }
            report(() -> listener.onSuccess(result));
        });
    }

    protected interface Reply<T> {
        T parse(String body);
    }

    static void report(Runnable runnable) {
        Util.runOnUI(runnable);
    }

    /** One HTTP exchange with the fake TV; a network failure comes back as code 0. */
    Answer request(String path, String... args) {
        HttpURLConnection connection = null;
        try {
            StringBuilder url = new StringBuilder("http://").append(host).append(':').append(port).append('/').append(path);
            for (int i = 0; i + 1 < args.length; i += 2) {
                url.append(i == 0 ? '?' : '&').append(args[i]).append('=').append(encode(args[i + 1]));
            }
            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new Answer(code, in == null ? "" : read(in));
        } catch (IOException e) {
            return new Answer(0, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    static class Answer {
        final int code;
        final String body;

        Answer(int code, String body) {
            this.code = code;
            this.body = body;
        }

        ServiceCommandError error() {
            return new ServiceCommandError(code, body, null);
        }
    }
}
