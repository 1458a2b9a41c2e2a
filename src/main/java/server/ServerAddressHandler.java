/*
 * Answers every request with a plain-text UTF-8 body built from WebServer's static address and
 * port, ignoring the request and context.
 */
package server;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.browser.WebServer;

import com.yanzhenjie.andserver.RequestHandler;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;

// Responds with the web server's address and port
public class ServerAddressHandler implements RequestHandler {
    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        // The values are read on each request, so a changed port shows up on the next call; for
        // example, port 8080 gives "host:8080".
        StringEntity entity = new StringEntity(WebServer.ipAddress + ":" + WebServer.port, ContentType.create(ContentType.TEXT_PLAIN.getMimeType(), "utf-8"));
        response.setEntity(entity);
    }
}
