/*
 * Gates both touch paths on one flag: with paging off the pager neither takes a drag from its
 * pages nor handles touches itself, while setCurrentItem still changes pages.
 */
package com.gardelia.for_tv.chromecast.tv.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off, so that its pages change only when the code sets
 * the current item.
 */
public class CustomViewPagerITG extends ViewPager {
    public boolean pagingEnabled = true;

    public CustomViewPagerITG(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves the touch with the page's own views, so their buttons and
        // scrolling keep working while swiping is off.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
