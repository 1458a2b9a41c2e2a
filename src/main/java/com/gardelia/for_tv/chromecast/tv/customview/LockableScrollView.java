/*
 * Gates both touch paths on one flag: while it is false the view neither scrolls itself nor takes
 * a drag from its children.
 */
package com.gardelia.for_tv.chromecast.tv.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that stops scrolling while a touchpad on it has the finger, so that the drag moves
 * the TV's pointer and not the page.
 */
public class LockableScrollView extends ScrollView {
    public boolean scrollingEnabled = true;

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScrolling(boolean enabled) {
        this.scrollingEnabled = enabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting lets a child such as the touchpad receive the whole drag, not just its
        // start.
        return scrollingEnabled && super.onInterceptTouchEvent(event);
    }
}
