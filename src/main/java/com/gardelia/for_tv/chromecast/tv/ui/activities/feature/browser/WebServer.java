/*
 * Runs an embedded AndServer HTTP server on port 8090 and bridges it to the app. Commands
 * published on server.EventBus are queued in commands and handed out one per long-polling request,
 * oldest first. The address request sets the connection on the main thread, and the time request
 * becomes a greenrobot EventBus event. onCreate builds and starts everything; onDestroy disposes
 * the subscription and stops the server.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature.browser;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.format.Formatter;

import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;
import com.yanzhenjie.andserver.util.HttpRequestParser;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;

import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.drive.model.TimedToken;
import app.state.TvConnectionManager;
import io.reactivex.disposables.Disposable;
import server.EventBus;
import server.ServerAddressHandler;

/**
 * The web-cast server, run as a service while a TV's browser is the cast target. It serves the
 * page (assets/webcast.html) at "/", answers "/address" with ServerAddressHandler (the page's
 * first call, which makes the web connection), hands the page the JSON player commands that the
 * cast screen publishes on server.EventBus one at a time at "/command", and passes the playback
 * position the page reports at "/time" on as a KEY_TIME_WEB event.
 */
public class WebServer extends Service {
    /**
     * Static so the browser screen can read it without binding; onCreate and that screen both
     * refresh it.
     */
    public static String ipAddress = "";
    public static int port = 8090;
    // How long a "/command" request waits for the next command before it answers empty.
    public static long commandWaitMs = 10000;

    public final LinkedBlockingQueue<String> commands = new LinkedBlockingQueue<>();
    public Disposable subscription;
    public Server server;

    public static String localAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ipAddress = localAddress(this);
        // Each published command becomes one string in the queue; offer on an unbounded queue
        // never blocks the publisher.
        subscription = EventBus.EventBusHolder.instance.subject.subscribe(command -> commands.offer(String.valueOf(command)));
        ServerAddressHandler addressHandler = new ServerAddressHandler();
        server = new AndServer.Build()
                .port(port)
                .timeout(30 * 1000)
                .website(handlers -> handlers.put("", (request, response, context) -> {
                    // The asset is opened per request, so each page load streams its own copy.
                    InputStream page = getAssets().open("webcast.html");
                    response.setEntity(new InputStreamEntity(page, page.available(), ContentType.TEXT_HTML));
                }))
                .registerHandler("address", (request, response, context) -> {
                    // Posted to the main looper so the flag is set and the event posted on the
                    // main thread, not on the server's request thread.
                    new Handler(Looper.getMainLooper()).post(WebServer::onPageConnected);
                    addressHandler.handle(request, response, context);
                })
                .registerHandler("command", (request, response, context) -> {
                    String command = null;
                    try {
                        // Long poll: waits up to commandWaitMs, 10 s by default, for the oldest
                        // queued command, and answers an empty body if none arrives.
                        command = commands.poll(commandWaitMs, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag for the server's thread; the request then
                        // answers empty.
                        Thread.currentThread().interrupt();
                    }
                    response.setEntity(new StringEntity(command == null ? "" : command, ContentType.APPLICATION_JSON));
                })
                // "*" lets the position query through the handler lookup of every httpcore version.
                .registerHandler("time*", (request, response, context) -> {
                    String position = HttpRequestParser.parse(request).get("position");
                    // A request without position posts nothing and still gets an empty answer.
                    if (position != null) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new TimedToken("KEY_TIME_WEB", Long.parseLong(position)));
                    }
                    response.setEntity(new StringEntity("", ContentType.TEXT_PLAIN));
                })
                .build()
                .createServer();
        server.start();
    }

    // The page has loaded and called back: the browser is now the connected TV.
    public static void onPageConnected() {
        // Set before the event, so FileBrowserScreenITGActivity's connected check already passes
        // when KEY_CONNECT arrives.
        TvConnectionManager.getInstance().connected = true;
        org.greenrobot.eventbus.EventBus.getDefault().post(new TimedToken("KEY_CONNECT"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Disposing first stops new commands from reaching the queue before the server goes down.
        if (subscription != null) {
            subscription.dispose();
        }
        if (server != null) {
            server.stop();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
