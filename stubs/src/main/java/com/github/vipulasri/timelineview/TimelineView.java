// Stand-in for TimelineView (com.github.vipulasri:timelineview), written from the app's calls
// (order status rows). A vertical step: a marker in the middle, the line from the previous step
// above it and the line to the next step below it. Line types: 0 both lines, 1 first step (no
// line above), 2 last step (no line below), 3 only step (no lines); other values draw both.
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {

    private static final int LINE_START = 1;
    private static final int LINE_END = 2;
    private static final int LINE_ONLY_ONE = 3;

    private final Paint startLinePaint = new Paint();
    private final Paint endLinePaint = new Paint();
    private final int markerSize;
    private Drawable marker;
    private boolean drawStartLine = true;
    private boolean drawEndLine = true;

    /**
     * The attributes are only passed on to View: marker size, colours and line widths are fixed
     * here, and only vertical lines are drawn. TimelineView reads these from XML and can also lay
     * its lines out horizontally.
     */
    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        markerSize = Math.round(20 * density);
        startLinePaint.setColor(Color.GRAY);
        startLinePaint.setStrokeWidth(2 * density);
        endLinePaint.setColor(Color.GRAY);
        endLinePaint.setStrokeWidth(2 * density);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(Color.GRAY);
        marker = circle;
    }

    public void initLine(int viewType) {
        drawStartLine = viewType != LINE_START && viewType != LINE_ONLY_ONE;
        drawEndLine = viewType != LINE_END && viewType != LINE_ONLY_ONE;
        invalidate();
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    public void setMarkerColor(int color) {
        marker.mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        invalidate();
    }

    public void setEndLineColor(int color, int viewType) {
        endLinePaint.setColor(color);
        initLine(viewType);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = markerSize + getPaddingLeft() + getPaddingRight();
        int height = markerSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        int markerTop = (getHeight() - markerSize) / 2;
        int markerLeft = Math.round(centerX - markerSize / 2f);
        if (drawStartLine) {
            canvas.drawLine(centerX, 0, centerX, markerTop, startLinePaint);
        }
        if (drawEndLine) {
            canvas.drawLine(centerX, markerTop + markerSize, centerX, getHeight(), endLinePaint);
        }
        marker.setBounds(markerLeft, markerTop, markerLeft + markerSize, markerTop + markerSize);
        marker.draw(canvas);
    }
}
