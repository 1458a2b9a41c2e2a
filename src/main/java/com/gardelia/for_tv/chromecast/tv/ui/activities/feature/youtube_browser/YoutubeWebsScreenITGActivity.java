/*
 * Runs an in-app web browser that opens on the YouTube or Vimeo home page, chosen by the
 * "browser_type" intent extra, and has toolbar buttons for page navigation, reload, cast
 * connection and a list of videos. initData binds every view and sends their taps to onClick,
 * which picks the action by view id. It then sets up the WebView, starts a UrlFilterLoader and
 * loads the home URL. onResume redraws the cast icon from the TvConnectionManager singleton, which
 * the connect button and its disconnect dialog also read and change. onDestroy closes the list
 * dialog if it is showing and clears the shared YoutubeListDialog instance.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature.youtube_browser;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseAdActivity;
import app.ui.dialog.DisconnectDialog;
import app.ui.dialog.ExitBrowserDialog;
import app.ui.dialog.NoResourceDialog;
import app.youtube.BrowserWebViewClient;
import app.youtube.YoutubeActivityCallback;
import app.youtube.YoutubeChromeClient;
import app.youtube.YoutubeListDialog;
import app.youtube.YoutubeVideo;
import app.state.TvConnectionManager;

import com.airbnb.lottie.LottieAnimationView;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.jm.tools.smarttvcast.R;

import app.web.filter.data.UrlFilterLoader;

import java.util.ArrayList;

public class YoutubeWebsScreenITGActivity extends BaseAdActivity implements View.OnClickListener {
    public LottieAnimationView loadingAnimation;
    public LottieAnimationView giftAdsAnimation;
    public ImageView backButton;
    public ImageView connectButton;
    public ImageView premiumButton;
    public ImageView helpButton;
    public WebView webView;
    public LinearProgressIndicator progressBar;
    public ImageView listButton;
    public ImageView browserBackButton;
    public ImageView browserForwardButton;
    public ImageView homeButton;
    public ImageView reloadButton;
    public TextView titleView;

    /**
     * Set once in initData from the "browser_type" extra; the home button reloads this address.
     */
    public String homeUrl;

    /**
     * While this is null the list button does nothing, even when items is non-empty.
     */
    public YoutubeListDialog browserListFragment;
    public int currentIndex = 0;
    public String[] qualities = {"540p", "240p", "360p", "720p", "1080p"};
    public String[] widths = {"640", "940", "1280", "base"};
    /**
     * This class only reads the list; when it is empty the list button shows NoResourceDialog
     * instead of the video list.
     */
    public ArrayList<YoutubeVideo> items = new ArrayList<>();
    /**
     * Static, so one flag is shared by every instance of this screen; the reload button sets it to
     * TRUE just before it reloads the page.
     */
    public static Boolean reloadRequested = Boolean.FALSE;




    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_youtube_browser;
    }

    @Override
    public void initView() {
    }


    /**
     * The back key does not close the screen directly; finish runs only through the exit dialog's
     * listener, once the user confirms.
     */
    @Override
    public void onBackPressed() {
        ExitBrowserDialog exitBrowserDialog = new ExitBrowserDialog(this);
        exitBrowserDialog.listener = this::finish;
        exitBrowserDialog.show();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        DisconnectDialog disconnectDialog;
        switch (view.getId()) {
            case R.id.imv_youtubeBack:
                ExitBrowserDialog exitBrowserDialog = new ExitBrowserDialog(this);
                exitBrowserDialog.listener = this::finish;
                exitBrowserDialog.show();
                return;
            case R.id.imv_youtubeBrowserBack:
                // With no earlier page in the history the tap is ignored, so this button never
                // leaves the screen.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                return;
            case R.id.imv_youtubeBrowserConnect:
                // If a TV is connected, the button offers to disconnect; otherwise it opens the
                // search screen so a TV can be picked.
                if (TvConnectionManager.getInstance().isConnected()) {
                    disconnectDialog = new DisconnectDialog(this, TvConnectionManager.getInstance().getStatus());
                    // Both callbacks dismiss only while the dialog is showing, so a second call
                    // does nothing.
                    disconnectDialog.listener = new DisconnectDialog.DisconnectListener() {
                        @Override
                        public void cancel() {
                            if (disconnectDialog.isShowing()) {
                                disconnectDialog.dismiss();
                            }
                        }

                        @Override
                        public void disconnect() {
                            TvConnectionManager.getInstance().disconnect();
                            if (disconnectDialog.isShowing()) {
                                disconnectDialog.dismiss();
                            }

                            // The icon comes from the manager's state after disconnect() rather
                            // than assuming it is now disconnected.
                            if (connectButton != null) {
                                connectButton.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
                            }
                        }
                    };
                    disconnectDialog.show();
                    return;
                }
                SearchTiViScreenITGActivity.launch(this);
                return;
            case R.id.imv_youtubeBrowserForward:
                if (webView.canGoForward()) {
                    webView.goForward();
                    return;
                }
                return;
            case R.id.imv_youtubeBrowserHome:
                webView.loadUrl(homeUrl);
                return;
            case R.id.imv_youtubeBrowserList:
                // The empty check comes before the null check, so an empty list shows
                // NoResourceDialog even when no list dialog exists.
                if (items.isEmpty()) {
                    new NoResourceDialog(this, new YoutubeActivityCallback(this)).show();
                    return;
                }

                if (browserListFragment == null) {
                    return;
                }
                // Showing a DialogFragment that is already added fails, so a second tap while the
                // list is open is ignored.
                if (!browserListFragment.isAdded()) {
                    browserListFragment.show(getSupportFragmentManager(), "YoutubeBrowserActivity");
                    return;
                }
                return;
            case R.id.imv_youtubeBrowserReload:
                reloadRequested = Boolean.TRUE;
                webView.reload();
                break;
        }
    }

    @Override
    public void initData() {
        loadingAnimation = findViewById(R.id.imv_data);
        giftAdsAnimation = findViewById(R.id.lav_gift_ads);

        backButton = findViewById(R.id.imv_youtubeBack);
        connectButton = findViewById(R.id.imv_youtubeBrowserConnect);
        premiumButton = findViewById(R.id.imv_youtubeBrowserPremium);
        helpButton = findViewById(R.id.imv_youtubeBrowserHelp);
        webView = findViewById(R.id.page);
        listButton = findViewById(R.id.imv_youtubeBrowserList);
        browserBackButton = findViewById(R.id.imv_youtubeBrowserBack);
        browserForwardButton = findViewById(R.id.imv_youtubeBrowserForward);
        homeButton = findViewById(R.id.imv_youtubeBrowserHome);
        reloadButton = findViewById(R.id.imv_youtubeBrowserReload);
        titleView = findViewById(R.id.tv_youtubeBrowserTitle);
        progressBar = findViewById(R.id.linearProgress);
        // WebView load progress runs from 0 to 100, so with this maximum a progress value can be
        // set on the bar as it is.
        progressBar.setMax(100);
        backButton.setOnClickListener(this);
        connectButton.setOnClickListener(this);
        premiumButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        browserBackButton.setOnClickListener(this);
        browserForwardButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);

        // Only the exact value "youtube" picks YouTube; any other value gives Vimeo. The title on
        // the next line uses the same test.
        homeUrl = getIntent().getStringExtra("browser_type").equals("youtube") ? "https://www.youtube.com/" : "https://vimeo.com/watch";
        titleView.setText(getString(getIntent().getStringExtra("browser_type").equals("youtube") ? R.string.cast_youtube : R.string.cast_vimeo));
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new YoutubeChromeClient(this));
        // Started before the first loadUrl below, so it runs before any page is requested.
        new UrlFilterLoader(this).execute();

        // Same settings object as above; it adds no caching, and pinch zoom without the on-screen
        // zoom buttons.
        WebView webView = this.webView;
        WebSettings settings2 = webView.getSettings();
        settings2.setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings2.setJavaScriptCanOpenWindowsAutomatically(true);
        settings2.setDisplayZoomControls(false);
        settings2.setBuiltInZoomControls(true);
        settings2.setSupportZoom(true);
        settings2.setDomStorageEnabled(true);
        // The web view client is installed before loadUrl, so even the first navigation goes
        // through it.
        this.webView.setWebViewClient(new BrowserWebViewClient(this));
        this.webView.loadUrl(homeUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Dismisses only a dialog that is attached and visible. An exception from dismissing
            // during teardown is printed and swallowed, so the instance reset below still runs.
            if (browserListFragment != null && browserListFragment.isAdded() && browserListFragment.getDialog() != null && browserListFragment.getDialog().isShowing()) {
                browserListFragment.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The shared dialog's listener holds this activity; the next browser builds its own dialog.
        YoutubeListDialog.instance = null;
    }

    /**
     * The connection can change while another screen, such as the TV search, is in front, so the
     * cast icon is redrawn each time this screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (giftAdsAnimation != null) {
            giftAdsAnimation.setVisibility(View.GONE);
        }
        if (connectButton != null) {
            connectButton.setImageResource(TvConnectionManager.getInstance().isConnected() ? R.drawable.ic_cast_connected : R.drawable.ic_cast_not_connect);
        }

        if (premiumButton != null) {
            premiumButton.setVisibility(View.GONE);
        }
        if (giftAdsAnimation != null) {
            giftAdsAnimation.setVisibility(View.GONE);
        }
    }
}
