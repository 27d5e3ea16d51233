// Stand-in for SwipeHorizontalMenuLayout (com.tubb.smrv:swipemenu-recyclerview), written from the
// app's calls (cart and address rows). Children by id: smContentView (the row), smMenuViewLeft
// (menu at the start edge: left, or right in right-to-left layouts) and smMenuViewRight (menu at
// the end edge). A horizontal swipe slides the content aside to reveal a menu, which takes taps;
// a tap on the content while a menu is open closes it.
package com.tubb.smrv;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeHorizontalMenuLayout extends FrameLayout {

    private static final long SETTLE_DURATION = 200;

    private final int touchSlop;
    private View contentView;
    private View startMenu;
    private View endMenu;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private ValueAnimator settleAnimator;

    /**
     * The library reads its own sml_ layout attributes, such as the scroller interpolator. This
     * stub passes attrs only to FrameLayout, so settling always takes 200 ms and a menu opens once
     * it is dragged past half its width.
     */
    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findChild("smContentView");
        startMenu = findChild("smMenuViewLeft");
        endMenu = findChild("smMenuViewRight");
    }

    private View findChild(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    private View leftMenu() {
        return isRtl() ? endMenu : startMenu;
    }

    private View rightMenu() {
        return isRtl() ? startMenu : endMenu;
    }

    private static int widthOf(View menu) {
        return menu == null || menu.getVisibility() == GONE ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (contentView != null) {
            contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        }
        View leftMenu = leftMenu();
        if (leftMenu != null) {
            leftMenu.layout(-widthOf(leftMenu), 0, 0, height);
        }
        View rightMenu = rightMenu();
        if (rightMenu != null) {
            rightMenu.layout(width, 0, width + widthOf(rightMenu), height);
        }
    }

    boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                dragging = false;
                // while a menu is open, a touch on the content belongs to this layout (to close it)
                return isMenuOpen() && isOnContent(event.getX());
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(event);
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfHorizontal(event);
                }
                if (dragging) {
                    int scroll = getScrollX() + Math.round(lastX - event.getX());
                    scrollTo(Math.max(-widthOf(leftMenu()), Math.min(widthOf(rightMenu()), scroll)), 0);
                    lastX = event.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                } else if (isMenuOpen()) {
                    smoothScrollTo(0);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startDragIfHorizontal(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
            dragging = true;
            lastX = event.getX();
            if (settleAnimator != null) {
                settleAnimator.cancel();
            }
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private boolean isOnContent(float x) {
        float contentX = x + getScrollX();
        return contentX >= 0 && contentX <= getWidth();
    }

    /** Opens the menu the content was dragged more than half across, else closes. */
    private void settle() {
        int scroll = getScrollX();
        if (scroll < 0) {
            int menuWidth = widthOf(leftMenu());
            smoothScrollTo(-scroll > menuWidth / 2 ? -menuWidth : 0);
        } else if (scroll > 0) {
            int menuWidth = widthOf(rightMenu());
            smoothScrollTo(scroll > menuWidth / 2 ? menuWidth : 0);
        }
    }

    void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int target) {
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        settleAnimator = ValueAnimator.ofInt(getScrollX(), target);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
        settleAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // a recycled row comes back closed
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}
