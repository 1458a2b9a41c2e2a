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
        if (session.socket == null || !session.socket.e()) {
            // Not connected: open a new connection when a target host is known
            if (session.context != null) {
                if (session.host != null && session.host.length() > 0) {
                    new TvConnectTask(session, session.context, session.appName, session.host).start();
                }
            }
            return;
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
            session.sendMessage(message.toString());
        } catch (JSONException e) {
            // ignore
        }
    }
}
