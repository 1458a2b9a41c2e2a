/*
 * Shows the bundled help.html asset in a WebView. Both the back arrow and the back key leave
 * through finishWithAnimation.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.guide;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import app.base.BaseAdActivity;

import com.jm.tools.smarttvcast.R;

public class HelpScreenITGActivity extends BaseAdActivity {
    public ImageView ibBack;
    public WebView webViewHelp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_help;
    }

    @Override
    public void initView() {
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void initData() {
        ibBack = findViewById(R.id.imv_back);
        webViewHelp = findViewById(R.id.wv_help);
        // The arrow goes through onBackPressed, so it closes the screen the same way as the back
        // key.
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        String url = "file:///android_asset/help.html";
        webViewHelp.loadUrl(url);
    }
}
