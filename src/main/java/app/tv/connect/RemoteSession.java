package app.tv.connect;

import android.content.Context;

import g.u.a.a.i0;
import g.u.a.a.j0;
import g.u.a.a.k0;
import g.u.a.a.n0;
import g.u.a.a.p0;
import g.u.a.a.p_2;
import g.u.a.a.r0;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RemoteSession implements p0 {
    public static RemoteSession instance;
    public Context context;
    public String appName;
    public String host;
    public j0 socket;


    @Override
    public void A(j0 webSocket, n0 frame) throws Exception {

    }

    @Override
    public void a(j0 webSocket, i0 threadType, Thread thread) throws Exception {

    }

    @Override
    public void b(j0 webSocket, i0 threadType, Thread thread) throws Exception {

    }

    @Override
    public void c(j0 webSocket, n0 frame) throws Exception {

    }

    @Override
    public void d(j0 webSocket, i0 threadType, Thread thread) throws Exception {

    }

    @Override
    public void e(j0 webSocket, n0 frame) throws Exception {

    }

    @Override
    public void f(j0 webSocket, k0 error, byte[] data) throws Exception {

    }

    @Override
    public void g(j0 webSocket, k0 error, List<n0> frames) throws Exception {

    }

    @Override
    public void h(j0 webSocket, String requestLine, List<String[]> headers) throws Exception {

    }

    @Override
    public void i(j0 webSocket, n0 frame) throws Exception {

    }

    @Override
    public void j(j0 webSocket, n0 frame) throws Exception {

    }

    @Override
    public void k(j0 webSocket, n0 frame) throws Exception {

    }

    @Override
    public void l(j0 webSocket, n0 frame) throws Exception {

    }

    @Override
    public void m(j0 webSocket, k0 error) throws Exception {

    }

    @Override
    public void n(j0 webSocket, Map<String, List<String>> headers) throws Exception {

    }

    @Override
    public void o(j0 webSocket, k0 error, n0 frame) throws Exception {

    }

    @Override
    public void p(j0 webSocket, k0 error, n0 frame) throws Exception {

    }

    @Override
    public void q(j0 webSocket, n0 frame) throws Exception {

    }

    @Override
    public void r(j0 webSocket, n0 frame) throws Exception {

    }

    @Override
    public void s(j0 webSocket, byte[] data) throws Exception {

    }

    @Override
    public void t(j0 webSocket, k0 error) throws Exception {

    }

    @Override
    public void u(j0 webSocket, k0 error, byte[] data) throws Exception {

    }

    @Override
    public void v(j0 socket, String text) throws Exception {
        JSONObject object = new JSONObject(text);
        String event = object.getString("event");
        String token;
        if (event.equals("ms.channel.connect")) {
            JSONObject data = object.getJSONObject("data");
            if (data != null && !data.isNull("token")) {
                token = data.getString("token");
            }
        }
    }


    public void sendMessage(String message) {
        if (socket != null && socket.e()) {
            n0 text = new n0();
            text.a_4 = true;
            text.e = 1;
            if (message != null && message.length() != 0) {
                text.j(p_2.a(message));
            } else {
                text.j(null);
            }
            socket.f(text);
        }
    }

    @Override
    public void w(j0 webSocket, r0 state) throws Exception {

    }

    @Override
    public void x(j0 webSocket, n0 serverFrame, n0 clientFrame, boolean closedByServer) throws Exception {

    }

    @Override
    public void y(j0 webSocket, n0 frame) throws Exception {

    }

    @Override
    public void z(j0 webSocket, Throwable cause) throws Exception {

    }
}
