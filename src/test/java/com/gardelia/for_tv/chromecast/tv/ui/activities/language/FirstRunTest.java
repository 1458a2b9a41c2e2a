/*
 * Checks the first-run route through the language and tutorial screens against the preferences
 * they share: AppPreferences holds the chosen language and the tutorial flag, and FirstRunCheck
 * reports whether a language was picked. Each test builds its screens fresh, calls the Done
 * handler or taps Skip, then reads both the flags and the next started intent. The last test seeds
 * the preferences first to imitate a returning user.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gardelia.for_tv.chromecast.tv.ui.activities.main.MainScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.tutorial.TutorialScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.ads.FirstRunCheck;
import app.payment.PaymentPrefs;
import app.tv.prefs.AppPreferences;
import app.ui.activities.language.model.LanguageItem;

/** The first-run pair of flags and the language they route by. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // The chosen language becomes the default locale, as on a device; later tests start from the usual one.
    private final java.util.Locale locale = java.util.Locale.getDefault();

    @After
    public void restoreLocale() {
        java.util.Locale.setDefault(locale);
    }

    @Before
    public void setUp() {
        // Clears the static PaymentPrefs instance, since statics outlive each test's new
        // application and would otherwise keep an earlier test's state.
        PaymentPrefs.instance = null;
    }

    @Test
    public void doneSavesTheLanguageAppliesItAndOpensTheTutorialOnce() {
        LanguageScreenITGActivity language = Robolectric.buildActivity(LanguageScreenITGActivity.class).setup().get();
        // Position 2 of the default list is expected to be Spanish; the equals check stops the
        // test if that order changes.
        LanguageItem spanish = language.languageAdapter.items.get(2);
        assertEquals("es", spanish.code);
        language.selectLanguage(spanish);
        // The handler is called directly, with no clicked view.
        language.ivDone(null);

        assertEquals("es", AppPreferences.getSavedLanguage(context));
        assertTrue(FirstRunCheck.isLanguageSelected(context));
        Intent next = shadowOf(language).getNextStartedActivity();
        assertEquals(TutorialScreenITGActivity.class.getName(), next.getComponent().getClassName());
        // Building the tutorial from the intent the language screen sent shows that Spanish now
        // sets the locale of the next screen's resources.
        TutorialScreenITGActivity tutorial = Robolectric.buildActivity(TutorialScreenITGActivity.class, next).setup().get();
        assertEquals("es", tutorial.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void noPickOnlyAsksForOne() {
        LanguageScreenITGActivity language = Robolectric.buildActivity(LanguageScreenITGActivity.class).setup().get();
        // With nothing selected, Done neither sets the flag nor starts a screen.
        language.ivDone(null);
        assertFalse(FirstRunCheck.isLanguageSelected(context));
        assertEquals(null, shadowOf(language).getNextStartedActivity());
    }

    @Test
    public void theTutorialsOwnWritesAreTheFlagsTheRoutesRead() {
        assertFalse(AppPreferences.isTutorialDone(context));
        assertFalse(FirstRunCheck.isLanguageSelected(context));
        TutorialScreenITGActivity tutorial = Robolectric.buildActivity(TutorialScreenITGActivity.class,
                new Intent(context, TutorialScreenITGActivity.class).putExtra("Language", "Language")).setup().get();
        tutorial.findViewById(R.id.lnl_skip).performClick();
        // Runs whatever the skip click posted to the main looper before the flags and the next
        // screen are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppPreferences.isTutorialDone(context));
        assertTrue(FirstRunCheck.isLanguageSelected(context));
        assertEquals(MainScreenITGActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLaterVisitListsTheSavedLanguageFirstAndTheSystemOneOnce() {
        AppPreferences.saveLanguage(context, "ru");
        AppPreferences.markLanguageSelected(context);
        // Seeds a returning user: Russian is saved and marked as chosen, and the intro flag in the
        // content preferences is set to false.
        context.getSharedPreferences("content", Context.MODE_PRIVATE).edit().putBoolean("intro", false).commit();
        LanguageScreenITGActivity language = Robolectric.buildActivity(LanguageScreenITGActivity.class).setup().get();
        List<LanguageItem> items = language.languageAdapter.items;

        assertEquals("ru", items.get(0).code);
        assertTrue(items.get(0).isSelect);
        // There are eight entries in all, and English, the system language under Robolectric's
        // default locale, appears exactly once.
        assertEquals(8, items.size());
        int english = 0;
        for (LanguageItem item : items) if (item.code.equals("en")) english++;
        assertEquals(1, english);
        // contains relies on LanguageItem.equals, so Turkish must be present with exactly these
        // fields and unselected.
        assertTrue(items.contains(new LanguageItem("Turkish", "tr", false, 0)));
        language.ivDone(null);
        // On this later visit Done goes straight to the main screen instead of the tutorial.
        assertEquals(MainScreenITGActivity.class.getName(), shadowOf(language).getNextStartedActivity().getComponent().getClassName());
    }
}
