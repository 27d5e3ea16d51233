/*
 * An AppCompatEditText that sets the Bahnschrift asset font at the end of each of its three
 * constructors. The XML attributes are already applied by then, so any typeface or fontFamily in
 * the layout is overridden.
 */
package com.belnonex.www.Utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class RegularFontEditText extends AppCompatEditText {
    public RegularFontEditText(Context context) {
        super(context);
        init(context);
    }

    public RegularFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RegularFontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Every instance loads its own Typeface from assets, and construction throws if the file
        // is missing.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Bahnschrift.ttf"));
    }
}
