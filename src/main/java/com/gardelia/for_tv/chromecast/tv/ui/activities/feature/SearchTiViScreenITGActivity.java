/*
 * Lists the TVs that Connect SDK's DiscoveryManager finds, grouped by name, and connects the one
 * the user taps. initData binds the views, registers this screen as discovery listener and ad
 * callback, builds the adapter and registers a Wi-Fi receiver. initView reads that adapter and
 * those layouts, so initData has to run first. Discovery callbacks refresh the device list and
 * rows. A tap goes through DeviceClickHandler to connectDevice, then deviceListener, then
 * showConnectReady, which posts a ConnectSuccessRunnable.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.base.BaseAdActivity;
import app.drive.model.ResultHolder;
import devices.DeviceAdapter;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.browser.FileBrowserScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.tutorial.TutorialScreenITGActivity;
import app.ui.dialog.PairingAlertDialog;
import app.ui.dialog.PinCodeDialog;
import app.ui.dialog.DeviceQuestionFormDialog;
import app.file.server.AnalyticsLogger;
import com.gardelia.for_tv.chromecast.tv.utils.DeviceTypes;
import app.remote.samsung.RemoteConnector;
import app.feature.callbacks.SearchCallback;
import app.feature.callbacks.SearchRefreshTask;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.jm.tools.smarttvcast.R;

import com.connectsdk.core.Util;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.ArrayList;

public class SearchTiViScreenITGActivity extends BaseAdActivity implements DiscoveryManagerListener, View.OnClickListener, BaseAdActivity.AdCallback {
    public LinearLayout webCastLayout;
    public LinearLayout webCastNoLayout,noDeviceLayout;
    public RecyclerView deviceList;
    public TextView helpText,availableLaterText,laterText,wifiConnectText,connectWifiText;
    public RelativeLayout wifiOffLayout;
    /**
     * The raw devices from the manager. Adapter rows are always rebuilt from this list through
     * filterDialDevices, never edited on their own.
     */
    public ArrayList<ConnectableDevice> devices = new ArrayList<>();
    public ImageView feedbackImage, refreshImage;
    public DeviceAdapter adapter;
    /**
     * Set to true by ConnectSuccessRunnable once a device is ready.
     */
    public boolean connected = false;

    public FrameLayout adContainer;
    /**
     * Guards the native ad so it is placed only once, whether initData or onAdLoaded gets there
     * first.
     */
    public boolean adLoaded = false;

    public ShimmerFrameLayout shimmerView;
    public ConstraintLayout availableDeviceLayout;

    /**
     * connectDevice sets these four fields for the last tapped row, and deviceListener reads them.
     * A second tap replaces them, so only the newest row's icon and spinner are restored on
     * failure.
     */
    public PairingAlertDialog pairingDialog;
    public PinCodeDialog pinCodeDialog;
    public ProgressBar progressBar;
    public ImageView connectImage;
    public static String searchKey="";




    @Override
    public void initView() {
        // Pairing is turned on so that services can ask for it; deviceListener answers those
        // requests with a dialog.
        DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON);
        devices.clear();
        devices.addAll(DiscoveryManager.getInstance().getAllDevices().values());
        // AirPlay with its Zeroconf provider and DIAL with its SSDP provider are unregistered by
        // class name. The snapshot above was taken first, so it can still contain devices found
        // through them. A missing class is only printed.
        try { DiscoveryManager.getInstance().unregisterDeviceService(Class.forName("com.connectsdk.service.AirPlayService"), Class.forName("com.connectsdk.discovery.provider.ZeroconfDiscoveryProvider")); DiscoveryManager.getInstance().unregisterDeviceService(Class.forName("com.connectsdk.service.DIALService"), Class.forName("com.connectsdk.discovery.provider.SSDPDiscoveryProvider")); } catch (ClassNotFoundException e) { e.printStackTrace(); }



        ArrayList<ResultHolder> list = filterDialDevices(devices);
        adapter.devices.clear();
        adapter.devices.addAll(list);
        adapter.notifyDataSetChanged();

        // This counts every device the manager knows, including DIAL ones the filter dropped. The
        // available layout can therefore show with no rows.
        if (DiscoveryManager.getInstance().getAllDevices().values().size() > 0) {
            noDeviceLayout.setVisibility(View.GONE);
            availableDeviceLayout.setVisibility(View.VISIBLE);

        } else {
            noDeviceLayout.setVisibility(View.VISIBLE);
            availableDeviceLayout.setVisibility(View.GONE);
            // Discovery is started here only when the manager knows no device yet.
            DiscoveryManager.getInstance().start();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_search_tv;
    }



    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_web_cast:
            case R.id.ll_web_cast_no:
                // Request code 1000 is matched in onActivityResult, where RESULT_OK closes this
                // screen too.
                startActivityForResult(new Intent(this, FileBrowserScreenITGActivity.class), 1000);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case R.id.tv_help:
                startActivity(new Intent(this, TutorialScreenITGActivity.class).putExtra("SearchTV", "SearchTV"));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
                break;
            case R.id.img_refresh:
                // Refresh only rebuilds rows from the current devices list. It neither rereads the
                // manager nor restarts discovery.
                ArrayList<ResultHolder> list = filterDialDevices(devices);
                adapter.devices.clear();
                adapter.devices.addAll(list);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_later:
            case R.id.tv_available_later:
                onBackPressed();
                break;

            case R.id.img_feedback:
                DeviceQuestionFormDialog dialog2 = new DeviceQuestionFormDialog(this);
                // The dialog is built just above, so this check passes and it is shown.
                if (!dialog2.isShowing()) {
                    dialog2.show();
                }
                break;

            case R.id.tv_connect_wifi:
                // Wi-Fi settings may have no handling activity on some devices. The resulting
                // exception is printed and the screen stays.
                try {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SearchTiViScreenITGActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void initData() {
        AnalyticsLogger.logEvent(this, "event_cast_search_device");
        DiscoveryManager manager = DiscoveryManager.getInstance();
        manager.addListener(this);
        webCastLayout = findViewById(R.id.ll_web_cast);
        webCastNoLayout = findViewById(R.id.ll_web_cast_no);
        deviceList = findViewById(R.id.rcv_list_device);
        helpText = findViewById(R.id.tv_help);
        noDeviceLayout=findViewById(R.id.ll_not_device);
        availableDeviceLayout=findViewById(R.id.cl_available_device);
        availableLaterText=findViewById(R.id.tv_available_later);
        laterText=findViewById(R.id.tv_later);
        wifiOffLayout=findViewById(R.id.rl_wifi_off);
        wifiConnectText=findViewById(R.id.tv_wifi_connect);
        connectWifiText=findViewById(R.id.tv_connect_wifi);
        feedbackImage = findViewById(R.id.img_feedback);
        refreshImage = findViewById(R.id.img_refresh);
        adContainer = findViewById(R.id.fr_ads);
        shimmerView = findViewById(R.id.shimmer_small);
        webCastLayout.setOnClickListener(this);
        webCastNoLayout.setOnClickListener(this);
        laterText.setOnClickListener(this);
        helpText.setOnClickListener(this);
        availableLaterText.setOnClickListener(this);
        refreshImage.setOnClickListener(this);
        feedbackImage.setOnClickListener(this);
        connectWifiText.setOnClickListener(this);

        deviceList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter starts empty, and each row tap reaches the lambda through
        // DeviceClickHandler. Samsung devices also get a RemoteConnector session to their IP,
        // alongside the normal connect, and report to a SearchCallback that gets the row's icon
        // and spinner.
        adapter = new DeviceAdapter(new ArrayList<>(), this, new DeviceClickHandler(this, (device, img, prg) -> {
            Log.e("SearchTiViActivity", "onItemClick: " + device);

                if (DeviceTypes.isSamsung(device)) {
                    Log.e("SearchTiViActivity", "setDataSamsung");

                    connectDevice(device, img, prg);
                    RemoteConnector remoteConnector = RemoteConnector.getInstance(this);
                    remoteConnector.connect(device.getIpAddress(), 8002, "", new SearchCallback(this,remoteConnector,device,img,prg));
                } else connectDevice(device, img, prg);
        }));
        deviceList.setAdapter(adapter);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Paired with unregisterReceiver in onDestroy, which throws if this registration never
        // happened.
        registerReceiver(wifiStateReceiver, intentFilter);

        // The static callback routes later ad load results to onAdLoaded or onAdFailed on this
        // screen.
        BaseAdActivity.adCallback = this;

        // A native ad that already loaded is placed now. Otherwise onAdLoaded places it when it
        // arrives.
        if (BaseAdActivity.nativeAdSearchDevice != null && !adLoaded) {
            AdManager.getInstance().populateNativeAdView(this, BaseAdActivity.nativeAdSearchDevice, adContainer, shimmerView);
            adLoaded = true;
        }

    }

    @Override
    public void onDiscoveryFailed(DiscoveryManager manager, ServiceCommandError error) {
        Toast.makeText(this, getString(R.string.onDiscoveryFailed), Toast.LENGTH_SHORT).show();
        Log.e("SearchTiViActivity", getString(R.string.onDiscoveryFailed));
        // After a failure, SearchRefreshTask is posted to the UI thread through Connect SDK's
        // Util.
        Util.runOnUI(new SearchRefreshTask(this));
    }

    @Override
    public void onAdLoaded() {
        if (BaseAdActivity.nativeAdSearchDevice != null && !adLoaded) {
            AdManager.getInstance().populateNativeAdView(this, BaseAdActivity.nativeAdSearchDevice, adContainer, shimmerView);
            adLoaded = true;
        }
    }


    @Override
    public void onAdFailed() {
        adContainer.removeAllViews();
    }

    public BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only this action is in the filter. Any other action would take the Wi-Fi-off branch
            // below.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // When connected, the off layout hides and wifiConnectText shows. Every other
                // state shows the off layout. webCastNoLayout is hidden in every branch.
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    wifiOffLayout.setVisibility(View.GONE);
                    webCastNoLayout.setVisibility(View.GONE);
                    wifiConnectText.setVisibility(View.VISIBLE);
                } else {
                    wifiOffLayout.setVisibility(View.VISIBLE);
                    webCastNoLayout.setVisibility(View.GONE);
                    wifiConnectText.setVisibility(View.GONE);
                }
            } else {
                wifiOffLayout.setVisibility(View.VISIBLE);
                webCastNoLayout.setVisibility(View.GONE);
                wifiConnectText.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back always ends this screen through finishWithAnimation. The rate callback and
        // ConnectSuccessRunnable also close the screen this way.
        finishWithAnimation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiStateReceiver);
        // Removing the listener stops discovery callbacks from reaching a destroyed screen.
        DiscoveryManager.getInstance().removeListener(this);
    }


    /**
     * DIAL devices are left out; the others are grouped by name, in the order found, one row per
     * name with every device of that name.
     */
    public ArrayList<ResultHolder> filterDialDevices(ArrayList<ConnectableDevice> connectableDevices){
        ArrayList <ResultHolder> filterDeviceList=new ArrayList<>();
        for (int i = 0; i <connectableDevices.size() ; i++) {
            if(!connectableDevices.get(i).getServiceId().equalsIgnoreCase("DIAL")){
                ResultHolder group = null;
                // Each group is scanned, and the last match by exact, case-sensitive name wins.
                // The DIAL test ignores case. Example: devices A(SSDP), B(DIAL), A(DLNA) give one
                // row, A, holding two devices; B is dropped. Names Room and room would make two
                // rows.
                for (ResultHolder holder : filterDeviceList) {
                    if (holder.query.equals(connectableDevices.get(i).getFriendlyName())) {
                        group = holder;
                    }
                }
                if (group == null) {
                    group = new ResultHolder();
                    group.query = connectableDevices.get(i).getFriendlyName();
                    group.results = new ArrayList<>();
                    filterDeviceList.add(group);
                }
                group.results.add(connectableDevices.get(i));
            }
        }
        return filterDeviceList;
    }

    public void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) {
        Toast.makeText(this, getString(R.string.onDeviceAdded), Toast.LENGTH_SHORT).show();
        Log.e("SearchTiViActivity", getString(R.string.onDeviceAdded));
        // The list is reread from the manager rather than just gaining the new device, so it stays
        // in step with the manager. The callback can arrive off the UI thread, so the view work is
        // posted to it.
        Util.runOnUI(() -> {
            devices.clear();
            devices.addAll(DiscoveryManager.getInstance().getAllDevices().values());
            ArrayList<ResultHolder> list = filterDialDevices(devices);
            adapter.devices.clear();
            adapter.devices.addAll(list);
            adapter.notifyDataSetChanged();
            if (DiscoveryManager.getInstance().getAllDevices().values().size() > 0) {
                noDeviceLayout.setVisibility(View.GONE);
                availableDeviceLayout.setVisibility(View.VISIBLE);
            } else {
                noDeviceLayout.setVisibility(View.VISIBLE);
                availableDeviceLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A TV that is gone leaves the list; the no-device layout shows once none is left.
     */
    @Override
    public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {
        Util.runOnUI(() -> {
            // Only the local list loses the device. Unlike onDeviceAdded, the manager is not
            // reread here.
            devices.remove(device);
            adapter.devices.clear();
            adapter.devices.addAll(filterDialDevices(devices));
            adapter.notifyDataSetChanged();
            // The test checks the manager's map, not the local list. This path never switches the
            // available layout back on.
            if (DiscoveryManager.getInstance().getAllDevices().isEmpty()) {
                noDeviceLayout.setVisibility(View.VISIBLE);
                availableDeviceLayout.setVisibility(View.GONE);
            }
        });
    }

    public void showConnectReady(ConnectableDevice device) {
        Toast.makeText(this, getString(R.string.connectDeviceReady), Toast.LENGTH_SHORT).show();
        Log.e("SearchTiViActivity", getString(R.string.connectDeviceReady));
        // Listener callbacks can come from the connect thread, so the success flow is posted to
        // the UI thread.
        runOnUiThread(new ConnectSuccessRunnable(this, device));
    }




    /**
     * Follows the device being connected; it is added to a device at most once. Ready shows the
     * success, pairing shows the PIN dialog or the on-TV prompt dialog, failure restores the row.
     */
    public ConnectableDeviceListener deviceListener = new ConnectableDeviceListener() {

        @Override
        public void onDeviceReady(ConnectableDevice device) {
            showConnectReady(device);
        }

        @Override
        public void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType) {
            // FIRST_SCREEN pairing uses the dialog that asks the user to confirm on the TV. Every
            // other type gets the PIN dialog. Both come from the last connectDevice call.
            if (pairingType == DeviceService.PairingType.FIRST_SCREEN) {
                pairingDialog.show();
            } else {
                pinCodeDialog.show();
            }
        }

        @Override
        public void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
            Toast.makeText(SearchTiViScreenITGActivity.this, getString(R.string.Failure) + error.getMessage(), Toast.LENGTH_SHORT).show();
            // The icon and spinner of the last tapped row are put back so the row can be tried
            // again.
            connectImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * The row listener the adapter takes; it hands each selected device to the screen's handler.
     */
    public static class DeviceClickHandler implements DeviceAdapter.DeviceActionListener {
        public final SearchTiViScreenITGActivity activity;
        public final DeviceAdapter.DeviceActionListener handler;

        public DeviceClickHandler(SearchTiViScreenITGActivity activity, DeviceAdapter.DeviceActionListener handler) {
            this.activity = activity;
            this.handler = handler;
        }

        @Override
        public void onDeviceSelected(ConnectableDevice device, ImageView img, ProgressBar prg) {
            // The tap is passed on unchanged; the stored activity is not used here.
            handler.onDeviceSelected(device, img, prg);
        }
    }





    public void connectDevice(ConnectableDevice device, ImageView img, ProgressBar prg) {
        Toast.makeText(this, getString(R.string.connectToDevice), Toast.LENGTH_SHORT).show();
        Log.e("SearchTiViActivity", getString(R.string.connectToDevice));
        // These are kept in fields so deviceListener can restore this row if the connect fails.
        connectImage = img;
        progressBar = prg;
        // On the UI thread, runOnUiThread runs this block at once. The connect thread then starts
        // before the dialogs below are built, and onPairingRequired reads them only when called
        // later.
        runOnUiThread(() -> {
            img.setVisibility(View.INVISIBLE);
            prg.setVisibility(View.VISIBLE);
            if (!device.getListeners().contains(deviceListener)) {
                device.addListener(deviceListener);
            }

            for (DeviceService service : device.getServices()) {
                // Each service's pairing type is reset to null before every connect attempt.
                service.setPairingType(null);
            }
            // connect runs on its own thread so the UI thread stays free while the device answers.
            new Thread(device::connect).start();
        });

        // Fresh dialogs are built on every connect, replacing the previous ones. The PIN dialog's
        // callback gets this device.
        pairingDialog = new PairingAlertDialog(this, new PairingCallback(this));

        pinCodeDialog = new PinCodeDialog(this, new PinCodeCallback(device));
    }


}
