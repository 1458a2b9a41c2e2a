/*
 * Drives the remote-control screen under Robolectric against fake TVs. Each test registers fake
 * devices with discover, connects one by name, opens the screen, and presses views on its remote
 * page or in its dialogs. It then polls the fake's received list until the expected calls appear.
 * Every open records its controller in the static opened list, which tearDown drains before it
 * nulls the shared singletons, so no screen or session outlives its test. Checks wait rather than
 * assert at once because fakes record calls as they arrive, and exact-order comparisons come only
 * after the last expected entry has been awaited.
 */
package com.gardelia.for_tv.chromecast.tv.ui.activities.feature.remote;

import static faketv.FakeTvSetup.connect;
import static faketv.FakeTvSetup.discover;
import static faketv.FakeTvSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.gardelia.for_tv.chromecast.tv.customview.ViewRemoteTvITG;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.how_to_use.HowToUseScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.test_tv.TestTV;
import com.jm.tools.smarttvcast.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import app.cast.tv.channels.RemoteControlCallbacks;
import app.remote.sony.RemoteClient;
import app.tv.connect.RemoteSession;
import app.tv.connect.TvConnector;
import app.ui.dialog.KeyboardDialog;
import app.ui.dialog.NotSupportDialog;
import app.ui.dialog.NumberKeyboardDialog;
import app.ui.dialog.FireTvKeyboardDialog;
import app.ui.dialog.QuestionFormDialog;
import app.ui.dialog.SonyConnectDialog;
import app.ui.dialog.TextInputDialog;
import faketv.CapabilityTv;
import faketv.FakeTvSetup;
import faketv.FakeTvs;
import faketv.RokuTv;
import faketv.SamsungTv;
import faketv.SonyTv;

/** The remote screen: its pages, each kind of TV's keys reaching that TV's fake, the touchpad and
 * swipes, the number pad, text input, the not-connected path, and the test remote. */
@RunWith(RobolectricTestRunner.class)
public class RemoteScreenTest {

    @Before
    public void setUp() {
        // Set before every test and cleared in tearDown, so the sony.port property holds 18080
        // only while a test runs.
        System.setProperty("sony.port", "18080");
    }

    @After
    public void tearDown() {
        // Screens are destroyed before the shared singletons below are nulled, so no live screen
        // is left holding them between tests.
        closeAll();
        // The command channel is a static field; it is stopped and nulled only when a test created
        // one.
        if (RemoteControlCallbacks.commands != null) {
            RemoteControlCallbacks.commands.stop();
            RemoteControlCallbacks.commands = null;
        }
        FakeTvSetup.reset();
        // Each of these statics holds a per-process instance; nulling them leaves nothing of this
        // test's connection for the next test's screen to find.
        RemoteClient.instance = null;
        RemoteSession.instance = null;
        TvConnector.instance = null;
        NotSupportDialog.instance = null;
        System.clearProperty("sony.port");
    }

