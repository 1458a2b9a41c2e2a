/*
 * Drives the app's small dialogs on a help-screen activity built fresh for each test and checks
 * what each click leaves behind: toasts, started intents, stored preferences, listener calls and
 * whether the dialog still shows. Each test builds its dialog directly, shows it, then clicks the
 * view fields the dialog exposes, falling back to an id lookup only where no field exists.
 * Callbacks record into one-element arrays, because a lambda or anonymous class can only capture
 * effectively final locals, and an array element can still be written.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupMenu;

import com.bumptech.glide.Glide;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.ConnectSuccessRunnable;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.DialogCloseCallback;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.guide.HelpScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.tutorial.TutorialScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.account.store.AccountStore;
import app.ui.dialog2.RateDialog;
import faketv.FakeTvSetup;

/** The rate, question-form, guide and note dialogs: each button does what its listener says. */
@RunWith(RobolectricTestRunner.class)
public class FormDialogsTest {
    /**
     * Used to resolve the expected strings and to read the same shared-preference files the
     * dialogs write, since the Robolectric application is the context every activity here runs in.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private HelpScreenITGActivity activity;

    /**
     * Runs after every test, passed or failed, so the next test starts from FakeTvSetup's reset
     * state.
     */
    @After
    public void tearDown() {
        FakeTvSetup.reset();
    }

    @Before
    public void setUp() {
        // The static singleton is cleared before the activity is built, so nothing held in it from
        // an earlier test reaches this one.
        AccountStore.instance = null;
        // setup() takes the activity through create, start and resume, so it has a window that
        // dialogs can be shown on.
        activity = Robolectric.buildActivity(HelpScreenITGActivity.class).setup().get();
    }

    /**
     * An empty submit must be refused with a toast and no callback; a filled one must hand off an
     * email intent, run the callback, close the dialog and record that the user rated.
     */
    @Test
    public void rateSubmitNeedsTextThenEmailsItAndFinishes() {
        boolean[] finished = {false};
        RateDialog rate = new RateDialog(activity, () -> finished[0] = true);
        rate.show();
        rate.submitButton.performClick();
        assertEquals(app.getString(R.string.Feedback_is_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(finished[0]);

        rate.feedbackInput.setText("Works on my LG");
        rate.submitButton.performClick();
        // getNextStartedActivity removes and returns the oldest recorded intent, so only the
        // intent started by the second click can be here; the empty click started none.
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertTrue(finished[0]);
        assertFalse(rate.isShowing());
        // The preference defaults to false here, so the assertion passes only if the submit
        // actually wrote true under "rate" in the "data" file.
        assertTrue(app.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("rate", false));
    }

    @Test
    public void theCastFormAnswersAndReportsToItsListener() {
        // Names are appended in call order, so the final value "confirm" shows that none of the
        // no, device or help clicks called cancel and that submit called onConfirm exactly once.
        String[] heard = {""};
        // Type 1 selects the cast variant, which the title assertion that follows confirms.
        QuestionFormDialog form = new QuestionFormDialog(activity, 1, new QuestionFormDialog.FormListener() {
            @Override
            public void cancel() {
                heard[0] += "cancel";
            }

            @Override
            public void onConfirm() {
                heard[0] += "confirm";
            }
        });
        form.show();
        assertEquals(app.getString(R.string.function_cast_feedback), form.titleText.getText().toString());
        // Choosing "no" only records the answer; the dialog stays open until submit.
        form.noLayout.performClick();
        assertFalse(form.yes);
        form.supportDeviceText.performClick();
        // getLatestDialog returns the most recently shown dialog, which must be the supported-TV
        // list opened on top of the form.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SupportedTvDialog);
        form.helpText.performClick();
        assertEquals(TutorialScreenITGActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        form.submitText.performClick();
        assertEquals("confirm", heard[0]);
        assertFalse(form.isShowing());
    }

    /**
     * Submitting with nothing chosen shows a toast and keeps the form open; after a brand is
     * picked the same click closes it.
     */
    @Test
    public void theDeviceFormNeedsAChosenTvBeforeItCloses() {
        DeviceQuestionFormDialog form = new DeviceQuestionFormDialog(activity);
        form.show();
        form.submitText.performClick();
        assertEquals("Please select your device", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        form.selectText.performClick();
        PopupMenu brands = ShadowPopupMenu.getLatestPopupMenu();
        // Robolectric never displays the popup, so the test calls its click listener directly with
        // menu item index 1, the second brand, whose title must then show in selectText.
        shadowOf(brands).getOnMenuItemClickListener().onMenuItemClick(brands.getMenu().getItem(1));
        assertEquals("LG", form.selectText.getText().toString());
        form.submitText.performClick();
        assertFalse(form.isShowing());
    }

    @Test
    public void moreAppContinueRemembersItAndOpensTheStore() {
        SearchTiViScreenITGActivity search = Robolectric.buildActivity(SearchTiViScreenITGActivity.class).setup().get();
        // Built on the device-search activity because the close callback below wraps a
        // ConnectSuccessRunnable for that same activity.
        MoreAppDialog dialog = new MoreAppDialog(search);
        // The cover is an outside address named in the code: keep Glide from fetching it.
        Glide.with(search).pauseRequests();
        // Assigned before show, so the continue click already has a callback to run.
        dialog.listener = new DialogCloseCallback(new ConnectSuccessRunnable(search, null));
        dialog.show();
        dialog.continueButton.performClick();

        // The choice is stored in the "app-content" file under "more_app", which defaults to false
        // here, so only a real write passes.
        assertTrue(app.getSharedPreferences("app-content", Context.MODE_PRIVATE).getBoolean("more_app", false));
        Intent store = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The view intent must point at the store page of the app's own package.
        assertTrue(store.getDataString().contains("details?id=com.jm.tools.smarttvcast"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theGuideStepsAroundItsFourPages() {
        GuideDialog guide = new GuideDialog(activity);
        guide.show();
        // Runs the work that show posted to the main looper, so the pager and its first
        // description are set before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.guide_1), guide.descriptionView.getText().toString());
        // The four pages wrap in both directions: previous from page 0 goes to index 3 (guide_4),
        // and next from 3 comes back to 0.
        guide.previousButton.performClick();
        assertEquals(3, guide.viewPager.getCurrentItem());
        assertEquals(app.getString(R.string.guide_4), guide.descriptionView.getText().toString());
        guide.nextButton.performClick();
        assertEquals(0, guide.currentPage);
        guide.closeButton.performClick();
        assertFalse(guide.isShowing());

        NoteDialog note = new NoteDialog(activity);
        note.show();
        // NoteDialog exposes no field for its button, so it is found by id.
        note.findViewById(R.id.oke_note).performClick();
        assertFalse(note.isShowing());
    }
}
