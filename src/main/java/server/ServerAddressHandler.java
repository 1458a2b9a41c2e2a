package server;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.browser.WebServer;

import g.s.a.a.j_2;

import java.io.IOException;
import java.nio.charset.Charset;

import o.a.a.h0.g_2;
import o.a.a.l_2;
import o.a.a.n_2;
import o.a.a.q;

// Responds with the web server's address and port
public class ServerAddressHandler implements g.b0.a.e_2 {
    @Override
    public void a(n_2 request, q response, o.a.a.l0.c_2 context) throws l_2, IOException {
        g_2 entity = new g_2(WebServer.ipAddress + ":" + WebServer.port, o.a.a.h0.e_2.b(o.a.a.h0.e_2.r.u, !j_2.P("utf-8") ? Charset.forName("utf-8") : null));
        new StringBuilder().append("handle: ").append(entity);
        response.b(entity);
    }
}
