/*
 * Turns touches on a remote-control view into swipe callbacks. onTouch locks the swipe listener's
 * scroll view on a press and unlocks it on release or cancel. It then feeds each event to a
 * GestureDetector, whose GestureListener reports flings as up, down, left or right swipes. Both
 * read the swipe listener through RemoteGestureView, which this instance must be, and cast it to
 * RemoteControlCallbacks; a null listener is skipped.
 */
package app.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.cast.tv.channels.RemoteControlCallbacks;

import com.gardelia.for_tv.chromecast.tv.customview.ViewRemoteTvITG;

public class RemoteTouchListener implements View.OnTouchListener {

    /**
     * Each instance has its own, so a fling reaches the swipe listener of the view it was made on.
     */
    public GestureDetector gestureDetector;

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        public GestureListener() {
        }

        /**
         * Returning true makes onTouch return true on ACTION_DOWN, so the view keeps receiving the
         * rest of the gesture, which a fling needs.
         */
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * event is the press and event2 the event that ended the fling; v and v1 are the X and Y
         * velocities in pixels per second.
         */
        public boolean onFling(MotionEvent event, MotionEvent event2, float v, float v1) {
            try {
                float diffY = event2.getY() - event.getY();
                float diffX = event2.getX() - event.getX();
                // The larger displacement picks the axis; equal sizes fall to the vertical branch.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    // A swipe needs more than 100 px of travel and more than 100 px/s along its
                    // axis: from (0,0) to (150,40) at 500 px/s is a right swipe, while 90 px of
                    // travel returns false.
                    if (Math.abs(diffX) <= 100 || Math.abs(v) <= 100) {
                        return false;
                    }
                    if (diffX > 0.0f) {
                        ViewRemoteTvITG.OnSwipeListener listener = ((RemoteGestureView) RemoteTouchListener.this).remoteView.swipeListener;
                        if (listener != null) {
                            ((RemoteControlCallbacks) listener).onSwipeRight();
                        }
                    } else {
                        ViewRemoteTvITG.OnSwipeListener listener = ((RemoteGestureView) RemoteTouchListener.this).remoteView.swipeListener;
                        if (listener != null) {
                            ((RemoteControlCallbacks) listener).onSwipeLeft();
                        }
                    }
                    return true;
                } else if (Math.abs(diffY) <= 100 || Math.abs(v1) <= 100) {
                    return false;
                } else {
                    if (diffY > 0.0f) {
                        ViewRemoteTvITG.OnSwipeListener listener = ((RemoteGestureView) RemoteTouchListener.this).remoteView.swipeListener;
                        if (listener != null) {
                            ((RemoteControlCallbacks) listener).onSwipeDown();
                        }
                    } else {
                        ViewRemoteTvITG.OnSwipeListener listener = ((RemoteGestureView) RemoteTouchListener.this).remoteView.swipeListener;
                        if (listener != null) {
                            ((RemoteControlCallbacks) listener).onSwipeUp();
                        }
                    }
                    return true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                return false;
            }
        }
    }

    /**
     * The detector gets its own GestureListener bound to this instance, so it reads this view's
     * swipe listener.
     */
    public RemoteTouchListener(Context ctx) {
        super();
        gestureDetector = new GestureDetector(ctx, new GestureListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ViewRemoteTvITG.OnSwipeListener listener = ((RemoteGestureView) this).remoteView.swipeListener;
            if (listener != null) {
                ((RemoteControlCallbacks) listener).scrollView.setEnableScrolling(false);
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            ViewRemoteTvITG.OnSwipeListener listener = ((RemoteGestureView) this).remoteView.swipeListener;
            if (listener != null) {
                ((RemoteControlCallbacks) listener).scrollView.setEnableScrolling(true);
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            ViewRemoteTvITG.OnSwipeListener listener = ((RemoteGestureView) this).remoteView.swipeListener;
            if (listener != null) {
                ((RemoteControlCallbacks) listener).scrollView.setEnableScrolling(true);
            }
        }
        // The detector sees every event, including those that toggled scrolling above, and its
        // result is what onTouch returns.
        return gestureDetector.onTouchEvent(motionEvent);
    }
}
