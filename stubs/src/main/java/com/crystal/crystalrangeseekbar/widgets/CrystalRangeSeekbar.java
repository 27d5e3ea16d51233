// Stand-in for CrystalRangeSeekbar (com.crystal:crystalrangeseekbar), written from the app's calls
// (price and discount filters). A bar between a minimum and a maximum with two thumbs the user
// drags; the chained setters take effect on apply(). When a thumb is let go the listener gets
// the selected range, as Integers for data type 2 and as Floats otherwise.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {

    private static final int DATA_TYPE_INTEGER = 2;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private float minValue = 0;
    private float maxValue = 100;
    private float minStartValue = 0;
    private float maxStartValue = 100;
    private int dataType;
    private float selectedMin = 0;
    private float selectedMax = 100;
    private boolean draggingMinThumb;
    private boolean thumbPicked;
    private float downX;
    private boolean dragging;
    private OnRangeSeekbarFinalValueListener onRangeSeekbarFinalValueListener;

    /**
     * The attributes are only passed on to View, so the range comes only from the chained setters
     * and the colours are fixed. CrystalRangeSeekbar, by contrast, reads its range, colours and
     * thumbs from these XML attributes.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        barPaint.setColor(Color.LTGRAY);
        barPaint.setStrokeWidth(4 * density);
        rangePaint.setColor(Color.DKGRAY);
        rangePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(Color.DKGRAY);
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public CrystalRangeSeekbar setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }

    /** Places the thumbs at the start values, kept within the bar and in order. */
    public void apply() {
        selectedMin = Math.max(minValue, Math.min(maxValue, minStartValue));
        selectedMax = Math.max(selectedMin, Math.min(maxValue, maxStartValue));
        invalidate();
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        onRangeSeekbarFinalValueListener = listener;
    }

    private float barLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
    }

    private float xOf(float value) {
        float span = maxValue - minValue;
        return barLeft() + (span <= 0 ? 0 : (value - minValue) / span * barWidth());
    }

    private float valueAt(float x) {
        float fraction = barWidth() <= 0 ? 0 : (x - barLeft()) / barWidth();
        return minValue + Math.max(0, Math.min(1, fraction)) * (maxValue - minValue);
    }

    /**
     * Only data type 2 becomes an Integer, and every other data type comes back as a Float in this
     * stub. CrystalRangeSeekbar hands back each of its data types, such as Long or Double, as its
     * own Number type.
     */
    private Number asDataType(float value) {
        if (dataType == DATA_TYPE_INTEGER) {
            return Math.round(value);
        }
        return value;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(4 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = xOf(selectedMin);
        float maxX = xOf(selectedMax);
        canvas.drawLine(barLeft(), centerY, barLeft() + barWidth(), centerY, barPaint);
        canvas.drawLine(minX, centerY, maxX, centerY, rangePaint);
        canvas.drawCircle(minX, centerY, thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, centerY, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float minDistance = Math.abs(event.getX() - xOf(selectedMin));
                float maxDistance = Math.abs(event.getX() - xOf(selectedMax));
                if (Math.min(minDistance, maxDistance) > 2 * thumbRadius) {
                    return false;
                }
                downX = event.getX();
                // thumbs on top of each other: the drag's direction picks one
                thumbPicked = Math.max(minDistance, maxDistance) > 2 * thumbRadius;
                draggingMinThumb = minDistance < maxDistance;
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging && !thumbPicked && event.getX() != downX) {
                    draggingMinThumb = event.getX() < downX;
                    thumbPicked = true;
                }
                if (dragging && thumbPicked) {
                    moveThumb(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (thumbPicked) {
                        moveThumb(event.getX());
                    }
                    dragging = false;
                    if (onRangeSeekbarFinalValueListener != null) {
                        onRangeSeekbarFinalValueListener.finalValue(asDataType(selectedMin), asDataType(selectedMax));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void moveThumb(float x) {
        float value = valueAt(x);
        if (draggingMinThumb) {
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        invalidate();
    }
}
