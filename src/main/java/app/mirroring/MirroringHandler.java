/*
 * Runs a mirroring session as a state machine on a Looper thread, driven by message codes. Code 0
 * starts frame capture, code 1 stops capture and the media projection, code 20 polls display
 * rotation every 250 ms, and codes 10 then 11 stop and restart capture when the orientation flips.
 * The streamRunning flag in preferenceHelper guards every code, so repeated start or stop messages
 * are ignored. Only start and stop reach the status events at the end, because the orientation
 * codes return early.
 */
package app.mirroring;

import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.Surface;

import com.gardelia.for_tv.chromecast.tv.MyApplication;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.screen_mirroring.service.ForegroundService;

import app.image.generator.MirrorFrameSource;

public final class MirroringHandler extends Handler {

    public final MirrorFrameSource frameController = new MirrorFrameSource();

    /**
     * Orientation recorded at the last start or check, which the polling message compares against
     * isPortrait().
     */
    public boolean portrait;

    public MirroringHandler(Looper looper) {
        super(looper);
    }

    /**
     * Rotations 90 and 270 count as landscape; 0, 180 and any other value count as portrait,
     * relative to the display's natural orientation.
     */
    public final boolean isPortrait() {

        boolean portrait;
        Display display = MyApplication.instance.preferenceHelper.windowManager.getDefaultDisplay();

        switch (display.getRotation()) {

            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                portrait = false;
                break;

            default:
                portrait = true;
                break;
        }

        return portrait;
    }

    @Override
    public void handleMessage(Message msg) {

        // Codes 0 and 1 end with break, so status events are sent after them; codes 20, 10 and 11
        // return, and unknown codes are ignored.
        switch (msg.what) {

            //start
            case 0:

                //already running
                if (MyApplication.instance.preferenceHelper.streamRunning) return;

                //cancel pending orientation checks
                removeMessages(20);

                //check device orientation
                portrait = isPortrait();

                //start checking frames
                frameController.start();

                //schedule orientation check
                sendMessageDelayed(obtainMessage(20), 250);

                MyApplication.instance.preferenceHelper.streamRunning = true;
                break;

            //stop
            case 1:

                //already stopped
                if (!MyApplication.instance.preferenceHelper.streamRunning) return;

                //cancel pending orientation checks and stop requests
                removeMessages(20);
                // Queued stop messages are discarded here rather than being handled one by one
                // after this stop.
                removeMessages(1);

                //stop frame controller
                frameController.stop();

                //stop media projection
                ForegroundService fgsService = ForegroundService.instance;
                // ForegroundService.instance can be null when the service is not running; in that
                // case only the frame source is stopped.
                MediaProjection currentProjection = fgsService == null ? null : fgsService.mediaProjection;
                if (currentProjection != null) currentProjection.stop();

                // Cleared last, so any orientation messages 20, 10 or 11 still in flight see the
                // stopped state and exit.
                MyApplication.instance.preferenceHelper.streamRunning = false;
                break;


            //check screen orientation
            case 20:

                //already stopped
                if (!MyApplication.instance.preferenceHelper.streamRunning) return;

                boolean newPortrait = isPortrait();
                // On a change the polling loop is not rescheduled here; code 11 restarts it once
                // the frame source is running again.
                if (portrait != newPortrait) {

                    portrait = newPortrait;

                    //run stop (more clear) and then start
                    obtainMessage(10).sendToTarget();
                    return;
                }

                //check orientation again later
                sendMessageDelayed(obtainMessage(20), 250);
                return;

            //for orientation change
            case 10:

                //already stopped
                if (!MyApplication.instance.preferenceHelper.streamRunning) return;

                //stop frame controller
                frameController.stop();

                //schedule restart
                sendMessageDelayed(obtainMessage(11), 250);
                // Code 11 restarts capture 250 ms later, and only if no stop arrived in between.
                return;
            case 11:

                //already stopped
                if (!MyApplication.instance.preferenceHelper.streamRunning) return;

                //start frame controller
                frameController.start();

                //restart orientation check
                sendMessageDelayed(obtainMessage(20), 250);
                return;

            default:
                return;
        }

        //update pages after each status change
        MyApplication.instance.mirrorState.sendEvent(10);
        // Three status events go out through mirrorState after each successful start or stop.
        MyApplication.instance.mirrorState.sendEvent(11);
        MyApplication.instance.mirrorState.sendEvent(2);
    }
}
