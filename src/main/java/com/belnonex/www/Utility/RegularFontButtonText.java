package com.belnonex.www.Utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class RegularFontButtonText extends AppCompatButton {

    /**
     * An AppCompatButton whose three constructors forward to the superclass and nothing more, so
     * it draws with whatever typeface the theme or layout XML gives it. Layout inflation uses the
     * two-argument constructor.
     */
    public RegularFontButtonText(Context context) {
        super(context);
    }

    private void init(Context context) {

        setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Bahnschrift.ttf"));
    }

    public RegularFontButtonText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegularFontButtonText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
