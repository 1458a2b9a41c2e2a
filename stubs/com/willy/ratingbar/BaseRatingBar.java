/*
 * Stand-in for the SimpleRatingBar library's base bar (com.willy.ratingbar, not served by Maven
 * Central): the platform's RatingBar does the stars and the touch; changes go to the listener.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class BaseRatingBar extends RatingBar {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    /**
     * The library's own star attributes are not read here; only the platform RatingBar's
     * attributes apply.
     */
    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                listener.onRatingChange(BaseRatingBar.this, rating, fromUser);
            }
        });
    }
}
