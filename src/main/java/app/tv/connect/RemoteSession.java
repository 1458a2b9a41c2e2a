/*
 * Listener and holder for the WebSocket to the TV's remote-control channel. TvConnectTask creates
 * the socket, stores it in socket and registers this object as its listener, and KeySendTask
 * writes key messages through sendMessage. Of all the callbacks only onTextMessage acts: when the
 * TV answers a connection with "ms.channel.connect" and a token, the token is saved in
 * AppPreferences under appName + "_token". TvConnector fills context, appName and host before each
 * key, and KeySendTask reads them when it has to reconnect.
 */
package app.tv.connect;

import android.content.Context;

import app.tv.prefs.AppPreferences;

import com.neovisionaries.ws.client.ThreadType;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RemoteSession extends WebSocketAdapter {
    /**
     * Created lazily by TvConnector.connect and reused for every key.
     */
    public static RemoteSession instance;
    public Context context;
    public String appName;
    /**
     * IP address of the connected TV; it keeps its last value when no TV is connected, and while
     * it is null or empty KeySendTask cannot reconnect.
     */
    public String host;
    /**
     * Replaced on each reconnect and null until the first attempt creates it.
     */
    public WebSocket socket;


    /**
     * None of the empty callbacks react to errors or closes, so a dropped socket is noticed only
     * by the isOpen check before the next key.
     */
    @Override
    public void onFrame(WebSocket webSocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onThreadCreated(WebSocket webSocket, ThreadType threadType, Thread thread) throws Exception {

    }

    @Override
    public void onThreadStarted(WebSocket webSocket, ThreadType threadType, Thread thread) throws Exception {

    }

    @Override
    public void onContinuationFrame(WebSocket webSocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onThreadStopping(WebSocket webSocket, ThreadType threadType, Thread thread) throws Exception {

    }

    @Override
    public void onTextFrame(WebSocket webSocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onMessageDecompressionError(WebSocket webSocket, WebSocketException error, byte[] data) throws Exception {

    }

    @Override
    public void onMessageError(WebSocket webSocket, WebSocketException error, List<WebSocketFrame> frames) throws Exception {

    }

    @Override
    public void onSendingHandshake(WebSocket webSocket, String requestLine, List<String[]> headers) throws Exception {

    }

    @Override
    public void onBinaryFrame(WebSocket webSocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onCloseFrame(WebSocket webSocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onPingFrame(WebSocket webSocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onPongFrame(WebSocket webSocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onConnectError(WebSocket webSocket, WebSocketException error) throws Exception {

    }

    @Override
    public void onConnected(WebSocket webSocket, Map<String, List<String>> headers) throws Exception {

    }

    @Override
    public void onFrameError(WebSocket webSocket, WebSocketException error, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onSendError(WebSocket webSocket, WebSocketException error, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onSendingFrame(WebSocket webSocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onFrameSent(WebSocket webSocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onBinaryMessage(WebSocket webSocket, byte[] data) throws Exception {

    }

    @Override
    public void onError(WebSocket webSocket, WebSocketException error) throws Exception {

    }

    @Override
    public void onTextMessageError(WebSocket webSocket, WebSocketException error, byte[] data) throws Exception {

    }

    @Override
    public void onTextMessage(WebSocket socket, String text) throws Exception {
        // A message that is not a JSON object, or has no "event" key, throws here; the library
        // hands the exception to handleCallbackError, which does nothing.
        JSONObject object = new JSONObject(text);
        String event = object.getString("event");
        String token;
        if (event.equals("ms.channel.connect")) {
            JSONObject data = object.getJSONObject("data");
            if (data != null && !data.isNull("token")) {
                // AppPreferences.instance is set by TvConnectTask before it connects, so it exists
                // by the time this reply arrives.
                token = data.getString("token");
                // Saved under the key TvConnectTask reads, so the next connection sends it and
                // the TV does not ask again.
                AppPreferences.instance.prefs.edit().putString(appName + "_token", token).apply();
            }
        }
    }


    /**
     * Returns without sending when there is no open socket, so such a message is dropped, not
     * queued.
     */
    public void sendMessage(String message) {
        if (socket != null && socket.isOpen()) {
            socket.sendText(message);
        }
    }

    @Override
    public void onStateChanged(WebSocket webSocket, WebSocketState state) throws Exception {

    }

    /**
     * The closed socket stays in the socket field; its failing isOpen check makes the next
     * KeySendTask reconnect.
     */
    @Override
    public void onDisconnected(WebSocket webSocket, WebSocketFrame serverFrame, WebSocketFrame clientFrame, boolean closedByServer) throws Exception {

    }

    @Override
    public void onFrameUnsent(WebSocket webSocket, WebSocketFrame frame) throws Exception {

    }

    /**
     * Receives exceptions thrown by the other callbacks, such as a malformed message in
     * onTextMessage, and discards them.
     */
    @Override
    public void handleCallbackError(WebSocket webSocket, Throwable cause) throws Exception {

    }
}
