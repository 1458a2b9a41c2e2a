/*
 * Drives two mirroring screens under Robolectric and checks which system settings intent each
 * button fires. The first test builds the hub and reads its two tab titles. It then idles the main
 * looper so the first page fragment attaches, clicks that page's start and help buttons, and
 * checks the started intent and the guide dialog's page count. The second test makes Robolectric
 * refuse any intent that no activity resolves. The same start button then shows a toast, and after
 * a cast-settings activity is registered it starts that screen instead.
 */
package app.cast.tv.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SMScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.screen_mirroring.ScreenMirrorScreenITGActivity;
import com.google.android.material.tabs.TabLayout;
import com.jm.tools.smarttvcast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.dialog.GuideDialog;

/** The mirroring hub and the Wi-Fi display route (its tab and the guide screen). */
@RunWith(RobolectricTestRunner.class)
public class ScreenMirrorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void hubShowsBothTabsAndTheSmartTvTabOpensDisplaySettingsAndTheGuide() {
        ActivityController<ScreenMirrorScreenITGActivity> controller =
                Robolectric.buildActivity(ScreenMirrorScreenITGActivity.class).setup();
        ScreenMirrorScreenITGActivity screen = controller.get();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals("Smart TV", tabs.getTabAt(0).getText().toString());
        assertEquals("Web Browser", tabs.getTabAt(1).getText().toString());
        // ViewPager2 attaches its page fragments on a posted pass, so without this idle the lookup
        // by tag "f0" below would find nothing.
        shadowOf(Looper.getMainLooper()).idle();

        // FragmentStateAdapter tags each page "f" plus its item id, so "f0" is the Smart TV page.
        DirectCastFragment tab = (DirectCastFragment) screen.getSupportFragmentManager().findFragmentByTag("f0");
        tab.startButton.performClick();
        // getNextStartedActivity removes the intent it returns, so each started intent is checked
        // once, in the order the screen fired them.
        assertEquals("android.settings.WIFI_DISPLAY_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
        tab.helpButton.performClick();
        GuideDialog guide = (GuideDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, guide.viewPager.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void guideScreenFallsBackToCastSettingsThenToANotice() throws Exception {
        // With this set, startActivity throws ActivityNotFoundException for any intent no
        // registered activity answers, and that failure is what makes the screen fall back.
        shadowOf(app).checkActivities(true);
        SMScreenITGActivity screen = Robolectric.buildActivity(SMScreenITGActivity.class).setup().get();
        Button start = screen.findViewById(R.id.btn_start_screen_mirroring);

        // Neither settings screen exists on this device.
        start.performClick();
        assertEquals("Device not supported", ShadowToast.getTextOfLatestToast());

        // Only the cast settings exist.
        ComponentName cast = new ComponentName("android.settings", "Cast");
        IntentFilter filter = new IntentFilter("android.settings.CAST_SETTINGS");
        // Implicit startActivity only resolves activities whose filter carries the default
        // category, so without it the cast screen would still count as missing.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cast);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cast, filter);
        start.performClick();
        assertEquals("android.settings.CAST_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
    }
}
