/*
 * Walks the app's start screens the way a user would, with no real waiting. Each step advances the
 * main looper's clock by the seconds a screen needs, takes the intent that screen started and
 * builds the next activity from it. A recursive text search finds the Done button and the
 * translated tile label. Every screen reached is drawn into a bitmap and saved, numbered in the
 * order reached, and a second launch checks that the saved choices send the splash straight to
 * main.
 */
package com.gardelia.for_tv.chromecast.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.admob.AppOpenManager;
import com.gardelia.for_tv.chromecast.tv.ui.activities.language.LanguageScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.main.MainScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.splash.SplashScreenActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.tutorial.TutorialScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.payment.PaymentPrefs;

/**
 * The start run: the app starts as the host starts it (MyApplication, then the launcher intent to
 * the splash screen), with the stand-ins of stubs/, whose ads all fail. It follows the first run
 * (splash, language, pick and Done, the tutorial's three pages, main), then a second start (splash,
 * main), printing each screen it reaches and saving a PNG of each under target/screens/.
 * Run alone: mvn -q test -Dtest=StartRunTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunTest {
    /**
     * Incremented before use, so the first file is numbered 01, and %02d keeps names sorting in
     * order up to 99 shots.
     */
    private int shot;

    // The chosen language becomes the default locale, as on a device; later tests start from the usual one.
    private final java.util.Locale locale = java.util.Locale.getDefault();

    /**
     * Locale.setDefault is process-wide, so without this restore a later test would run in the
     * picked language.
     */
    @After
    public void restoreLocale() {
        java.util.Locale.setDefault(locale);
    }

    @Before
    public void setUp() {
        // Cleared so the payment preferences are built fresh for this run rather than taken from
        // an earlier test.
        PaymentPrefs.instance = null;
        // As on a device, there is shared storage (the main screen asks whether it may manage it).
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
    }

    @Test
    public void firstRunReachesMainAndALaterStartGoesStraightThere() throws Exception {
        // The application is created before the test runs, and the ad manager's singleton must
        // already refer to that same instance.
        assertSame(RuntimeEnvironment.getApplication(), AppOpenManager.getInstance().application);

        Activity splash = launch(SplashScreenActivity.class, launcherIntent());
        screen(splash, "splash");
        // Seven seconds of main-looper time are enough for the splash, whose ads fail, to start
        // its next screen.
        Activity language = next(splash, 7);
        assertEquals(LanguageScreenITGActivity.class, language.getClass());
        screen(language, "language");

        RecyclerView list = language.findViewById(R.id.rcl_language);
        // getChildAt counts laid-out children, which matches list row 1 here because the list has
        // not been scrolled.
        list.getChildAt(1).performClick();
        idle(0);
        screen(language, "language-picked");
        // Found by its localized text, searched from the window's root view.
        withText(language.getWindow().getDecorView(), language.getString(R.string.language_done)).performClick();

        Activity tutorial = next(language, 0);
        assertEquals(TutorialScreenITGActivity.class, tutorial.getClass());
        screen(tutorial, "tutorial-page-1");
        // The first two next clicks turn pages 2 and 3 after a second each; the third click,
        // below, leaves the tutorial.
        for (int page = 2; page <= 3; page++) {
            tutorial.findViewById(R.id.img_next_skip).performClick();
            idle(1);
            screen(tutorial, "tutorial-page-" + page);
        }
        tutorial.findViewById(R.id.img_next_skip).performClick();
        Activity main = next(tutorial, 1);
        assertEquals(MainScreenITGActivity.class, main.getClass());
        screen(main, "main");
        // The language picked (Hindi, the list's second row) shows on the main screen's tiles.
        assertNotNull(withText(main.getWindow().getDecorView(), "रिमोट"));

        System.out.println("-- second start --");
        // The language and tutorial choices were stored during the first run, so the same launcher
        // intent now leads from splash to main.
        Activity splashAgain = launch(SplashScreenActivity.class, launcherIntent());
        screen(splashAgain, "splash-again");
        Activity mainAgain = next(splashAgain, 7);
        assertEquals(MainScreenITGActivity.class, mainAgain.getClass());
        screen(mainAgain, "main-again");
        assertNotNull(withText(mainAgain.getWindow().getDecorView(), "रिमोट"));
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashScreenActivity.class.getName());
    }

    /**
     * idle(0) runs whatever the activity posted while it was being created and resumed.
     */
    private static Activity launch(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(0);
        return activity;
    }

    /** Lets the given seconds pass, then opens the screen the activity started. */
    private static Activity next(Activity from, int seconds) throws ClassNotFoundException {
        // getNextStartedActivity consumes the intent, and the message names the screen that failed
        // to move on. asSubclass throws ClassCastException if the started class is not an
        // Activity.
        idle(seconds);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), intent);
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private static void idle(int seconds) {
        // idleFor advances the clock and runs tasks falling due within it; idle then runs anything
        // those tasks queued for the new time. With 0 seconds, only tasks already due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, parent before children, returning the first match or null. contentEquals
     * compares character by character, so styled text matches too.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void screen(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view, 720 by 1280 pixels under the w360dp-h640dp xhdpi
        // qualifiers (2x). createBitmap throws IllegalArgumentException if either size is 0, that
        // is, if the window was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, so it resolves against the working directory of the test run; mkdirs
        // returning false for an existing directory is ignored.
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format(java.util.Locale.ROOT, "%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument does not change the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + shot + ": " + activity.getClass().getSimpleName() + " -> " + file.getPath());
    }
}