    /**
     * Every activity controller a test builds, through open or directly, is added here so closeAll
     * can end it; being static, it keeps entries until closeAll clears them.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    static RemoteScreenITGActivity open() {
        // setup takes the activity through create, start, resume and visible before its controller
        // is recorded.
        ActivityController<RemoteScreenITGActivity> controller = Robolectric.buildActivity(RemoteScreenITGActivity.class).setup();
        opened.add(controller);
        // Runs work posted to the main looper, such as fragment transactions, so the remote page
        // exists when the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Ends the screens a test opened, so that none of them hears the next test's events. */
    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            // Pause, stop, destroy is the lifecycle's closing order; each controller is ended once
            // because the list is cleared right after the loop.
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    static RemoteControlCallbacks remotePage(RemoteScreenITGActivity activity) {
        // Returns the first attached fragment that implements RemoteControlCallbacks; if none is
        // attached the test fails with an AssertionError rather than getting a null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RemoteControlCallbacks) {
                return (RemoteControlCallbacks) fragment;
            }
        }
        throw new AssertionError("no remote page");
    }

    static void click(RemoteControlCallbacks page, int id) {
        // requireView throws if the page has no view yet, so this works only after open has idled
        // the looper.
        page.requireView().findViewById(id).performClick();
    }

    /** The fake TV got this call (a capability call may carry extra arguments after it). */
    static boolean called(List<String> received, String call) {
        // Iterates a copy so a fake appending while the loop runs cannot break iteration. Example:
        // the call KeyControl.sendKeyCode matches the entry KeyControl.sendKeyCode code=NUM_5 by
        // prefix, but KeyControl.up would not match KeyControl.upper, because a space must follow
        // the call.
        for (String entry : new ArrayList<>(received)) {
            if (entry.equals(call) || entry.startsWith(call + " ")) {
                return true;
            }
        }
        return false;
    }

    static void waitForCall(List<String> received, String call) {
        try {
            waitFor(() -> called(received, call));
        } catch (AssertionError e) {
            throw new AssertionError(call + " not in " + received);
        }
    }

    static void waitForText(List<String> received, String text) {
        // Matches any substring, for fakes whose messages are JSON text rather than call names.
        waitFor(() -> {
            for (String message : new ArrayList<>(received)) {
                if (message.contains(text)) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void theScreenShowsTwoPagesAndTheRemoteIsLaidOutForTheTv() {
        discover("Den,webOS,127.0.0.31");
        connect("Den");
        RemoteScreenITGActivity activity = open();
        // The pager holds two pages; the title names the connected TV, and clicking the channel
        // tab moves the pager to index 1 and changes the title.
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals("Remote LG", activity.titleText.getText().toString());
        ViewRemoteTvITG view = remotePage(activity).remoteView;
        assertEquals(View.VISIBLE, view.lgLayout.getVisibility());
        assertEquals(View.GONE, view.rokuLayout.getVisibility());
        activity.channelLayout.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("Channel", activity.titleText.getText().toString());
    }

    /**
     * Keys shared by every brand's layout, pressed in this order after the pad so that ordered
     * lists on the fakes can be compared against it.
     */
    static final int[] KEYS_AROUND_THE_PAD = {R.id.tv_home, R.id.tv_back, R.id.tv_power, R.id.tv_vol_up, R.id.tv_vol_down,
            R.id.tv_mute, R.id.tv_ch_up, R.id.tv_ch_down};

    /** Presses the brand pad's keys (up, down, left, right, OK), the keys around it, then digit 5. */
    static void pressEveryKey(RemoteControlCallbacks page, int... pad) {
        for (int id : pad) {
            // Pad ids differ per brand layout, so they are looked up on remoteView, while the
            // shared keys go through click on the page's view.
            page.remoteView.findViewById(id).performClick();
        }
        for (int id : KEYS_AROUND_THE_PAD) {
            click(page, id);
        }
        page.remoteView.findViewById(R.id.rlt_five).performClick();
    }

    static void assertAllCalled(List<String> received, String... calls) {
        for (String call : calls) {
            // Waits for each call in turn; only arrival is checked, not order.
            waitForCall(received, call);
        }
    }

    @Test
    public void lgKeysGoThroughTheCapabilities() {
        discover("Den,webOS,127.0.0.31");
        connect("Den");
        RemoteControlCallbacks page = remotePage(open());
        // pressEveryKey makes 14 presses (five on the pad, eight around it, then digit 5), and
        // fourteen calls are expected, each matched by prefix.
        pressEveryKey(page, R.id.rlt_remote_up, R.id.rlt_remote_down, R.id.rlt_remote_left, R.id.rlt_remote_right, R.id.rlt_remote_ok);
        assertAllCalled(FakeTvs.find(CapabilityTv.class, "127.0.0.31").received, "KeyControl.up", "KeyControl.down",
                "KeyControl.left", "KeyControl.right", "KeyControl.ok", "KeyControl.home", "KeyControl.back",
                "PowerControl.powerOff", "VolumeControl.volumeUp", "VolumeControl.volumeDown", "VolumeControl.setMute mute=true",
                "TVControl.channelUp", "TVControl.channelDown", "KeyControl.sendKeyCode code=NUM_5");
    }

    @Test
    public void rokuKeysGoOverEcp() {
        discover("Bedroom,Roku,127.0.0.32");
        connect("Bedroom");
        RemoteControlCallbacks page = remotePage(open());
        // This layout's OK key is tv_ok, not an id specific to its pad.
        pressEveryKey(page, R.id.llRemoteUp, R.id.llRemoteDown, R.id.llRemoteLeft, R.id.llRemoteRight, R.id.tv_ok);
        assertAllCalled(FakeTvs.find(RokuTv.class, "127.0.0.32").received, "keypress/Up", "keypress/Down", "keypress/Left",
                "keypress/Right", "keypress/Select", "keypress/Home", "keypress/Back", "keypress/PowerOff", "keypress/VolumeUp",
                "keypress/VolumeDown", "keypress/VolumeMute", "keypress/ChannelUp", "keypress/ChannelDown");
        // Digits go through the Roku's key capability
        waitForCall(FakeTvs.find(CapabilityTv.class, "127.0.0.32").received, "KeyControl.sendKeyCode code=NUM_5");
        assertFalse(page.isActive());
    }

    @Test
    public void samsungKeysGoOverItsRemoteWebsocket() {
        discover("Lounge,Samsung,127.0.0.33");
        connect("Lounge");
        SamsungTv samsung = FakeTvs.find(SamsungTv.class, "127.0.0.33");
        RemoteControlCallbacks page = remotePage(open());
        // Presses start only after the page's remote session reports connected.
        waitFor(() -> page.remoteSession != null && page.remoteSession.connected);
        pressEveryKey(page, R.id.ll_remote_up_ss, R.id.ll_remote_down_ss, R.id.ll_remote_left_ss, R.id.ll_remote_right_ss,
                R.id.ll_remote_ok_ss);
        for (String key : new String[]{"KEY_UP", "KEY_DOWN", "KEY_LEFT", "KEY_RIGHT", "KEY_ENTER", "KEY_HOME", "KEY_RETURN",
                "KEY_POWER", "KEY_VOLUP", "KEY_VOLDOWN", "KEY_MUTE", "KEY_CHUP", "KEY_CHDOWN", "KEY_5"}) {
            // Matched as a substring, so any params after DataOfCmd don't affect the check.
            waitForText(samsung.received, "{\"method\":\"ms.remote.control\",\"params\":{\"Cmd\":\"Click\",\"DataOfCmd\":\"" + key + "\"");
        }
    }

    @Test
    public void fireTvKeysGoOverAdb() {
        discover("Stick,FireTV,127.0.0.34");
        connect("Stick");
        RemoteControlCallbacks page = remotePage(open());
        faketv.AdbTv adb = FakeTvs.find(faketv.AdbTv.class, "127.0.0.34");
        // Waiting for the package listing first puts it ahead of the key presses in adb.received.
        waitForCall(adb.received, "pm list packages -3");
        pressEveryKey(page, R.id.view_fireTVUp, R.id.view_fireTVDown, R.id.view_fireTVLeft, R.id.view_fireTVRight, R.id.view_fireTVOk);
        waitForCall(adb.received, "input keyevent 12");
        // The 14 presses occupy entries 2 to 15 in press order, so subList(2, 16) skips the two
        // entries recorded before them. Waiting for the last key first ensures all 14 have
        // arrived.
        assertEquals(List.of("input keyevent 19", "input keyevent 20", "input keyevent 21", "input keyevent 22",
                "input keyevent 23", "input keyevent 3", "input keyevent 4", "input keyevent 26", "input keyevent 24",
                "input keyevent 25", "input keyevent 164", "input keyevent 166", "input keyevent 167", "input keyevent 12"),
                adb.received.subList(2, 16));

        // Text is typed on the Fire TV over ADB, the shell's own characters quoted
        click(page, R.id.tv_keyboard);
        FireTvKeyboardDialog keyboard = (FireTvKeyboardDialog) ShadowDialog.getLatestDialog();
        keyboard.pinInput.setText("a&b c");
        // Worked example: a&b c becomes a"&"b%sc, with the ampersand wrapped in double quotes and
        // the space written as %s.
        waitForCall(adb.received, "input text a\"&\"b%sc");
        // Emptied, then one press of delete on the empty field deletes once on the TV
        keyboard.pinInput.setText("");
        keyboard.pinInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        keyboard.pinInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        keyboard.pinInput.setText("z");
        waitForCall(adb.received, "input text z");
        // Six deletes: five for emptying the five characters of a&b c, plus one for the press on
        // the already empty field.
        assertEquals(6, Collections.frequency(adb.received, "input keyevent 67"));
    }

    @Test
    public void sonyAsksForThePinThenSendsIrccCodes() {
        discover("Bravia,Sony,127.0.0.35");
        connect("Bravia");
        RemoteControlCallbacks page = remotePage(open());
        SonyTv sony = FakeTvs.find(SonyTv.class, "127.0.0.35");
        // The PIN dialog appears asynchronously, so the test polls for it before casting.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SonyConnectDialog);
        SonyConnectDialog dialog = (SonyConnectDialog) ShadowDialog.getLatestDialog();
        dialog.pinInput.setText(SonyTv.PIN);
        dialog.findViewById(R.id.tv_pinCodeOk).performClick();
        waitForCall(sony.received, "registered");
        pressEveryKey(page, R.id.ll_remoteSonyUp, R.id.ll_remoteSonyBottom, R.id.ll_remoteSonyLeft, R.id.ll_remoteSonyRight,
                R.id.ll_remoteSonyOk);
        // Sixteen entries: pin shown, registered, then one code for each of the 14 presses.
        waitFor(() -> sony.received.size() == 16);
        List<String> codes = new ArrayList<>();
        // The expected list is built in press order: six codes from the 13-byte template, the
        // literal entry for the seventh press, then seven more from the template.
        for (int code : new int[]{0x74, 0x75, 0x34, 0x33, 0x65, 0x60}) {
            codes.add("ircc:" + Base64.getEncoder().encodeToString(new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, (byte) code, 3}));
        }
        codes.add("ircc:AAAAAgAAAJcAAAAjAw==");
        for (int code : new int[]{0x2f, 0x12, 0x13, 0x14, 0x10, 0x11, 0x04}) {
            codes.add("ircc:" + Base64.getEncoder().encodeToString(new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, (byte) code, 3}));
        }
        assertEquals(List.of("pin shown", "registered"), sony.received.subList(0, 2));
        assertEquals(codes, sony.received.subList(2, 16));
    }

    @Test
    public void theTouchpadMovesAndClicksThePointerAndSwipesSendArrows() {
        discover("Den,webOS,127.0.0.31");
        connect("Den");
        RemoteControlCallbacks page = remotePage(open());
        CapabilityTv tv = FakeTvs.find(CapabilityTv.class, "127.0.0.31");
        View pad = page.requireView().findViewById(R.id.view_touchpad);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 100, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 100, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 150, 100, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t + 40, t + 40, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t + 40, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // A move along one axis alone reaches the TV too
        waitForCall(tv.received, "MouseControl.move dx=42.0&dy=0.0");
        // The second down/up pair at 50,50 has no movement between them, and the TV then receives
        // a click.
        waitForCall(tv.received, "MouseControl.click");
        // The page's scroll view is left with scrolling enabled once the touchpad gesture ends.
        assertTrue(page.scrollView.scrollingEnabled);

        // Swipe mode shows typeLayout2, which then receives the touches.
        click(page, R.id.tv_swipe);
        View swipePad = page.remoteView.typeLayout2;
        assertEquals(View.VISIBLE, swipePad.getVisibility());
        // Worked swipe: x goes from 300 to 100 to 20, a leftward travel of 280, while y changes by
        // only 10, and the TV receives KeyControl.left.
        swipePad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, 300, 100, 0));
        swipePad.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_MOVE, 100, 110, 0));
        swipePad.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 20, 110, 0));
        waitForCall(tv.received, "KeyControl.left");
    }

    @Test
    public void theNumberPadSendsDigitsToATvWithKeys() {
        discover("Den,webOS,127.0.0.31");
        connect("Den");
        RemoteControlCallbacks page = remotePage(open());
        click(page, R.id.tv_number);
        NumberKeyboardDialog pad = (NumberKeyboardDialog) ShadowDialog.getLatestDialog();
        pad.findViewById(R.id.rlt_zero).performClick();
        pad.findViewById(R.id.rlt_nine).performClick();
        CapabilityTv tv = FakeTvs.find(CapabilityTv.class, "127.0.0.31");
        waitForCall(tv.received, "KeyControl.sendKeyCode code=NUM_9");
        // NUM_9 is awaited because it is the later press; after that, NUM_0 is checked without
        // waiting.
        assertTrue(called(tv.received, "KeyControl.sendKeyCode code=NUM_0"));
    }

    @Test
    public void typedTextReachesEachKindOfTv() {
        // Two fakes are discovered so the test can switch to the second TV later without another
        // discover.
        discover("Den,webOS,127.0.0.31;Bedroom,Roku,127.0.0.32");
        connect("Den");
        RemoteControlCallbacks page = remotePage(open());
        click(page, R.id.tv_keyboard);
        KeyboardDialog keyboard = (KeyboardDialog) ShadowDialog.getLatestDialog();
        keyboard.inputField.setText("news");
        // This TV receives typed text as sendText calls carrying the new text.
        waitForCall(FakeTvs.find(CapabilityTv.class, "127.0.0.31").received, "TextInputControl.sendText text=news");
        // Text pasted after it goes alone
        keyboard.inputField.append("room");
        waitForCall(FakeTvs.find(CapabilityTv.class, "127.0.0.31").received, "TextInputControl.sendText text=room");

        connect("Bedroom");
        // A second screen is opened after switching TVs; the first stays in opened until tearDown.
        RemoteScreenITGActivity activity = open();
        click(remotePage(activity), R.id.tv_keyboard);
        shadowOf(Looper.getMainLooper()).idle();
        // This TV's input is a dialog fragment found by its tag, not a ShadowDialog.
        TextInputDialog input = (TextInputDialog) activity.getSupportFragmentManager().findFragmentByTag("text_input");
        input.inputBox.setText("h");
        input.inputBox.append(" ");
        input.inputBox.append("i");
        // Trace: h, space and i go as three Lit presses, with the space escaped as %20; emptying
        // the three-character field then sends three Backspace presses.
        input.inputBox.setText("");
        // Edits before the end (a letter typed, text pasted) delete the TV's text back to them and
        // type it again; a selection deleted at the end deletes as many on the TV
        input.inputBox.append("ac");
        // Trace: ac goes as Lit_ac; inserting b at index 1 gives abc, so one Backspace removes c
        // and Lit_bc retypes from the edit onward.
        input.inputBox.getText().insert(1, "b");
        // Inserting x y at index 1 gives ax ybc, so two Backspaces remove bc and Lit_x%20ybc
        // retypes from the edit onward.
        input.inputBox.getText().insert(1, "x y");
        // Deleting indices 2 to 6 leaves ax, which removes four characters at the end and so sends
        // four Backspaces; z then goes as Lit_z.
        input.inputBox.getText().delete(2, 6);
        input.inputBox.append("z");
        RokuTv roku = FakeTvs.find(RokuTv.class, "127.0.0.32");
        // Lit_z is the last entry, so once it arrives the whole list is present for the exact
        // comparison.
        waitForCall(roku.received, "keypress/Lit_z");
        assertEquals(List.of("keypress/Lit_h", "keypress/Lit_%20", "keypress/Lit_i", "keypress/Backspace", "keypress/Backspace",
                "keypress/Backspace", "keypress/Lit_ac", "keypress/Backspace", "keypress/Lit_bc", "keypress/Backspace",
                "keypress/Backspace", "keypress/Lit_x%20ybc", "keypress/Backspace", "keypress/Backspace", "keypress/Backspace",
                "keypress/Backspace", "keypress/Lit_z"), roku.received);
    }

    @Test
    public void withNoTvAKeyOpensTheDeviceSearchAsDoesTheCastIcon() {
        RemoteScreenITGActivity activity = open();
        remotePage(activity).remoteView.findViewById(R.id.tv_ok).performClick();
        remotePage(activity).remoteView.findViewById(R.id.rlt_remote_ok).performClick();
        // getNextStartedActivity removes the intent it returns, so each check consumes one started
        // activity.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchTiViScreenITGActivity.class.getName(), search.getComponent().getClassName());
        activity.castConnectIcon.performClick();
        assertEquals(SearchTiViScreenITGActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpOpensTheRemoteHowToAndBackAsksForFeedbackOnce() {
        RemoteScreenITGActivity activity = open();
        activity.helpButton.performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HowToUseScreenITGActivity.class.getName(), help.getComponent().getClassName());
        // The help intent carries TYPE_HTY equal to 2; the 0 passed here is only the default
        // returned if the extra is absent.
        assertEquals(2, help.getIntExtra("TYPE_HTY", 0));

        discover("Den,webOS,127.0.0.31");
        connect("Den");
        RemoteScreenITGActivity connected = open();
        // With a TV connected, the first back shows the feedback form and keeps the screen open;
        // back on a later screen finishes it, so the form is asked only once across screens.
        connected.backButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QuestionFormDialog);
        assertFalse(connected.isFinishing());
        RemoteScreenITGActivity again = open();
        again.backButton.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void hapticFeedbackFollowsTheSettingsToggle() {
        Context context = RuntimeEnvironment.getApplication();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        RemoteControlCallbacks page = remotePage(open());
        // commit writes synchronously, so the setting is in place before the next click reads it.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("haptic_feedback", false).commit();
        page.remoteView.findViewById(R.id.rlt_five).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("haptic_feedback", true).commit();
        page.remoteView.findViewById(R.id.rlt_five).performClick();
        assertTrue(shadowOf(vibrator).isVibrating());
        // With haptics on, a key press vibrates for 100 ms.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void theTestRemoteDrivesASamsungByKeyNamesAndOtherTvsByCapabilities() {
        // With no TV, a key asks for one
        ActivityController<TestTV> none = Robolectric.buildActivity(TestTV.class).setup();
        opened.add(none);
        none.get().findViewById(R.id.power).performClick();
        assertEquals("Connect a TV first.", ShadowToast.getTextOfLatestToast());

        discover("Lounge,Samsung,127.0.0.33;Den,webOS,127.0.0.31");
        connect("Lounge");
        ActivityController<TestTV> controller = Robolectric.buildActivity(TestTV.class).setup();
        opened.add(controller);
        TestTV test = controller.get();
        test.findViewById(R.id.vol_up).performClick();
        test.findViewById(R.id.exit).performClick();
        SamsungTv samsung = FakeTvs.find(SamsungTv.class, "127.0.0.33");
        waitForText(samsung.received, "\"KEY_VOLUP\"");
        waitForText(samsung.received, "\"KEY_EXIT\"");
        // Polls until a UniMote_token is stored; the empty default means none has been saved yet.
        waitFor(() -> !RuntimeEnvironment.getApplication().getSharedPreferences("UniMote", Context.MODE_PRIVATE)
                .getString("UniMote_token", "").isEmpty());

        connect("Den");
        ActivityController<TestTV> second = Robolectric.buildActivity(TestTV.class).setup();
        opened.add(second);
        TestTV capability = second.get();
        CapabilityTv tv = FakeTvs.find(CapabilityTv.class, "127.0.0.31");
        // power is pressed twice, and the fake is expected to receive powerOff and then powerOn.
        for (int id : new int[]{R.id.power, R.id.power, R.id.mute, R.id.remote_up, R.id.top, R.id.exit}) {
            capability.findViewById(id).performClick();
        }
        // The test waits on the back call that exit, the last press, produces, then checks the
        // other calls are present without waiting.
        waitForCall(tv.received, "KeyControl.back");
        for (String call : new String[]{"PowerControl.powerOff", "PowerControl.powerOn", "VolumeControl.setMute mute=true",
                "TVControl.channelUp", "KeyControl.up"}) {
            assertTrue(call + " in " + tv.received, called(tv.received, call));
        }
    }
}
