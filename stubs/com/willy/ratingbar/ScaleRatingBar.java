/*
 * Stand-in for the SimpleRatingBar library's scaling bar (com.willy.ratingbar, not served by
 * Maven Central); it is the plain bar of BaseRatingBar.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * No scale animation plays when the rating changes, unlike the library's ScaleRatingBar.
 */
public class ScaleRatingBar extends BaseRatingBar {

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
