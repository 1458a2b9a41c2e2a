/*
 * Button that loads the Quicksand Medium asset font in its constructor; a missing font asset
 * throws there, since nothing here catches it.
 */
package com.gardelia.for_tv.chromecast.tv.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ButtonCGT extends AppCompatButton {

    public final Context context;

    public ButtonCGT(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Quicksand_Medium.ttf"));
    }
}
