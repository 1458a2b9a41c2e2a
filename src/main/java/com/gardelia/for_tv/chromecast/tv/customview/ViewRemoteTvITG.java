/*
 * A custom ConstraintLayout that inflates a TV remote screen and turns its clicks into key sends.
 * The screen has five navigation pads, a digit pad and three switchable panels. Callers choose the
 * pad and background with setTypeTv and the panel with setTypeView, then attach listeners through
 * the two setters. Every click reaches the single onClick dispatcher. It reads the shared device
 * from the TvConnectionManager singleton on each press and asks DeviceTypeUtils, in a fixed order,
 * which transport to use: the KeyControl capability, a pending key, a session, an ADB command or a
 * code string. Direction presses are handed to the listener, while OK and digits are routed here.
 */
package com.gardelia.for_tv.chromecast.tv.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.cast.tv.channels.RemoteControlCallbacks;
import app.touch.RemoteGestureView;
import com.gardelia.for_tv.chromecast.tv.utils.DeviceTypeUtils;
import app.remote.samsung.RemoteSession;
import com.jm.tools.smarttvcast.R;

import app.state.TvConnectionManager;
import com.connectsdk.service.capability.KeyControl;
import feedback.haptic.HapticFeedback;
import remote.session.SessionKeySender;

/**
 * The view registers itself as the click listener for every key it looks up, so all key handling
 * lives in the one onClick below. The public view fields are assigned once in the constructor and
 * never reassigned.
 */
public class ViewRemoteTvITG extends ConstraintLayout implements View.OnClickListener {
    /**
     * Each group of direction views (ll..., rlt_remote_..., ll_remoteSony..., ll_remote_..._ss and
     * view_fireTV...) ends in the same four onClickX calls. Adding a pad means registering its
     * views in the constructor and adding its ids to the matching onClick cases.
     */
    public LinearLayout upLayout, downLayout, leftLayout, rightLayout;
    /**
     * These are the five containers switched by setTypeTv; at most one of them is visible after
     * each call.
     */
    public ConstraintLayout ssLayout, sonyLayout,fireTvLayout, lgLayout, rokuLayout;
    /**
     * Each digit view has its own case in onClick, keyed by its rlt_ id and not by the field.
     */
    public RelativeLayout fiveKey, oneKey, fourKey, sixKey, nineKey, sevenKey, threeKey, twoKey, eightKey, zeroKey;
    public LinearLayout rltUpLayout, rltDownLayout, rltLeftLayout, rltRightLayout;
    public LinearLayout ssUpLayout, ssDownLayout, ssLeftLayout, ssRightLayout;
    public LinearLayout sonyUpLayout, sonyBottomLayout, sonyLeftLayout, sonyRightLayout;
    /**
     * Views of each group are stored as different classes. Each field type has to match the class
     * used in the layout XML, because findViewById's result is cast on assignment.
     */
    public ConstraintLayout okLayout, rltOkLayout, ssOkLayout;
    public LinearLayout sonyOkLayout;
    /**
     * The label is itself registered and listed among the OK ids, so a tap on the text acts like a
     * tap on the OK area.
     */
    public TextView okText;
    /**
     * Declared as interfaces, but onClick casts this to RemoteControlCallbacks. Any other implementation
     * throws ClassCastException on the first direction or OK click.
     */
    public DirectionListener remoteKeyListener;
    /**
     * Same rule as remoteKeyListener: onClick casts it to RemoteControlCallbacks for every number key.
     */
    public NumberListener numberKeyListener;
    /**
     * Same rule again: RemoteTouchListener casts it to RemoteControlCallbacks for every swipe.
     */
    public OnSwipeListener swipeListener;
    /**
     * setTypeTv swaps this image for types 1 to 5; any other type leaves the previous image in
     * place.
     */
    public ImageView backgroundImage;
    /**
     * These are the three panels toggled by setTypeView. Only typeLayout2 gets a touch listener,
     * so gestures work only while that panel is shown.
     */
    public ConstraintLayout typeLayout1, typeLayout2, typeLayout3;

