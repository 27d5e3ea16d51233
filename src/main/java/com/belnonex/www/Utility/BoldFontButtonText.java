/*
 * An AppCompatButton whose every constructor replaces the typeface with Bahnschrift from assets.
 * This runs after the superclass has applied the XML attributes, so any typeface given in the
 * layout is overridden.
 */
package com.belnonex.www.Utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class BoldFontButtonText extends AppCompatButton {
    public BoldFontButtonText(Context context) {
        super(context);
        init(context);
    }

    public BoldFontButtonText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoldFontButtonText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // createFromAsset builds a new Typeface on each call and throws if the asset path is
        // missing.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Bahnschrift.ttf"));
    }
}
