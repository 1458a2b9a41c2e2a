/*
 * SearchView that puts the Quicksand Medium asset font on its query text field and keeps that
 * field in textView.
 */
package com.gardelia.for_tv.chromecast.tv.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

public class SearchViewCGT extends SearchView {
    public final Context context;
    public TextView textView;

    public SearchViewCGT(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The font loads before the lookup, so if loading fails textView stays null; every failure
        // is printed and the default typeface remains.
        try {
            Typeface tp = Typeface.createFromAsset(context.getAssets(),"fonts/Quicksand_Medium.ttf");
            textView = findViewById(androidx.appcompat.R.id.search_src_text);
            textView.setTypeface(tp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private TextView getTextView()
    {
        return textView;
    }
}
