/*
 * Sends one remote-control key press to the TV over the RemoteSession's WebSocket, first
 * reconnecting on this same thread when the socket is missing or closed. The message is an
 * "ms.remote.control" JSON request with Cmd "Click" and the key in DataOfCmd.
 */
package app.tv.connect;

import org.json.JSONException;
import org.json.JSONObject;

public class KeySendTask extends Thread {
    public final String command;
    public final RemoteSession session;

    public KeySendTask(RemoteSession session, String command) {
        this.session = session;
        this.command = command;
    }

    @Override
    public void run() {
        if (session.socket == null || !session.socket.isOpen()) {
            // Not connected: open a new connection when a target host is known, on this thread,
            // so the key is sent once it is open
            if (session.context != null) {
                if (session.host != null && session.host.length() > 0) {
                    // Calls run() rather than start(), so the connection attempt finishes before
                    // the key message is built and sent.
                    new TvConnectTask(session, session.context, session.appName, session.host).run();
                }
            }
        }
        JSONObject message = new JSONObject();
        try {
            message.put("method", "ms.remote.control");
            JSONObject params = new JSONObject();
            params.put("Cmd", "Click");
            params.put("DataOfCmd", command);
            params.put("Option", "false");
            params.put("TypeOfRemote", "SendRemoteKey");
            message.put("params", params);
            // If the reconnect failed or no host was known, sendMessage finds no open socket and
            // the key is dropped.
            session.sendMessage(message.toString());
        } catch (JSONException e) {
            // ignore
        }
    }
}