    /**
     * This two-argument form is the constructor used when the view is declared in XML. Every id
     * looked up below must exist in layout_custom_view_tv, because each result is dereferenced at
     * once when its listener is set.
     */
    public ViewRemoteTvITG(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated children directly to this view, which is
        // why the findViewById calls that follow search the inflated tree.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_view_tv, this);
        typeLayout1 = findViewById(R.id.ct1);
        typeLayout2 = findViewById(R.id.ct2);
        typeLayout3 = findViewById(R.id.ct3);
        fireTvLayout = findViewById(R.id.ct_fire_tv);
        lgLayout = findViewById(R.id.ct_lg);
        rokuLayout = findViewById(R.id.ct_roku);
        sonyLayout = findViewById(R.id.ct_sony);
        ssLayout = findViewById(R.id.ct_ss);
        backgroundImage = findViewById(R.id.imv_bg);
        downLayout = findViewById(R.id.llRemoteDown);
        leftLayout = findViewById(R.id.llRemoteLeft);
        okLayout = findViewById(R.id.llRemoteOk);
        rightLayout = findViewById(R.id.llRemoteRight);
        upLayout = findViewById(R.id.llRemoteUp);
        sonyBottomLayout = findViewById(R.id.ll_remoteSonyBottom);
        sonyLeftLayout = findViewById(R.id.ll_remoteSonyLeft);
        sonyOkLayout = findViewById(R.id.ll_remoteSonyOk);
        sonyRightLayout = findViewById(R.id.ll_remoteSonyRight);
        sonyUpLayout = findViewById(R.id.ll_remoteSonyUp);
        ssDownLayout = findViewById(R.id.ll_remote_down_ss);
        ssLeftLayout = findViewById(R.id.ll_remote_left_ss);
        ssOkLayout = findViewById(R.id.ll_remote_ok_ss);
        ssRightLayout = findViewById(R.id.ll_remote_right_ss);
        ssUpLayout = findViewById(R.id.ll_remote_up_ss);
        eightKey = findViewById(R.id.rlt_eight);
        fiveKey = findViewById(R.id.rlt_five);
        fourKey = findViewById(R.id.rlt_four);
        nineKey = findViewById(R.id.rlt_nine);
        oneKey = findViewById(R.id.rlt_one);
        rltDownLayout = findViewById(R.id.rlt_remote_down);
        rltLeftLayout = findViewById(R.id.rlt_remote_left);
        rltOkLayout = findViewById(R.id.rlt_remote_ok);
        rltRightLayout = findViewById(R.id.rlt_remote_right);
        rltUpLayout = findViewById(R.id.rlt_remote_up);
        sevenKey = findViewById(R.id.rlt_seven);
        sixKey = findViewById(R.id.rlt_six);
        threeKey = findViewById(R.id.rlt_three);
        twoKey = findViewById(R.id.rlt_two);
        zeroKey = findViewById(R.id.rlt_zero);
        okText = findViewById(R.id.tv_ok);

        // A view whose id appears in onClick but is not registered here never triggers its case;
        // registering a view whose id has no case makes taps on it do nothing.
        downLayout.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        okLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        upLayout.setOnClickListener(this);

        sonyBottomLayout.setOnClickListener(this);
        sonyLeftLayout.setOnClickListener(this);
        sonyOkLayout.setOnClickListener(this);
        sonyRightLayout.setOnClickListener(this);
        sonyUpLayout.setOnClickListener(this);

        ssDownLayout.setOnClickListener(this);
        ssLeftLayout.setOnClickListener(this);
        ssOkLayout.setOnClickListener(this);
        ssRightLayout.setOnClickListener(this);
        ssUpLayout.setOnClickListener(this);

        eightKey.setOnClickListener(this);
        fiveKey.setOnClickListener(this);
        fourKey.setOnClickListener(this);
        nineKey.setOnClickListener(this);
        oneKey.setOnClickListener(this);
        rltDownLayout.setOnClickListener(this);
        rltLeftLayout.setOnClickListener(this);
        rltOkLayout.setOnClickListener(this);
        rltRightLayout.setOnClickListener(this);
        rltUpLayout.setOnClickListener(this);
        sevenKey.setOnClickListener(this);
        sixKey.setOnClickListener(this);
        threeKey.setOnClickListener(this);
        twoKey.setOnClickListener(this);
        zeroKey.setOnClickListener(this);
        okText.setOnClickListener(this);
        // The five view_fireTV views are not kept in fields. They are only registered, and onClick
        // identifies them by id.
        findViewById(R.id.view_fireTVOk).setOnClickListener(this);
        findViewById(R.id.view_fireTVUp).setOnClickListener(this);
        findViewById(R.id.view_fireTVDown).setOnClickListener(this);
        findViewById(R.id.view_fireTVLeft).setOnClickListener(this);
        findViewById(R.id.view_fireTVRight).setOnClickListener(this);

        // The second navigation layout works as a touchpad
        typeLayout2.setOnTouchListener(new RemoteGestureView(this, context));
    }

