package com.belnonex.www.Utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager for zoomable images. Pinch gestures on a zoomed page can give the pager a pointer index
 * it no longer tracks; ViewPager then throws IllegalArgumentException, which is ignored here.
 */
public class ZoomableImageLayout extends ViewPager {

    public ZoomableImageLayout(Context context) {
        super(context);
    }

    public ZoomableImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
