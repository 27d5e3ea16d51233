/*
 * An ExpandableListView whose constructors only forward to the superclass. Its one change is in
 * onMeasure, which ignores the parent's height limit so that the list sizes itself to its rows
 * instead of scrolling.
 */
package com.belnonex.www.Utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class SecondLevelExpandableListView extends ExpandableListView {

    public SecondLevelExpandableListView(Context context) {
        super(context);
    }

    public SecondLevelExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecondLevelExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The four-argument View constructors exist only from API 21, so this one is usable only
     * there.
     */
    public SecondLevelExpandableListView(Context context, AttributeSet attrs, int defStyle, int res) {
        super(context, attrs, defStyle, res);
    }

    // Large AT_MOST height so the nested list shows all its children
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // heightMeasureSpec is discarded, and with AT_MOST the view is measured to its rows' total
        // height, capped at 999999999 pixels.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(999999999, MeasureSpec.AT_MOST));
    }
}