    /**
     * All five pads are hidden first so that the previous choice never stays visible. For example,
     * setTypeTv(3) leaves only ssLayout shown with ic_tab_ss behind it. A value outside 1 to 5
     * leaves every pad hidden and the background unchanged.
     */
    public void setTypeTv(int type) {
        rokuLayout.setVisibility(GONE);
        fireTvLayout.setVisibility(GONE);
        ssLayout.setVisibility(GONE);
        sonyLayout.setVisibility(GONE);
        lgLayout.setVisibility(GONE);
        switch (type) {
            case 1:
                rokuLayout.setVisibility(VISIBLE);
                backgroundImage.setImageResource(R.drawable.ic_tab_roku);
                break;
            case 2:
                lgLayout.setVisibility(VISIBLE);
                backgroundImage.setImageResource(R.drawable.ic_tab_lg);
                break;
            case 3:
                ssLayout.setVisibility(VISIBLE);
                backgroundImage.setImageResource(R.drawable.ic_tab_ss);
                break;
            case 4:
                fireTvLayout.setVisibility(VISIBLE);
                backgroundImage.setImageResource(R.drawable.ic_tab_fire_tv);
                break;
            case 5:
                sonyLayout.setVisibility(VISIBLE);
                backgroundImage.setImageResource(R.drawable.ic_tab_sony);
                break;
        }
    }

