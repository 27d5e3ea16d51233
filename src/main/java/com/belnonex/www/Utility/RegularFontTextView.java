/*
 * An AppCompatTextView whose three constructors all finish by applying the Bahnschrift asset font.
 * That happens after the superclass has read the XML attributes, so layout typeface settings are
 * replaced.
 */
package com.belnonex.www.Utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RegularFontTextView extends AppCompatTextView {
    public RegularFontTextView(Context context) {
        super(context);
        init(context);
    }

    public RegularFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RegularFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        // A new Typeface is created per view, and a missing asset path makes creation throw.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Bahnschrift.ttf"));
    }
}
