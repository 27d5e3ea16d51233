/*
 * Text view that always draws in the Ultralight typeface loaded from the app's font asset. Each of
 * the three constructors calls the same init after super, so the font applies whether the view is
 * built in code or inflated from XML.
 */
package com.belnonex.www.Utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class UltralightFontTextView extends AppCompatTextView {
    public UltralightFontTextView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

            this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/SFProDisplay_Ultralight.ttf"));
    }

    public UltralightFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UltralightFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

}
