/*
 * Shows a fixed five-step how-to guide in a vertical RecyclerView. The int extra "TYPE_HTY" picks
 * the guide: 1 (also used when the extra is absent) gives the connect steps, 2 the remote steps,
 * and any other value the mirror steps. The premium, gift and connect toolbar views are hidden.
 * The back arrow, the "got it" button and the back key all close the screen with an animation.
 * initData creates the adapter empty and fills it only after the steps are built.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.how_to_use;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.jm.tools.smarttvcast.R;

import app.cast.tv.common.core.ui.screens.howtouse.HowToUseAdapter;
import app.cast.tv.common.core.ui.screens.howtouse.HowToUseItem;

import java.util.ArrayList;
import java.util.List;

public class HowToUseScreenITGActivity extends BaseAdActivity {

    public ImageView backButton;
    public ImageView premiumButton;
    public ImageView connectButton;
    public TextView titleView;
    public RecyclerView recyclerView;
    public HowToUseAdapter adapter;
    /**
     * Built in initData and then copied into the adapter's dataList, which is what the list
     * actually shows.
     */
    public List<HowToUseItem> items;
    public ViewGroup adsContainer;
    public LottieAnimationView adsAnimation;
    public Button gotItButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_how_to_use;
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
        backButton = findViewById(R.id.imv_back);
        premiumButton = findViewById(R.id.cast_premium);
        connectButton = findViewById(R.id.cast_connect);
        titleView = findViewById(R.id.tv_title);
        adsContainer = findViewById(R.id.main_ads_native);
        adsAnimation = findViewById(R.id.lav_gift_ads);
        titleView = findViewById(R.id.tv_title);
        gotItButton = findViewById(R.id.btn_got_it);
        recyclerView = findViewById(R.id.rcv_list);

        // Vertical and not reversed, so step one sits at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Created with an empty list so the RecyclerView has an adapter at once; rows arrive at
        // the end of initData.
        adapter = new HowToUseAdapter(new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);

        titleView.setText(getString(R.string.how_to_you));
        premiumButton.setVisibility(View.GONE);
        adsAnimation.setVisibility(View.GONE);
        connectButton.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Like the back arrow, it goes through onBackPressed, so every exit runs
        // finishWithAnimation.
        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Defaults to 1 when the extra is absent. For example, a value of 3 or 0 falls to the last
        // branch and shows the mirror guide.
        int typeHTY = getIntent().getIntExtra("TYPE_HTY", 1);

        items = new ArrayList<>();
        if (typeHTY == 1) {
            // Each guide starts with the same Wi-Fi step and image, followed by four steps
            // specific to that guide.
            items.add(new HowToUseItem(getString(R.string.guide_connect_same_wifi), R.drawable.imv_hty1));
            items.add(new HowToUseItem(getString(R.string.hty_connect2), R.drawable.imv_hty_connect2));
            items.add(new HowToUseItem(getString(R.string.hty_connect3), R.drawable.imv_hty_connect3));
            items.add(new HowToUseItem(getString(R.string.hty_connect4), R.drawable.imv_hty_connect4));
            items.add(new HowToUseItem(getString(R.string.hty_connect5), R.drawable.imv_hty_connect5));
        } else if (typeHTY == 2) {
            items.add(new HowToUseItem(getString(R.string.guide_connect_same_wifi), R.drawable.imv_hty1));
            items.add(new HowToUseItem(getString(R.string.hty_remote2), R.drawable.imv_hty_remote2));
            items.add(new HowToUseItem(getString(R.string.hty_remote3), R.drawable.imv_hty_remote3));
            items.add(new HowToUseItem(getString(R.string.hty_remote4), R.drawable.imv_hty_remote4));
            items.add(new HowToUseItem(getString(R.string.hty_remote5), R.drawable.imv_hty_remote5));
        } else {
            items.add(new HowToUseItem(getString(R.string.guide_connect_same_wifi), R.drawable.imv_hty1));
            items.add(new HowToUseItem(getString(R.string.hty_mirror2), R.drawable.imv_hty_mirror2));
            items.add(new HowToUseItem(getString(R.string.hty_mirror3), R.drawable.imv_hty_mirror3));
            items.add(new HowToUseItem(getString(R.string.hty_mirror4), R.drawable.imv_hty_mirror4));
            items.add(new HowToUseItem(getString(R.string.hty_mirror5), R.drawable.imv_hty_mirror5));
        }
        // Clear before addAll, so the adapter holds exactly these five rows. Because every row is
        // replaced, notifyDataSetChanged redraws the whole list.
        adapter.dataList.clear();
        adapter.dataList.addAll(items);
        adapter.notifyDataSetChanged();
    }
}
