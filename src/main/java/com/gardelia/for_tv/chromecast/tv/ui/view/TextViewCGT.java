/*
 * Text view that loads the Quicksand Medium asset font in its constructor, so every instance uses
 * it; a missing asset throws, uncaught here.
 */
package com.gardelia.for_tv.chromecast.tv.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewCGT extends AppCompatTextView {

    public final Context context;

    public TextViewCGT(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Quicksand_Medium.ttf"));
    }
}
