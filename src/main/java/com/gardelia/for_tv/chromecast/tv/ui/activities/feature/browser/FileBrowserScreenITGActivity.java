/*
 * Sets up one web-cast session: initData registers for events, starts WebServer and gives the
 * connection manager a ServiceLauncher for the same intent, and initView shows the address to
 * open. The KEY_CONNECT event ends the screen with RESULT_OK, while the back paths stop the
 * service only if nothing has connected.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature.browser;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.tools.smarttvcast.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.BaseAdActivity;
import app.drive.model.TimedToken;
import app.state.TvConnectionManager;
import server.ServiceLauncher;

/**
 * Web cast, opened from the device search for result: starts the WebServer service and shows the
 * address to open in the TV's browser. When the page there connects back, TvConnectionManager
 * holds the web connection and this screen returns RESULT_OK. Leaving before that stops the
 * service again.
 */
public class FileBrowserScreenITGActivity extends BaseAdActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView addressText;
    public Intent serviceIntent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_file_browser;
    }

    @Override
    public void initData() {
        // Registered before the service starts, since a KEY_CONNECT posted with no subscriber is
        // dropped.
        EventBus.getDefault().register(this);
        backButton = findViewById(R.id.imv_back);
        addressText = findViewById(R.id.tv_address);
        backButton.setOnClickListener(this);
        serviceIntent = new Intent(this, WebServer.class);
        startService(serviceIntent);
        // The same intent is shared, so the launcher and stopService below refer to one service.
        TvConnectionManager.getInstance().serviceLauncher = new ServiceLauncher(this, serviceIntent);
    }

    @Override
    public void initView() {
        // Stores the address in the shared static too, before building the text with
        // WebServer.port.
        WebServer.ipAddress = WebServer.localAddress(this);
        addressText.setText("http://" + WebServer.ipAddress + ":" + WebServer.port);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimedToken event) {
        // Both must hold; WebServer.onPageConnected sets the flag before it posts, so a real
        // connection passes.
        if ("KEY_CONNECT".equals(event.token) && TvConnectionManager.getInstance().connected) {
            setResult(RESULT_OK);
            finishWithAnimation();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Once connected the service must keep serving the TV's page, so it is stopped only when
        // leaving unconnected.
        if (!TvConnectionManager.getInstance().connected) {
            stopService(serviceIntent);
            TvConnectionManager.getInstance().serviceLauncher = null;
        }
        finishWithAnimation();
    }
}
