/*
 * Covers the settings screen and the how-to and help screens it leads to. setUp clears
 * ContextHolder's static instance, saves the default locale and builds the settings activity; the
 * language dialog test changes the locale, so tearDown puts it back. Clicks go through
 * clickAndGetStarted, which drains the main looper and pops the next started intent. Dialogs and
 * toasts are read from Robolectric's shadows.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardelia.for_tv.chromecast.tv.ui.activities.guide.HelpScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.how_to_use.HowToUseScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import app.remote.samsung.ContextHolder;
import app.tv.prefs.AppPreferences;
import app.ui.dialog.LanguageDialog;
import app.ui.dialog2.FeedbackDialog;
import app.ui.dialog2.RateDialog;
import feedback.haptic.HapticFeedback;

/** Settings, how-to and help screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SettingScreenITGActivity activity;
    private Locale locale;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        // Drops any ContextHolder instance that a previous test left in the static field.
        ContextHolder.instance = null;
        activity = Robolectric.buildActivity(SettingScreenITGActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private Intent clickAndGetStarted(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theHapticToggleIsSavedAndReadWhereHapticsFire() {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // The toggle starts on, and the click turns it off.
        assertTrue(activity.vibrateToggle.isChecked());
        activity.vibrateToggle.performClick();
        // getBoolean defaults to true here, so reading false proves the click wrote the value
        // rather than leaving it absent.
        assertFalse(app.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("haptic_feedback", true));
        HapticFeedback.vibrate(app, 100);
        // HapticFeedback.vibrate reads the same preference, so with it off the vibrator stays
        // still.
        assertFalse(shadowOf(vibrator).isVibrating());

        // A second click turns the toggle back on, and the next vibrate call reaches the vibrator.
        activity.vibrateToggle.performClick();
        HapticFeedback.vibrate(app, 100);
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void howToRowsOpenTheirGuides() {
        // The three rows pass TYPE_HTY 3, 2 and 1; the default of 0 means a missing extra fails
        // the check.
        assertEquals(3, clickAndGetStarted(R.id.rl_hty1).getIntExtra("TYPE_HTY", 0));
        assertEquals(2, clickAndGetStarted(R.id.rl_hty2).getIntExtra("TYPE_HTY", 0));
        Intent connect = clickAndGetStarted(R.id.rl_hty3);
        assertEquals(HowToUseScreenITGActivity.class.getName(), connect.getComponent().getClassName());
        assertEquals(1, connect.getIntExtra("TYPE_HTY", 0));
    }

    @Test
    public void feedbackNeedsTextThenGoesToTheEmailApp() {
        clickAndGetStarted(R.id.rl_feedback);
        FeedbackDialog dialog = (FeedbackDialog) ShadowDialog.getLatestDialog();
        // Sending empty text shows the Feedback_is_empty toast and keeps the dialog open.
        dialog.sendButton.performClick();
        assertEquals(app.getString(R.string.Feedback_is_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.feedbackInput.setText("The remote is great");
        dialog.sendButton.performClick();
        // The email intent is read from the application rather than the activity, because that is
        // where this start is recorded.
        Intent email = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:feedback@app.example", email.getDataString());
        // startsWith leaves room for anything the dialog appends after the user's text.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("The remote is great"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateShareAndPrivacyRows() {
        clickAndGetStarted(R.id.rl_rate);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        Intent chooser = clickAndGetStarted(R.id.rl_share);
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(Intent.ACTION_VIEW, clickAndGetStarted(R.id.rl_privacy).getAction());
    }

    @Test
    public void theLanguageDialogSavesAndAppliesTheLanguage() {
        clickAndGetStarted(R.id.rl_language);
        LanguageDialog dialog = (LanguageDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rcv_language_dialog);
        // The dialog's list is not laid out by the test run, so measure and a layout of 400 by
        // 2000 create its view holders. Position 2 is Spanish, as on the language screen.
        list.measure(0, 0);
        list.layout(0, 0, 400, 2000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("es", AppPreferences.getSavedLanguage(app));
        assertFalse(dialog.isShowing());
        // Choosing a language also changes the JVM default locale, which tearDown restores.
        assertEquals("es", Locale.getDefault().getLanguage());
    }

    @Test
    public void howToUseListsTheStepsOfItsKind() {
        HowToUseScreenITGActivity remote = Robolectric.buildActivity(HowToUseScreenITGActivity.class,
                new Intent(app, HowToUseScreenITGActivity.class).putExtra("TYPE_HTY", 2)).setup().get();
        // TYPE_HTY 2 gives five remote steps. With no extra the screen shows the connect steps,
        // and 3 gives the mirror steps; each kind is checked by its second text.
        assertEquals(5, remote.adapter.getItemCount());
        assertEquals(app.getString(R.string.hty_remote2), remote.adapter.dataList.get(1).text);
        assertEquals(app.getString(R.string.hty_connect2), Robolectric.buildActivity(HowToUseScreenITGActivity.class)
                .setup().get().adapter.dataList.get(1).text);
        assertEquals(app.getString(R.string.hty_mirror2), Robolectric.buildActivity(HowToUseScreenITGActivity.class,
                new Intent(app, HowToUseScreenITGActivity.class).putExtra("TYPE_HTY", 3)).setup().get().adapter.dataList.get(1).text);

        remote.gotItButton.performClick();
        // The Got it button finishes the how-to screen.
        assertTrue(remote.isFinishing());
    }

    @Test
    public void helpShowsTheBundledPage() throws Exception {
        HelpScreenITGActivity help = Robolectric.buildActivity(HelpScreenITGActivity.class).setup().get();
        WebView page = help.findViewById(R.id.wv_help);
        // The page is loaded from the app's assets, and the bundled file itself is read to check
        // its text.
        assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(new String(app.getAssets().open("help.html").readAllBytes(), "UTF-8").contains("Connect to your TV"));
    }
}
