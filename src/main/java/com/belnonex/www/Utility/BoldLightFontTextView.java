/*
 * An AppCompatTextView that, in each of its three constructors, sets the same Bahnschrift asset
 * file as the other font views. It does this after the superclass has applied the XML attributes,
 * so the layout's typeface settings are replaced.
 */
package com.belnonex.www.Utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BoldLightFontTextView extends AppCompatTextView {
    public BoldLightFontTextView(Context context) {
        super(context);
        init(context);
    }

    public BoldLightFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoldLightFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The file is loaded anew per instance, and the view cannot be built if the asset is
        // absent.
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Bahnschrift.ttf"));
    }
}
