/*
 * Runs the TV remote screen, which has two tabs, remote (page 0) and channel (page 1), in a pager
 * fed by MainPagerAdapter. The header title, colours and remote icon follow the brand that
 * DeviceTypes detects on TvConnectionManager's current connection. For an unrecognised brand it
 * shows the shared NotSupportDialog. The activity receives TimedToken events from EventBus between
 * onCreate and onDestroy, and a "KEY_CONNECT" token rebuilds the pager. The cast icon either
 * offers to disconnect or opens the TV search screen. On destroy the screen drops the shared
 * dialog and stops the RemoteControlCallbacks command channel.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature.remote;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdManager;
import app.ads.purchase.AppSettings;
import app.base.BaseAdActivity;
import app.drive.model.TimedToken;
import app.state.TvConnectionManager;
import app.cast.tv.channels.MainPagerAdapter;
import app.cast.tv.channels.RemoteControlCallbacks;
import app.ui.dialog.DisconnectDialog;
import app.ui.dialog.NotSupportDialog;
import app.ui.dialog.QuestionFormDialog;
import app.file.server.AdConfig;
import app.file.server.AppUtils;
import com.gardelia.for_tv.chromecast.tv.utils.DeviceTypes;
import app.account.store.AccountStore;

import com.airbnb.lottie.LottieAnimationView;
import com.gardelia.for_tv.chromecast.tv.customview.CustomViewPagerITG;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.how_to_use.HowToUseScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteScreenITGActivity extends BaseAdActivity implements View.OnClickListener {
    public ImageView backButton;
    public ImageView premiumIcon;
    public ImageButton helpButton ;
    public LottieAnimationView giftAnimation;
    /**
     * Points at the static NotSupportDialog.instance, so it is shared with any other holder of
     * that instance. updateTitle reads its shown and titleText fields.
     */
    public NotSupportDialog remoteDialog;

    public ConstraintLayout remoteLayout;
    public RelativeLayout channelLayout;
    public CustomViewPagerITG viewPager;
    public ImageView remoteIcon;
    public ImageView channelIcon;
    public ImageView castConnectIcon;

    public TextView titleText;

    public RelativeLayout itemHeader;
    public TextView remoteText;
    public TextView channelText;

    public FrameLayout bannerContainer;
    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_remote;
    }

    @Override
    public void initData() {

        titleText = findViewById(R.id.tv_title);
        helpButton = findViewById(R.id.imv_help);
        premiumIcon = findViewById(R.id.cast_premium);
        backButton = findViewById(R.id.imv_back);
        giftAnimation = findViewById(R.id.lav_gift_ads);
        castConnectIcon = findViewById(R.id.cast_connect);
        viewPager = findViewById(R.id.vpHome);
        remoteLayout = findViewById(R.id.clRemote);
        channelLayout = findViewById(R.id.rlChannel);
        remoteIcon = findViewById(R.id.imvRemote);
        channelIcon = findViewById(R.id.imvChannel);
        itemHeader = findViewById(R.id.rl_itemHeader);
        remoteText = findViewById(R.id.tv_remote);
        channelText = findViewById(R.id.tv_channel);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(this);
        premiumIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        viewPager.setOnClickListener(this);
        remoteLayout.setOnClickListener(this);
        channelLayout.setOnClickListener(this);
        castConnectIcon.setOnClickListener(this);
        giftAnimation.setVisibility(View.GONE);
        titleText.setText(getString(R.string.remote_tv));
        premiumIcon.setVisibility(View.VISIBLE);
        // Shared dialog instance, cleared again in onDestroy
        if (NotSupportDialog.instance == null) {
            NotSupportDialog.instance = new NotSupportDialog(this);
        }
        remoteDialog = NotSupportDialog.instance;
        itemHeader.setBackground(new ColorDrawable(getResources().getColor(R.color.color_txt)));
        setupPager();
        bannerContainer = findViewById(R.id.fr_banner);
        // The banner is requested only when AdConfig has been initialised and the remote-config
        // key "banner_remote" is true. An exception from the lookup leaves the value false, and
        // the banner container is then emptied.
        boolean isRemoteOpen = false;
        try {
            if (AdConfig.initialized) {
                isRemoteOpen = AdConfig.remoteConfig.getBoolean("banner_remote");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isRemoteOpen) {
            AdManager.getInstance().showBanner(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }else {
            bannerContainer.removeAllViews();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    /**
     * Called from initData and again on each connected "KEY_CONNECT" event. Each call sets a fresh
     * adapter and resets the screen to the remote tab.
     */
    public final void setupPager() {
        // The icon shows "connected" only for a connection that is not a web connection. For
        // example, a connected web session still gets ic_cast_not_connect.
        if (castConnectIcon != null)
            castConnectIcon.setImageResource(
                    !TvConnectionManager.getInstance().isWebConnection() && TvConnectionManager.getInstance().isConnected()
                            ? R.drawable.ic_cast_connected
                            : R.drawable.ic_cast_not_connect);
        updateTitle(true);
        MainPagerAdapter adapterViewPager = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapterViewPager);
        // A limit of 2 keeps the neighbouring pages in memory, so switching tabs does not recreate
        // the other fragment.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPagingEnabled(false);
        // This runs before the listener below is attached, so the initial move to page 0 is
        // handled here with setChange true rather than through onPageSelected.
        selectTab(0, true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passes false because the pager has already moved, so selectTab only restyles the
                // tabs and title.
                selectTab(position, false);

            }
        });
    }

    /**
     * When value is true it styles the header for the remote tab, and when false it only sets the
     * "Channel" title. Brands are tested in order: Roku, LG, Samsung, Fire TV, Sony. The first
     * match sets the title, its colour, the remote-tab text colour and the remote icon.
     */
    public final void updateTitle(boolean value) {

        if (value) {
            if (DeviceTypes.isRoku(TvConnectionManager.getInstance().tvConnection)) {
                titleText.setText("Remote Roku");
                titleText.setTextColor(ContextCompat.getColor(this,R.color.color_roku));
                remoteText.setTextColor(ContextCompat.getColor(this,R.color.color_roku));
                remoteIcon.setImageResource(R.drawable.ic_remote_roku);
            } else if (DeviceTypes.isLg(TvConnectionManager.getInstance().tvConnection)) {
                titleText.setText("Remote LG");
                titleText.setTextColor(ContextCompat.getColor(this,R.color.color_lg));
                remoteText.setTextColor(ContextCompat.getColor(this,R.color.color_lg));
                remoteIcon.setImageResource(R.drawable.ic_remote_lg);
            } else if (DeviceTypes.isSamsung(TvConnectionManager.getInstance().tvConnection)) {
                titleText.setText("Remote SamSung");
                titleText.setTextColor(ContextCompat.getColor(this,R.color.color_ss));
                remoteText.setTextColor(ContextCompat.getColor(this,R.color.color_ss));
                remoteIcon.setImageResource(R.drawable.ic_remote_ss);
            } else if (DeviceTypes.isFireTv(TvConnectionManager.getInstance().tvConnection)) {
                titleText.setText("Remote FireTV");
                titleText.setTextColor(ContextCompat.getColor(this,R.color.color_fire_tv));
                remoteText.setTextColor(ContextCompat.getColor(this,R.color.color_fire_tv));
                remoteIcon.setImageResource(R.drawable.ic_remote_fire_tv);
            } else if (DeviceTypes.isSony(TvConnectionManager.getInstance().tvConnection)) {
                titleText.setText("Remote Sony");
                titleText.setTextColor(ContextCompat.getColor(this,R.color.color_sony));
                remoteText.setTextColor(ContextCompat.getColor(this,R.color.color_sony));
                remoteIcon.setImageResource(R.drawable.ic_remote_sony);
            } else {
                // The fallback branch opens the not-supported dialog only when there is a web
                // connection or some other active connection. When nothing is connected it only
                // sets the title and the white text.
                titleText.setText("Remote TV");
                remoteText.setTextColor(ContextCompat.getColor(this,R.color.white));
                try {
                    if (remoteDialog != null && TvConnectionManager.getInstance().isWebConnection()) {
                        // The dialog's shown flag stops it from being shown again when the remote
                        // tab is reselected.
                        if (!remoteDialog.shown) remoteDialog.show();
                        // Returns early while the dialog has no title view yet, leaving its
                        // default text. This happens, for example, if show() has not built its
                        // layout.
                        if (remoteDialog.titleText == null) return;
                        remoteDialog.titleText.setText(getString(R.string.title_connect_web_remote));

                    } else if (remoteDialog != null && TvConnectionManager.getInstance().isConnected()) {
                        if (!remoteDialog.shown) remoteDialog.show();
                        if (remoteDialog.titleText == null) return;
                        remoteDialog.titleText.setText(getString(R.string.no_support_remote));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            titleText.setText("Channel");
        }
    }
    @Override
    public void initView() {

    }

    @Override
    public void onBackPressed() {
        // The "show_feedback_remote" flag limits the feedback question to one showing. After it is
        // set, back always closes the screen directly.
        boolean isShowFeedBack = AccountStore.getInstance(this).context
                .getSharedPreferences("app-content", MODE_PRIVATE).getBoolean("show_feedback_remote", false);
        // The null check comes before getDeviceName so that the short-circuit keeps a missing
        // connection from reaching it. A device name of the literal string "null" also skips the
        // question.
        if (isShowFeedBack || !TvConnectionManager.getInstance().isConnected() || TvConnectionManager.getInstance().tvConnection == null
                || DeviceTypes.getDeviceName(TvConnectionManager.getInstance().tvConnection).equals("null")) {
            finish();
            overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        } else {
            // Confirming and cancelling do the same thing: both finish the screen and call
            // AppUtils.onScreenExit.
            QuestionFormDialog.FormListener listener = new QuestionFormDialog.FormListener() {
                @Override
                public void onConfirm() {
                    finish();
                    AppUtils.onScreenExit(RemoteScreenITGActivity.this);
                }

                @Override
                public void cancel() {
                    finish();
                    AppUtils.onScreenExit(RemoteScreenITGActivity.this);
                }
            };
            new QuestionFormDialog(this, 2, listener).show();
            // The flag is written as soon as the dialog is shown, not when the user answers it, so
            // leaving the dialog in any way still counts as asked.
            SharedPreferences.Editor editor = AccountStore.getInstance(this).context
                    .getSharedPreferences("app-content", MODE_PRIVATE).edit();
            editor.putBoolean("show_feedback_remote", true);
            editor.apply();
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the view updates below rely on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimedToken event) {
        // Tokens other than "KEY_CONNECT" skip the pager and icon refresh and only hide the
        // premium icon.
        if (event.token.equals("KEY_CONNECT")) {
            // The pager is rebuilt only while connected. A disconnect event only refreshes the
            // cast icon.
            if (TvConnectionManager.getInstance().isConnected()) {
                setupPager();
            }
            if (castConnectIcon != null)
                castConnectIcon.setImageResource(!TvConnectionManager.getInstance().isWebConnection()
                        && TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        }
        if (premiumIcon != null) premiumIcon.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both branches give GONE, so the premium icon is hidden on every resume regardless of the
        // premium state.
        if (premiumIcon != null) premiumIcon.setVisibility(AppSettings.getInstance().isPremium ? View.GONE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static instance so that a later screen creates a new dialog instead of
        // reusing this activity's dialog.
        if (remoteDialog != null) NotSupportDialog.instance = null;
        // Close the Fire TV command channel
        try {
            // The command channel is stopped and then its connection is closed. An IOException
            // from close is caught separately so that it is only printed.
            if (RemoteControlCallbacks.commands != null) {
                RemoteControlCallbacks.commands.stop();
                try {
                    RemoteControlCallbacks.commands.connection.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Unregistering pairs with the register call in onCreate. The try block keeps a
            // failure here from propagating out of onDestroy.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * p must be 0 or 1 to restyle the tabs; other values can only move the pager. setChange is
     * true for taps and setup, which move the pager themselves, and false when the pager has
     * already moved.
     */
    public void selectTab(int p, boolean setChange) {
        if (setChange) viewPager.setCurrentItem(p);
        if (p == 0) {
            remoteIcon.setSelected(true);
            channelIcon.setSelected(false);
            channelText.setTextColor(ContextCompat.getColor(this,R.color.color_gray9));
            updateTitle(true);
        } else if (p == 1) {
            remoteIcon.setSelected(false);
            remoteText.setTextColor(ContextCompat.getColor(this,R.color.color_gray9));
            // Switches to the "off" remote icon. Returning to tab 0 puts a brand icon back through
            // updateTitle only when a known brand is detected.
            remoteIcon.setImageResource(R.drawable.ic_remote_new_off);
            channelIcon.setSelected(true);
            channelText.setTextColor(ContextCompat.getColor(this,R.color.white));
            updateTitle(false);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imv_back:
                onBackPressed();
                break;

            case R.id.imv_help:
                Intent intent = new Intent(RemoteScreenITGActivity.this, HowToUseScreenITGActivity.class);
                // TYPE_HTY 2 is the value this screen passes to HowToUseScreenITGActivity.
                intent.putExtra("TYPE_HTY", 2);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                break;
            case R.id.clRemote:
                selectTab(0, true);
                break;
            case R.id.rlChannel:
                selectTab(1, true);
                break;
            case R.id.cast_connect:
                // The disconnect dialog is offered only for a live connection that is not a web
                // connection. When there is no connection, or only a web one, the TV search screen
                // opens instead.
                if (TvConnectionManager.getInstance().isConnected()
                        && !TvConnectionManager.getInstance().isWebConnection()) {
                    final DisconnectDialog disconnectDialog = new DisconnectDialog(this, TvConnectionManager.getInstance().getStatus());
                    disconnectDialog.listener = new DisconnectDialog.DisconnectListener() {
                        @Override
                        public void disconnect() {
                            // For Fire TV the command channel is stopped and closed before
                            // TvConnectionManager disconnects, matching the teardown in onDestroy.
                            if (DeviceTypes.isFireTv(TvConnectionManager.getInstance().tvConnection)) {
                                try {
                                    if (RemoteControlCallbacks.commands != null) {
                                        RemoteControlCallbacks.commands.stop();
                                        try {
                                            RemoteControlCallbacks.commands.connection.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            TvConnectionManager.getInstance().disconnect();
                            if (disconnectDialog.isShowing()) {
                                disconnectDialog.dismiss();
                            }
                            // The icon is re-evaluated after disconnect() from the manager's
                            // current state rather than being set directly to "not connected".
                            if (castConnectIcon != null)
                                castConnectIcon.setImageResource(
                                        !TvConnectionManager.getInstance().isWebConnection() && TvConnectionManager.getInstance().isConnected()
                                                ? R.drawable.ic_cast_connected
                                                : R.drawable.ic_cast_not_connect);

                        }

                        @Override
                        public void cancel() {
                            if (disconnectDialog.isShowing()) {
                                disconnectDialog.dismiss();
                            }
                        }
                    };
                    disconnectDialog.show();
                } else {
                    Intent intentChange = new Intent(RemoteScreenITGActivity.this, SearchTiViScreenITGActivity.class);
                    startActivity(intentChange);
                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }
                break;
        }
    }
}
