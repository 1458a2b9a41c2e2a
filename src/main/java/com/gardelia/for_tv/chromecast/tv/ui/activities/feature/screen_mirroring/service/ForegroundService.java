/*
 * Owns the web-mirror session while it runs: onStartCommand takes the PREPARE, STOP and EXIT
 * messages, also sent by the notification's actions, and onMessageEvent takes GeneratorMessage
 * events on the main thread. Frame work runs on the ScreenMirror HandlerThread through
 * MirroringHandler, and MirrorHttpServer serves the page. The notification is re-posted whenever
 * the foreground type or status text changes, because startForeground is how both take effect. The
 * statics let other code see the service without binding and are cleared in onDestroy.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature.screen_mirroring.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.gardelia.for_tv.chromecast.tv.MyApplication;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.screen_mirroring.ScreenMirrorScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;

import app.drive.model.TimedToken;
import app.image.generator.GeneratorMessage;
import app.image.generator.ImageGenerator;
import app.image.generator.StreamState;
import app.mirroring.MirrorHttpServer;
import app.mirroring.MirroringHandler;
import app.settings.AppSettings;

/**
 * Keeps the web mirror going while the app is in the background: it runs the mirror HTTP server on
 * AppSettings.serverPort, drives MirroringHandler on its own thread, and holds the MediaProjection
 * the user allowed. Screens talk to it with GeneratorMessage events and it answers with sticky
 * statuses. Its notification shows the address and can stop the stream or end the mirror.
 */
public class ForegroundService extends Service {

    /**
     * One channel and one notification id, so each showNotification replaces the same
     * notification.
     */
    private static final String CHANNEL_ID = "screen_mirror";
    private static final int NOTIFICATION_ID = 1;
    // Clients on the old port get the "go to the new address" frame before it closes.
    private static final long RESTART_DELAY_MS = 1000;

    /**
     * True from the first PREPARE message until onDestroy.
     */
    public static boolean running;
    /**
     * Set in onCreate and cleared in onDestroy, so null means no service exists.
     */
    public static ForegroundService instance;

    public MediaProjection mediaProjection;
    public MirrorHttpServer server;
    public MirroringHandler mirroringHandler;
    public ImageGenerator imageGenerator;
    public HandlerThread handlerThread;
    public String statusText = "";
    /**
     * Foreground type flags gathered over the session; bits are only ever added.
     */
    public int foregroundType;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final IBinder binder = new ServiceBinder();

    /** Null until the service exists; screens ask for the capture consent through it. */
    public static MediaProjectionManager getProjectionManager() {
        return instance == null ? null : (MediaProjectionManager) instance.getSystemService(MEDIA_PROJECTION_SERVICE);
    }

    public class ServiceBinder extends Binder {
        public ForegroundService getForegroundService() {
            return ForegroundService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // getLooper returns null for a thread that isn't started, so start comes first.
        handlerThread = new HandlerThread("ScreenMirror");
        handlerThread.start();
        mirroringHandler = new MirroringHandler(handlerThread.getLooper());
        imageGenerator = new ImageGenerator(this);
        // Registered last, so no event arrives before the handler and generator exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown message does nothing.
        String message = intent == null ? null : intent.getStringExtra("EXTRA_SERVICE_MESSAGE");
        if ("SERVICE_MESSAGE_PREPARE_STREAMING".equals(message)) {
            running = true;
            // Reuses a live server, so repeated PREPARE messages don't open the port twice.
            if (server == null || !server.isAlive()) startServer();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Serving the page needs no consent. Android 14 gives the capture type only after
                // the user's consent (allowCapture); older versions take it now.
                foregroundType |= ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    foregroundType |= ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION;
                }
            }
            // startForeground runs on every PREPARE with the bits gathered so far; from
            // UPSIDE_DOWN_CAKE on, only CONNECTED_DEVICE is set here.
            showNotification();
            // Scheduled only while streamRunning is false, the same frame the STOP event
            // schedules.
            if (!MyApplication.instance.preferenceHelper.streamRunning) imageGenerator.scheduleImageUpdate();
        } else if ("SERVICE_MESSAGE_STOP_STREAMING".equals(message)) {
            // Routed through the event bus, so the notification's stop takes the same path as any
            // other MESSAGE_ACTION_STREAMING_STOP event.
            EventBus.getDefault().post(new GeneratorMessage("MESSAGE_ACTION_STREAMING_STOP"));
        } else if ("SERVICE_MESSAGE_EXIT".equals(message)) {
            // The mirror screen closes; the service ends once that screen has unbound.
            EventBus.getDefault().post(new TimedToken("KEY_EXIT_MIRROR_WEB"));
            // stopForeground removes the notification first; stopSelf then ends the service once
            // no client is bound.
            stopForeground(true);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GeneratorMessage event) {
        switch (event.action) {
            case "MESSAGE_ACTION_STREAMING_START":
                // MirroringHandler's thread does the work; message 0 is sent on start, 1 on stop
                // and in onDestroy.
                mirroringHandler.obtainMessage(0).sendToTarget();
                return;
            case "MESSAGE_ACTION_STREAMING_STOP":
                mirroringHandler.obtainMessage(1).sendToTarget();
                // The browser goes back to the "press start" frame.
                imageGenerator.scheduleImageUpdate();
                return;
            case "MESSAGE_ACTION_HTTP_RESTART":
                // Queues the frame now and restarts after RESTART_DELAY_MS, on the main thread
                // through mainHandler.
                MyApplication.instance.preferenceHelper.frames.add(imageGenerator.getImageForAction(event.action));
                mainHandler.postDelayed(this::restartServer, RESTART_DELAY_MS);
                return;
            case "MESSAGE_ACTION_PIN_UPDATE":
                // The server checks the new PIN from now on; open pages are asked to reload.
                MyApplication.instance.preferenceHelper.frames.add(imageGenerator.getImageForAction(event.action));
                return;
            default:
        }
    }

