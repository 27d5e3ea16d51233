/*
 * An AppCompatTextView whose three constructors each end by setting the Bahnschrift asset font.
 * Because that comes after the superclass reads the XML attributes, the font overrides any
 * fontFamily or typeface in the layout.
 */
package com.belnonex.www.Utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BoldFontTextView extends AppCompatTextView {
    public BoldFontTextView(Context context) {
        super(context);
        init(context);
    }

    public BoldFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoldFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A fresh Typeface is created for every view instance, and a missing asset makes
        // construction throw.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Bahnschrift.ttf"));
    }
}
