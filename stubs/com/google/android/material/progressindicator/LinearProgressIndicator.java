// Stand-in for Material's LinearProgressIndicator (Material 1.3+, which Debian's aapt cannot link):
// a plain horizontal ProgressBar, which gives the setMax/setProgress calls the app makes.
package com.google.android.material.progressindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LinearProgressIndicator extends ProgressBar {

    public LinearProgressIndicator(Context context, AttributeSet attrs) {
        // Only the constructor used for XML inflation is given; Material's class also has one that
        // takes a Context alone.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
