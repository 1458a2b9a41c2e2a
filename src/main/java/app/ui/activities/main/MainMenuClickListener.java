/*
 * Routes picks from the main screen's popup menu to screens, starting each one through the main
 * activity's openActivity. The settings, help and IPTV menu ids each map to one screen class, and
 * the listener keeps the activity so it can launch them.
 */
package app.ui.activities.main;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.AddIPTVScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.guide.HelpScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.main.MainScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.setting.SettingScreenITGActivity;
import com.jm.tools.smarttvcast.R;

/**
 * The main screen's more menu: the screens that no tile or drawer entry opens.
 */
public class MainMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final MainScreenITGActivity activity;

    public MainMenuClickListener(MainScreenITGActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning true marks the click as handled; any other id returns false, so the popup's
        // other handling can still act on it.
        switch (item.getItemId()) {
            case R.id.menu_settings:
                activity.openActivity(SettingScreenITGActivity.class);
                return true;
            case R.id.menu_help:
                activity.openActivity(HelpScreenITGActivity.class);
                return true;
            case R.id.menu_iptv:
                activity.openActivity(AddIPTVScreenITGActivity.class);
                return true;
            default:
                return false;
        }
    }
}