    /**
     * This works independently of setTypeTv and uses its own numbering. setTypeView(2) shows only
     * the touchpad panel; any value outside 1 to 3 hides all three panels, touchpad included.
     */
    public void setTypeView(int type) {
        typeLayout1.setVisibility(GONE);
        typeLayout2.setVisibility(GONE);
        typeLayout3.setVisibility(GONE);
        switch (type) {
            case 1:
                typeLayout1.setVisibility(VISIBLE);
                break;
            case 2:
                typeLayout2.setVisibility(VISIBLE);
                break;
            case 3:
                typeLayout3.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * The lint check flags switches on R.id values because ids are not compile-time constants in
     * library modules. This switch only compiles where they are constant.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // An id with no case falls through the switch silently. The dispatch depends only on the
        // tapped view's id, not on which pad or panel is visible.
        switch (v.getId()) {
            // This branch runs only when remoteKeyListener is set. If the listener reports itself
            // disconnected, the checks are skipped and onNotConnected runs. Otherwise the device
            // checks are tried in order, and the first one that matches sends and breaks out. A
            // direct-key device is tested before pending-key, session, ADB and code devices, so a
            // device matching several of these uses the earliest.
            case R.id.llRemoteOk:
            case R.id.rlt_remote_ok:
            case R.id.view_fireTVOk:
            case R.id.ll_remoteSonyOk:
            case R.id.ll_remote_ok_ss:
            case R.id.tv_ok:
                if (remoteKeyListener != null) {
                    RemoteControlCallbacks fragment = (RemoteControlCallbacks) remoteKeyListener;
                    if (!fragment.isDisconnected()) {
                        // The device is read again from the singleton for each test rather than
                        // held in a local, so each test sees whatever device is current at that
                        // moment.
                        if (DeviceTypeUtils.isDirectKeyDevice(TvConnectionManager.getInstance().device)) {
                            fragment.sendKey(5);
                            break;
                        }
                        // pendingKey is assigned first, so it already holds 6 when sendPendingKey
                        // is called.
                        if (DeviceTypeUtils.isPendingKeyDevice(TvConnectionManager.getInstance().device)) {
                            fragment.pendingKey = 6;
                            fragment.sendPendingKey();
                            break;
                        }
                        // This covers devices that are not session devices. An ADB device gets a
                        // shell key event and a code device gets its code string. A device that is
                        // neither sends nothing, and the break below also skips onNotConnected, so
                        // the press has no visible effect.
                        if (!DeviceTypeUtils.isSessionDevice(TvConnectionManager.getInstance().device)) {
                            if (DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)) {
                                fragment.sendAdbCommand("input keyevent 23");
                                break;
                            }
                            if (DeviceTypeUtils.isCodeDevice(TvConnectionManager.getInstance().device)) {
                                // The literal is passed through unchanged to sendCode; no other
                                // case in this switch uses it.
                                fragment.sendCode("AAAAAQAAAAEAAABlAw==");
                            }
                            break;
                        }
                        // Only session devices reach this line. The send happens only when the
                        // listener holds a session and that session reports connected; otherwise
                        // control falls out of the if-blocks into onNotConnected.
                        RemoteSession session = fragment.remoteSession;
                        if (session != null && session.connected) {
                            SessionKeySender.send(fragment, "KEY_ENTER");
                            break;
                        }
                    }
                    // This is reached in two cases: the listener reported disconnected, or a
                    // session device had no connected session. Every successful send above breaks
                    // before this point.
                    fragment.onNotConnected();
                }
                break;
            // Direction presses do no device or connection checks and no vibration here. The
            // listener's onClickLeft decides what is sent.
            case R.id.llRemoteLeft:
            case R.id.rlt_remote_left:
            case R.id.ll_remoteSonyLeft:
            case R.id.ll_remote_left_ss:
            case R.id.view_fireTVLeft:
                if (remoteKeyListener != null) {
                    ((RemoteControlCallbacks) remoteKeyListener).onClickLeft();
                }
                break;
            // Case labels are grouped by key, not by pad. The order of ids within a group does not
            // affect dispatch.
            case R.id.llRemoteUp:
            case R.id.view_fireTVUp:
            case R.id.rlt_remote_up:
            case R.id.ll_remoteSonyUp:
            case R.id.ll_remote_up_ss:
                if (remoteKeyListener != null) {
                    ((RemoteControlCallbacks) remoteKeyListener).onClickUp();
                }
                break;
            // The same delegation as left and up applies, here to onClickRight, for the right view
            // of each of the five pads.
            case R.id.llRemoteRight:
            case R.id.rlt_remote_right:
            case R.id.view_fireTVRight:
            case R.id.ll_remoteSonyRight:
            case R.id.ll_remote_right_ss:
                if (remoteKeyListener != null) {
                    ((RemoteControlCallbacks) remoteKeyListener).onClickRight();
                }
                break;
            // ll_remoteSonyBottom is that pad's down key and is dispatched like every other down
            // id.
            case R.id.llRemoteDown:
            case R.id.ll_remoteSonyBottom:
            case R.id.rlt_remote_down:
            case R.id.view_fireTVDown:
            case R.id.ll_remote_down_ss:
                if (remoteKeyListener != null) {
                    ((RemoteControlCallbacks) remoteKeyListener).onClickDown();
                }
                break;

            // The ten digit cases are identical except for the NumberKey value, the session key
            // name, the ADB key event (7 to 16) and the code string. Keep all four in step when
            // editing any one case. With no number listener set, a digit press does nothing,
            // including no vibration.
            case R.id.rlt_zero:
                // Digit zero is the model for the other nine cases. It uses NUM_0 for KeyControl,
                // KEY_0 for a session, event 7 for ADB and its own code literal.
                if (numberKeyListener != null) {
                    RemoteControlCallbacks fragment = (RemoteControlCallbacks) numberKeyListener;
                    KeyControl.KeyCode numberKey = KeyControl.KeyCode.NUM_0;
                    if (fragment.getContext() != null) {
                        // The vibration fires before any device test, so it occurs on every digit
                        // press with a listener set, even when no transport matches and nothing is
                        // sent.
                        HapticFeedback.vibrate(fragment.getContext(), 100);
                    }
                    // Unlike OK, digits do not check isDisconnected. Direct-key and pending-key
                    // devices both send through the device's KeyControl capability at once,
                    // with no pending-key step.
                    if (DeviceTypeUtils.isDirectKeyDevice(TvConnectionManager.getInstance().device)
                            || DeviceTypeUtils.isPendingKeyDevice(TvConnectionManager.getInstance().device)) {
                        // null is passed as the response listener, so success or failure of this
                        // send is not reported back to this view or to the listener.
                        TvConnectionManager.getInstance().device.getCapability(KeyControl.class).sendKeyCode(numberKey, null);
                    } else if (DeviceTypeUtils.isSessionDevice(TvConnectionManager.getInstance().device)) {
                        RemoteSession session = fragment.remoteSession;
                        if (session != null && session.connected) {
                            SessionKeySender.send(fragment, "KEY_0");
                        } else {
                            // Among the digit paths, only a session device without a connected
                            // session calls onNotConnected. The ADB, code and KeyControl paths
                            // send without that report.
                            fragment.onNotConnected();
                        }
                    } else if (DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)) {
                        // ADB key events rise by one per digit: digit d sends event 7 plus d, so
                        // zero sends 7 and nine sends 16.
                        fragment.sendAdbCommand("input keyevent 7");
                    } else if (!DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)
                            && DeviceTypeUtils.isCodeDevice(TvConnectionManager.getInstance().device)) {
                        // This branch is reached only when isAdbDevice is already false, so in
                        // practice it depends on isCodeDevice alone. A device matching none of the
                        // four tests gets only the vibration.
                        fragment.sendCode("AAAAAQAAAAEAAAAJAw==");
                    }
                }
                break;
            // Digit one follows the zero pattern with NUM_1 and KEY_1. By the 7 plus d rule it
            // sends event 8.
            case R.id.rlt_one:
                if (numberKeyListener != null) {
                    RemoteControlCallbacks fragment = (RemoteControlCallbacks) numberKeyListener;
                    KeyControl.KeyCode numberKey = KeyControl.KeyCode.NUM_1;
                    if (fragment.getContext() != null) {
                        HapticFeedback.vibrate(fragment.getContext(), 100);
                    }
                    if (DeviceTypeUtils.isDirectKeyDevice(TvConnectionManager.getInstance().device)
                            || DeviceTypeUtils.isPendingKeyDevice(TvConnectionManager.getInstance().device)) {
                        TvConnectionManager.getInstance().device.getCapability(KeyControl.class).sendKeyCode(numberKey, null);
                    } else if (DeviceTypeUtils.isSessionDevice(TvConnectionManager.getInstance().device)) {
                        RemoteSession session = fragment.remoteSession;
                        if (session != null && session.connected) {
                            SessionKeySender.send(fragment, "KEY_1");
                        } else {
                            fragment.onNotConnected();
                        }
                    } else if (DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)) {
                        fragment.sendAdbCommand("input keyevent 8");
                    } else if (!DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)
                            && DeviceTypeUtils.isCodeDevice(TvConnectionManager.getInstance().device)) {
                        // Each digit has its own code literal with no formula linking them, so the
                        // string must be kept matched to its case by hand.
                        fragment.sendCode("AAAAAQAAAAEAAAAAAw==");
                    }
                }
                break;
            // Digit two uses NUM_2, KEY_2 and event 9 (7 plus 2), plus its own code literal.
            case R.id.rlt_two:
                if (numberKeyListener != null) {
                    RemoteControlCallbacks fragment = (RemoteControlCallbacks) numberKeyListener;
                    KeyControl.KeyCode numberKey = KeyControl.KeyCode.NUM_2;
                    if (fragment.getContext() != null) {
                        HapticFeedback.vibrate(fragment.getContext(), 100);
                    }
                    if (DeviceTypeUtils.isDirectKeyDevice(TvConnectionManager.getInstance().device)
                            || DeviceTypeUtils.isPendingKeyDevice(TvConnectionManager.getInstance().device)) {
                        TvConnectionManager.getInstance().device.getCapability(KeyControl.class).sendKeyCode(numberKey, null);
                    } else if (DeviceTypeUtils.isSessionDevice(TvConnectionManager.getInstance().device)) {
                        RemoteSession session = fragment.remoteSession;
                        if (session != null && session.connected) {
                            SessionKeySender.send(fragment, "KEY_2");
                        } else {
                            fragment.onNotConnected();
                        }
                    } else if (DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)) {
                        fragment.sendAdbCommand("input keyevent 9");
                    } else if (!DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)
                            && DeviceTypeUtils.isCodeDevice(TvConnectionManager.getInstance().device)) {
                        fragment.sendCode("AAAAAQAAAAEAAAABAw==");
                    }
                }
                break;
            // Digit three uses NUM_3, KEY_3 and event 10, following the same branch order as zero.
            case R.id.rlt_three:
                if (numberKeyListener != null) {
                    RemoteControlCallbacks fragment = (RemoteControlCallbacks) numberKeyListener;
                    KeyControl.KeyCode numberKey = KeyControl.KeyCode.NUM_3;
                    if (fragment.getContext() != null) {
                        HapticFeedback.vibrate(fragment.getContext(), 100);
                    }
                    if (DeviceTypeUtils.isDirectKeyDevice(TvConnectionManager.getInstance().device)
                            || DeviceTypeUtils.isPendingKeyDevice(TvConnectionManager.getInstance().device)) {
                        TvConnectionManager.getInstance().device.getCapability(KeyControl.class).sendKeyCode(numberKey, null);
                    } else if (DeviceTypeUtils.isSessionDevice(TvConnectionManager.getInstance().device)) {
                        RemoteSession session = fragment.remoteSession;
                        if (session != null && session.connected) {
                            SessionKeySender.send(fragment, "KEY_3");
                        } else {
                            fragment.onNotConnected();
                        }
                    } else if (DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)) {
                        fragment.sendAdbCommand("input keyevent 10");
                    } else if (!DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)
                            && DeviceTypeUtils.isCodeDevice(TvConnectionManager.getInstance().device)) {
                        fragment.sendCode("AAAAAQAAAAEAAAACAw==");
                    }
                }
                break;
            // Digit four uses NUM_4, KEY_4 and event 11. As in every digit case, a session device
            // is checked only after the direct-key and pending-key tests fail.
            case R.id.rlt_four:
                if (numberKeyListener != null) {
                    RemoteControlCallbacks fragment = (RemoteControlCallbacks) numberKeyListener;
                    KeyControl.KeyCode numberKey = KeyControl.KeyCode.NUM_4;
                    if (fragment.getContext() != null) {
                        HapticFeedback.vibrate(fragment.getContext(), 100);
                    }
                    if (DeviceTypeUtils.isDirectKeyDevice(TvConnectionManager.getInstance().device)
                            || DeviceTypeUtils.isPendingKeyDevice(TvConnectionManager.getInstance().device)) {
                        TvConnectionManager.getInstance().device.getCapability(KeyControl.class).sendKeyCode(numberKey, null);
                    } else if (DeviceTypeUtils.isSessionDevice(TvConnectionManager.getInstance().device)) {
                        RemoteSession session = fragment.remoteSession;
                        if (session != null && session.connected) {
                            SessionKeySender.send(fragment, "KEY_4");
                        } else {
                            fragment.onNotConnected();
                        }
                    } else if (DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)) {
                        fragment.sendAdbCommand("input keyevent 11");
                    } else if (!DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)
                            && DeviceTypeUtils.isCodeDevice(TvConnectionManager.getInstance().device)) {
                        fragment.sendCode("AAAAAQAAAAEAAAADAw==");
                    }
                }
                break;
            // Digit five uses NUM_5, KEY_5 and event 12 (7 plus 5).
            case R.id.rlt_five:
                if (numberKeyListener != null) {
                    RemoteControlCallbacks fragment = (RemoteControlCallbacks) numberKeyListener;
                    KeyControl.KeyCode numberKey = KeyControl.KeyCode.NUM_5;
                    if (fragment.getContext() != null) {
                        HapticFeedback.vibrate(fragment.getContext(), 100);
                    }
                    if (DeviceTypeUtils.isDirectKeyDevice(TvConnectionManager.getInstance().device)
                            || DeviceTypeUtils.isPendingKeyDevice(TvConnectionManager.getInstance().device)) {
                        TvConnectionManager.getInstance().device.getCapability(KeyControl.class).sendKeyCode(numberKey, null);
                    } else if (DeviceTypeUtils.isSessionDevice(TvConnectionManager.getInstance().device)) {
                        RemoteSession session = fragment.remoteSession;
                        if (session != null && session.connected) {
                            SessionKeySender.send(fragment, "KEY_5");
                        } else {
                            fragment.onNotConnected();
                        }
                    } else if (DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)) {
                        fragment.sendAdbCommand("input keyevent 12");
                    } else if (!DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)
                            && DeviceTypeUtils.isCodeDevice(TvConnectionManager.getInstance().device)) {
                        fragment.sendCode("AAAAAQAAAAEAAAAEAw==");
                    }
                }
                break;
            // Digit six uses NUM_6, KEY_6 and event 13.
            case R.id.rlt_six:
                if (numberKeyListener != null) {
                    RemoteControlCallbacks fragment = (RemoteControlCallbacks) numberKeyListener;
                    KeyControl.KeyCode numberKey = KeyControl.KeyCode.NUM_6;
                    if (fragment.getContext() != null) {
                        HapticFeedback.vibrate(fragment.getContext(), 100);
                    }
                    if (DeviceTypeUtils.isDirectKeyDevice(TvConnectionManager.getInstance().device)
                            || DeviceTypeUtils.isPendingKeyDevice(TvConnectionManager.getInstance().device)) {
                        TvConnectionManager.getInstance().device.getCapability(KeyControl.class).sendKeyCode(numberKey, null);
                    } else if (DeviceTypeUtils.isSessionDevice(TvConnectionManager.getInstance().device)) {
                        RemoteSession session = fragment.remoteSession;
                        if (session != null && session.connected) {
                            SessionKeySender.send(fragment, "KEY_6");
                        } else {
                            fragment.onNotConnected();
                        }
                    } else if (DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)) {
                        fragment.sendAdbCommand("input keyevent 13");
                    } else if (!DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)
                            && DeviceTypeUtils.isCodeDevice(TvConnectionManager.getInstance().device)) {
                        fragment.sendCode("AAAAAQAAAAEAAAAFAw==");
                    }
                }
                break;
            // Digit seven uses NUM_7, KEY_7 and event 14.
            case R.id.rlt_seven:
                if (numberKeyListener != null) {
                    RemoteControlCallbacks fragment = (RemoteControlCallbacks) numberKeyListener;
                    KeyControl.KeyCode numberKey = KeyControl.KeyCode.NUM_7;
                    if (fragment.getContext() != null) {
                        HapticFeedback.vibrate(fragment.getContext(), 100);
                    }
                    if (DeviceTypeUtils.isDirectKeyDevice(TvConnectionManager.getInstance().device)
                            || DeviceTypeUtils.isPendingKeyDevice(TvConnectionManager.getInstance().device)) {
                        TvConnectionManager.getInstance().device.getCapability(KeyControl.class).sendKeyCode(numberKey, null);
                    } else if (DeviceTypeUtils.isSessionDevice(TvConnectionManager.getInstance().device)) {
                        RemoteSession session = fragment.remoteSession;
                        if (session != null && session.connected) {
                            SessionKeySender.send(fragment, "KEY_7");
                        } else {
                            fragment.onNotConnected();
                        }
                    } else if (DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)) {
                        fragment.sendAdbCommand("input keyevent 14");
                    } else if (!DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)
                            && DeviceTypeUtils.isCodeDevice(TvConnectionManager.getInstance().device)) {
                        fragment.sendCode("AAAAAQAAAAEAAAAGAw==");
                    }
                }
                break;
            // Digit eight uses NUM_8, KEY_8 and event 15.
            case R.id.rlt_eight:
                if (numberKeyListener != null) {
                    RemoteControlCallbacks fragment = (RemoteControlCallbacks) numberKeyListener;
                    KeyControl.KeyCode numberKey = KeyControl.KeyCode.NUM_8;
                    if (fragment.getContext() != null) {
                        HapticFeedback.vibrate(fragment.getContext(), 100);
                    }
                    if (DeviceTypeUtils.isDirectKeyDevice(TvConnectionManager.getInstance().device)
                            || DeviceTypeUtils.isPendingKeyDevice(TvConnectionManager.getInstance().device)) {
                        TvConnectionManager.getInstance().device.getCapability(KeyControl.class).sendKeyCode(numberKey, null);
                    } else if (DeviceTypeUtils.isSessionDevice(TvConnectionManager.getInstance().device)) {
                        RemoteSession session = fragment.remoteSession;
                        if (session != null && session.connected) {
                            SessionKeySender.send(fragment, "KEY_8");
                        } else {
                            fragment.onNotConnected();
                        }
                    } else if (DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)) {
                        fragment.sendAdbCommand("input keyevent 15");
                    } else if (!DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)
                            && DeviceTypeUtils.isCodeDevice(TvConnectionManager.getInstance().device)) {
                        fragment.sendCode("AAAAAQAAAAEAAAAHAw==");
                    }
                }
                break;
            // Digit nine is the last case and uses NUM_9, KEY_9 and event 16, the top of the 7 to
            // 16 range.
            case R.id.rlt_nine:
                if (numberKeyListener != null) {
                    RemoteControlCallbacks fragment = (RemoteControlCallbacks) numberKeyListener;
                    KeyControl.KeyCode numberKey = KeyControl.KeyCode.NUM_9;
                    if (fragment.getContext() != null) {
                        HapticFeedback.vibrate(fragment.getContext(), 100);
                    }
                    if (DeviceTypeUtils.isDirectKeyDevice(TvConnectionManager.getInstance().device)
                            || DeviceTypeUtils.isPendingKeyDevice(TvConnectionManager.getInstance().device)) {
                        TvConnectionManager.getInstance().device.getCapability(KeyControl.class).sendKeyCode(numberKey, null);
                    } else if (DeviceTypeUtils.isSessionDevice(TvConnectionManager.getInstance().device)) {
                        RemoteSession session = fragment.remoteSession;
                        if (session != null && session.connected) {
                            SessionKeySender.send(fragment, "KEY_9");
                        } else {
                            fragment.onNotConnected();
                        }
                    } else if (DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)) {
                        fragment.sendAdbCommand("input keyevent 16");
                    } else if (!DeviceTypeUtils.isAdbDevice(TvConnectionManager.getInstance().device)
                            && DeviceTypeUtils.isCodeDevice(TvConnectionManager.getInstance().device)) {
                        fragment.sendCode("AAAAAQAAAAEAAAAIAw==");
                    }
                }
                break;
        }
    }

    /**
     * Empty marker interface. Implementers must also be RemoteControlCallbacks because of the casts in
     * onClick.
     */
    public interface DirectionListener {
    }

    /**
     * Empty marker interface with the same RemoteControlCallbacks requirement as DirectionListener.
     */
    public interface NumberListener {
    }

    /**
     * Empty marker interface for swipes on the touchpad layout, with the same requirement.
     */
    public interface OnSwipeListener {
    }

    /**
     * The new listener replaces the previous one; there is only one direction listener at a time.
     * Passing null turns direction and OK presses into no-ops, because each of those cases checks
     * for null first.
     */
    public void setDirectionListener(DirectionListener listener) {
        this.remoteKeyListener = listener;
    }

    /**
     * The new listener replaces the previous one. Passing null makes digit presses do nothing,
     * vibration included, since every digit case is guarded by this field.
     */
    public void setNumberListener(NumberListener listener) {
        this.numberKeyListener = listener;
    }
}
