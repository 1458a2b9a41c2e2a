/*
 * Drives the screen-mirroring page. Creating the view binds to ForegroundService, and on Android O
 * or later also starts it. The shared MirrorState then sends property-change notifications, and
 * the server address is shown. Pressing start, or a sticky MESSAGE_ACTION_STREAMING_TRY_START
 * event, requests screen-capture permission while the helper reports a connection and no stream is
 * running. A granted result hands a MediaProjection to the service and posts a start message.
 * EventBus events arrive only between onStart and onStop, and a result for request code 2 reloads
 * settings and posts a restart or pin-update message when they changed.
 */
package app.cast.tv.mirror;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gardelia.for_tv.chromecast.tv.MyApplication;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.screen_mirroring.ScreenMirrorScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.screen_mirroring.service.ForegroundService;
import com.jm.tools.smarttvcast.R;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.image.generator.GeneratorMessage;
import app.settings.AppSettings;

public class MirrorFragment extends Fragment implements View.OnClickListener {

    public TextView startButton;
    public Intent serviceIntent;
    public TextView ipText;

    public final static int defaultState = 0;

    /**
     * Passes the bound service from the binder to registerServiceBinder. A disconnect is ignored.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            registerServiceBinder(((ForegroundService.ServiceBinder) binder).getForegroundService());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen_sm_web, container, false);

        serviceIntent = new Intent(getActivity(), ForegroundService.class);
        // BIND_AUTO_CREATE creates the service on bind if it is not already running.
        requireActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        // startForegroundService exists only from API 26, so older versions rely on the bind
        // alone. The extra asks the service to prepare streaming.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireActivity().startForegroundService(new Intent(getContext(), ForegroundService.class)
                    .putExtra("EXTRA_SERVICE_MESSAGE", "SERVICE_MESSAGE_PREPARE_STREAMING"));
        }
        MyApplication.instance.preferenceHelper.getServerAddress();
        MyApplication.instance.mirrorState.sendEvent(9);
        MirrorState mirrorState = MyApplication.instance.mirrorState;
        // connected is copied from the helper before the notifications that follow, so observers
        // read the current connection state.
        mirrorState.connected = MyApplication.instance.preferenceHelper.isConnected();
        mirrorState.sendEvent(9);
        mirrorState.sendEvent(8);
        MyApplication.instance.preferenceHelper.getStatus();
        MyApplication.instance.mirrorState.sendEvent(6);
        int displayOption = MyApplication.instance.storage.displayOption;
        MyApplication.instance.mirrorState.sendEvent(6);
        MyApplication.instance.mirrorState.sendEvent(7);

        startButton = view.findViewById(R.id.btn_start_screen_mirroring);
        ipText = view.findViewById(R.id.tv_name_ip);
        ipText.setText(MyApplication.instance.preferenceHelper.getServerAddress());

        startButton.setOnClickListener(this);

        return view;
    }

    /**
     * Sticky subscription: an event posted before registration is delivered on the main thread
     * once register runs. Handled cases remove the sticky message so it is not delivered again on
     * the next onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(GeneratorMessage event) {
        switch (event.action) {
            case "MESSAGE_ACTION_STREAMING_TRY_START":
                EventBus.getDefault().removeStickyEvent(GeneratorMessage.class);
                // Capture is requested only when the helper reports a connection and no stream is
                // running. Otherwise the event is just consumed.
                if (MyApplication.instance.preferenceHelper.isConnected()) {
                    if (MyApplication.instance.preferenceHelper.streamRunning) {
                        return;
                    }
                    MediaProjectionManager mediaProjectionManager = ForegroundService.getProjectionManager();
                    if (mediaProjectionManager != null) {
                        // Request code 1 routes the permission result to the capture branch of
                        // onActivityResult.
                        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 1);
                    }
                }
                return;
            case "MESSAGE_STATUS_HTTP_ERROR_PORT_IN_USE":

                Objects.requireNonNull(MyApplication.instance.mirrorState);
                return;
            case "MESSAGE_STATUS_HTTP_OK":
                EventBus.getDefault().removeStickyEvent(GeneratorMessage.class);
                Objects.requireNonNull(MyApplication.instance.mirrorState);
                return;
            case "MESSAGE_STATUS_IMAGE_GENERATOR_ERROR":
                EventBus.getDefault().removeStickyEvent(GeneratorMessage.class);
                // On a generator error, streaming is told to stop and the mirroring activity is
                // brought back with CLEAR_TOP. An error dialog is then shown unless the activity
                // is finishing.
                EventBus.getDefault().post(new GeneratorMessage("MESSAGE_ACTION_STREAMING_STOP"));


                Context activityContext = getContext();
                Intent intent = new Intent(activityContext, ScreenMirrorScreenITGActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                if (!this.getActivity().isFinishing()) {
                    new AlertDialog.Builder(this.getContext())
                            .setTitle(getString(R.string.main_activity_error_title))
                            .setMessage(getString(R.string.main_activity_error_msg_unknown_format))
                            .setIcon(R.drawable.ic_main_activity_error_24dp)
                            .setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
                return;
            default:
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This registration pairs with the unregister in onStop, so events arrive only while the
        // fragment is started. activityVisible follows the same window.
        EventBus.getDefault().register(this);
        MyApplication.instance.preferenceHelper.activityVisible = true;
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        MyApplication.instance.preferenceHelper.activityVisible = false;
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Releases the bind made in onCreateView; the started service keeps running.
        requireActivity().unbindService(serviceConnection);
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_start_screen_mirroring) {
            // Clearing the sticky message first keeps a pending try-start event from being
            // delivered again and repeating this request on the next registration.
            EventBus.getDefault().removeStickyEvent(GeneratorMessage.class);
            if (MyApplication.instance.preferenceHelper.isConnected()) {
                if (MyApplication.instance.preferenceHelper.streamRunning) {
                    return;
                }

                // getProjectionManager may return null, and then no permission request is made.
                MediaProjectionManager mediaProjectionManager = ForegroundService.getProjectionManager();
                Log.e("bbbbbbbbbbbbb", "onClick: " + mediaProjectionManager);
                if (mediaProjectionManager != null) {
                    startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 1);
                }
            }
            return;
        }

    }

    private void registerServiceBinder(ForegroundService service) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code picks one of three outcomes. 2 is a return from settings, 1 is the
        // capture permission, and any other code is ignored.
        if (requestCode != 1) {
            if (requestCode == 2) {
                AppSettings storage = MyApplication.instance.storage;
                // The values are saved before loadPreferences, so each change can be found by
                // comparing them after the reload.
                boolean temp_mjpegFullscreen = storage.mjpegCheck;
                int temp_htmlBackAbbrColor = storage.htmlBackColor;
                int temp_portNumber = storage.serverPort;
                boolean temp_pinCode = storage.enablePin;
                String temp_pin = storage.pin;

                storage.loadPreferences();
                MyApplication.instance.mirrorState.sendEvent(6);
                MyApplication.instance.mirrorState.sendEvent(7);

                MyApplication.instance.mirrorState.sendEvent(4);
                MyApplication.instance.mirrorState.sendEvent(3);
                MyApplication.instance.mirrorState.sendEvent(5);

                MyApplication.instance.mirrorState.sendEvent(2);
                MyApplication.instance.mirrorState.sendEvent(2);

                // A changed fullscreen flag or background color only regenerates the page through
                // updatePage.
                if (temp_mjpegFullscreen != storage.mjpegCheck || temp_htmlBackAbbrColor != storage.htmlBackColor) {
                    MyApplication.instance.preferenceHelper.updatePage(storage.context);
                }

                // A port change takes priority over a pin change: it refreshes the address and
                // posts an HTTP restart, and the pin comparison is skipped. Example: port 8080
                // changed to 8081, with the pin also changed, posts only
                // MESSAGE_ACTION_HTTP_RESTART.
                if (temp_portNumber != storage.serverPort) {
                    MyApplication.instance.preferenceHelper.getServerAddress();
                    MyApplication.instance.mirrorState.sendEvent(9);

                    EventBus.getDefault().post(new GeneratorMessage("MESSAGE_ACTION_HTTP_RESTART"));
                    return;
                } else if (temp_pinCode != storage.enablePin || !temp_pin.equals(storage.pin)) {
                    EventBus.getDefault().post(new GeneratorMessage("MESSAGE_ACTION_PIN_UPDATE"));
                    return;
                } else {
                    return;
                }
            }
            return;
        } else if (resultCode != -1) {
            Toast.makeText(getContext(), getString(R.string.main_activity_toast_cast_permission_deny), Toast.LENGTH_SHORT).show();
            return;
        } else {
            MediaProjectionManager mediaProjectionManager = ForegroundService.getProjectionManager();
            if (mediaProjectionManager != null) {
                // The service's static instance must already exist here, since both allowCapture
                // and the projection assignment go through it.
                ForegroundService.instance.allowCapture();
                MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
                // Only a non-null projection is stored on the service and followed by the start
                // message.
                if (mediaProjection != null) {
                    ForegroundService.instance.mediaProjection = mediaProjection;
                    EventBus.getDefault().post(new GeneratorMessage("MESSAGE_ACTION_STREAMING_START"));
                    // With minimizeOnStream set, a home-screen intent moves the user to the
                    // launcher after streaming is requested.
                    if (MyApplication.instance.storage.minimizeOnStream) {

                        startActivity(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME").setFlags(268435456));
                    }
                }
            }
        }
    }
}
