/*
 * Drives a TV's mouse from a touch surface. Each call updates state shared across events: pressed
 * and the down point are set on ACTION_DOWN, scrolling latches after 10 px of travel, multiTouch
 * latches once more than one pointer appears, and the previous point feeds per-event deltas. Moves
 * made while scrolling go to gestureOwner's MouseControl. The release decides between a click and
 * a scroll on the shared TV connection. While a target is set, its fragment's two scroll views are
 * locked from press to release.
 */
package app.touch;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.cast.tv.channels.RemoteScrollTarget;

import app.state.TvConnectionManager;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MouseControl;

import java.util.Timer;

/**
 * Turns one-finger drags into scaled relative moves and a release without scrolling into one click()
 * call. After a multi-finger scroll, the release reports the total displacement.
 */
public final class ScrollTouchListener implements View.OnTouchListener {
    public boolean scrolling;
    public boolean pressed;
    public boolean multiTouch;
    public float downX;
    public float downY;
    public ScrollTarget target;
    /**
     * Device whose MouseControl gets moves and clicks; null disables both.
     */
    public ConnectableDevice gestureOwner;
    /**
     * NaN means no previous point, so the first event after construction gives a zero delta.
     */
    public float lastX = Float.NaN;
    public float lastY = Float.NaN;

    public ScrollTouchListener(ConnectableDevice owner) {
        new Timer();
        this.gestureOwner = owner;
    }

    /**
     * Rounds half up and clamps to the int range, so 2.5 gives 3, -2.5 gives -2 and 1e10 gives
     * Integer.MAX_VALUE; NaN throws.
     */
    public final int roundToInt(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (value < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) Math.round(value);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.target != null) {
                // A non-null target must be a RemoteScrollTarget, or this cast throws.
                RemoteScrollTarget scrollTarget = (RemoteScrollTarget) this.target;
                scrollTarget.fragment.innerScrollView.setEnableScrolling(false);
                scrollTarget.fragment.scrollView.setEnableScrolling(false);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (this.target != null) {
                RemoteScrollTarget scrollTarget = (RemoteScrollTarget) this.target;
                scrollTarget.fragment.scrollView.setEnableScrolling(true);
                scrollTarget.fragment.innerScrollView.setEnableScrolling(true);
            }
        }
        // Flags are copied before the resets below, so the release branches can still see whether
        // the finished gesture scrolled or used several fingers.
        boolean scrollingAlready = this.scrolling;
        boolean multiAlready = this.multiTouch;
        this.multiTouch = multiAlready || ev.getPointerCount() > 1;

        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            this.pressed = true;
            ev.getEventTime();
            this.downY = ev.getY();
            this.downX = ev.getX();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.pressed = false;
            // Resetting on release or cancel lets the next gesture start fresh. NaN marks that
            // there is no previous point.
            this.scrolling = false;
            this.multiTouch = false;
            this.lastX = Float.NaN;
            this.lastY = Float.NaN;
        }

        float deltaX, deltaY;

        if (!Float.isNaN(this.lastX) || !Float.isNaN(this.lastY)) {
            // Deltas are whole pixels from the previous event, not from the press point.
            deltaX = this.roundToInt(ev.getX() - this.lastX);
            deltaY = this.roundToInt(ev.getY() - this.lastY);
        } else {
            deltaX = 0.0F;
            deltaY = 0.0F;
        }

        this.lastX = ev.getX();
        this.lastY = ev.getY();

        float deltaXFromStart = Math.abs(ev.getX() - downX);
        float deltaYFromStart = Math.abs(ev.getY() - downY);

        float scrollingThreshold = 10.0F;
        // Scrolling starts after moving more than 10 px on either axis.
        if (this.pressed && !scrolling && (deltaXFromStart > scrollingThreshold || deltaYFromStart > scrollingThreshold)) {
            this.scrolling = true;
        }

        if (this.pressed && this.scrolling) {
            // An event that does not move sends nothing.
            if (deltaX != 0.0F || deltaY != 0.0F) {
                // Each delta is raised to the power 1.1 while keeping its sign, so faster drags
                // move further: 10 px becomes 13, -5 becomes -6, and 1 stays 1.
                double mult = 1.1;
                float signum1 = (deltaX >= 0.0F) ? 1F : -1F;
                float signum2 = (deltaY >= 0.0F) ? 1F : -1F;
                deltaX = signum1 * this.roundToInt(Math.pow(Math.abs(deltaX), mult));
                deltaY = signum2 * this.roundToInt(Math.pow(Math.abs(deltaY), mult));
                // Single-finger drags send the scaled delta as a relative mouse move; with several
                // fingers no move is sent, and the scroll is reported at release.
                if (!this.multiTouch) {
                    double percentX = deltaX ;
                    double percentY = deltaY ;
                    ConnectableDevice owner = this.gestureOwner;
                    if (owner != null) {
                        MouseControl mouse = owner.getCapability(MouseControl.class);
                        if (mouse != null) {
                            mouse.move(percentX, percentY);
                        }
                    }
                } else {
                    SystemClock.uptimeMillis();
                    ev.getX();
                    ev.getY();
                }
            }
        } else if (!this.pressed && !scrollingAlready && action != MotionEvent.ACTION_CANCEL) {
            // A release without any scrolling counts as a tap and sends one click to gestureOwner.
            if (this.gestureOwner != null) {
                ConnectableDevice owner = this.gestureOwner;
                MouseControl scrollConnection = owner.getCapability(MouseControl.class);
                if (scrollConnection != null) {
                    scrollConnection.click();
                }
            }
        } else if (!this.pressed && scrollingAlready && multiAlready && action != MotionEvent.ACTION_CANCEL) {
            // The scroll amount is the distance from the press point to the release point: a press
            // at y 400 and a release at y 250 gives -150.
            double percentX = ev.getX() - this.downX ;
            double percentY = ev.getY() - this.downY ;
            // The scroll goes to TvConnectionManager's current connection, not to gestureOwner.
            ConnectableDevice owner = TvConnectionManager.getInstance().tvConnection;
            if (owner != null) {
                MouseControl scrollConnection = owner.getCapability(MouseControl.class);
                if (scrollConnection != null) {
                    scrollConnection.scroll(percentX, percentY);
                }
            }
        }

        // Every event is consumed; outside a press, scrolling is also cleared.
        if (this.pressed) {
            return true;
        }
        this.scrolling = false;
        return true;
    }

    public interface ScrollTarget{
    }
}
