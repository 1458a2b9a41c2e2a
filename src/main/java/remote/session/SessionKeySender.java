/*
 * Builds the Samsung remote-control JSON, a params object nested in a message with the method
 * name, and writes it as text to the websocket of the session the callbacks object holds. A JSON
 * error is printed and that key is dropped.
 */
package remote.session;

import org.json.JSONException;
import org.json.JSONObject;

import app.cast.tv.channels.RemoteControlCallbacks;
import app.remote.samsung.RemoteSession;

/**
 * Sends one remote key (KEY_ENTER, KEY_0...) over the Samsung TV's remote-control websocket that the
 * remote page's session holds, as an "ms.remote.control" Click.
 */
public class SessionKeySender {

    public static void send(RemoteControlCallbacks fragment, String key) {
        // Both the session and its webSocket must be non-null here; neither is checked.
        RemoteSession session = fragment.remoteSession;
        try {
            JSONObject params = new JSONObject();
            params.put("Cmd", "Click");
            params.put("DataOfCmd", key);
            params.put("Option", "false");
            params.put("TypeOfRemote", "SendRemoteKey");
            JSONObject message = new JSONObject();
            message.put("method", "ms.remote.control");
            message.put("params", params);
            session.webSocket.send(message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