    /**
     * Called once the user allowed the capture: a projection can only be taken while the service
     * runs in the foreground with the media projection type.
     */
    public void allowCapture() {
        // Below Q there are no service types, so only the notification is re-posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            foregroundType |= ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION;
        }
        showNotification();
    }

    /** Serves the mirror on the set port and reports the address, or that the port is taken. */
    public void startServer() {
        StreamState state = MyApplication.instance.preferenceHelper;
        AppSettings storage = MyApplication.instance.storage;
        state.updatePage(this);
        server = new MirrorHttpServer(storage.serverPort);
        try {
            // A taken port makes start throw IOException; the status then names the port, and the
            // sticky event lets a screen that subscribes later still read the outcome.
            server.start(storage.clientConTimeout, true);
            statusText = state.getServerAddress();
            EventBus.getDefault().postSticky(new GeneratorMessage("MESSAGE_STATUS_HTTP_OK"));
        } catch (IOException e) {
            statusText = getString(R.string.mirror_port_in_use, storage.serverPort);
            EventBus.getDefault().postSticky(new GeneratorMessage("MESSAGE_STATUS_HTTP_ERROR_PORT_IN_USE"));
        }
    }

    public void restartServer() {
        // The old server must release its port before the new one starts on storage.serverPort.
        if (server != null) server.stop();
        startServer();
        // Re-posts the notification so it shows the new address or the port error.
        showNotification();
    }

    public void showNotification() {
        NotificationManager manager = getSystemService(NotificationManager.class);
        // Channels exist only from O on; each call recreates the same channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.screen_mirroring), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.screen_mirroring))
                .setContentText(statusText)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, 0,
                        new Intent(this, ScreenMirrorScreenITGActivity.class), PendingIntent.FLAG_IMMUTABLE))
                .addAction(0, getString(R.string.mirror_stop), messageIntent("SERVICE_MESSAGE_STOP_STREAMING", 1))
                .addAction(0, getString(R.string.mirror_exit), messageIntent("SERVICE_MESSAGE_EXIT", 2))
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Q the gathered type bits are passed along.
            startForeground(NOTIFICATION_ID, notification, foregroundType);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    private PendingIntent messageIntent(String message, int requestCode) {
        // Distinct request codes keep the two PendingIntents apart; extras don't count when the
        // system matches them, so one shared code would merge them.
        Intent intent = new Intent(this, ForegroundService.class).putExtra("EXTRA_SERVICE_MESSAGE", message);
        return PendingIntent.getService(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The stop message goes first; quitSafely then lets the thread handle messages already
        // due, that stop among them, before its looper ends.
        mirroringHandler.obtainMessage(1).sendToTarget();
        handlerThread.quitSafely();
        // Projection and server are released after capture has been told to stop.
        if (mediaProjection != null) mediaProjection.stop();
        if (server != null) server.stop();
        // Cleared last, so getProjectionManager and running report no service once this returns.
        running = false;
        instance = null;
        super.onDestroy();
    }
}
