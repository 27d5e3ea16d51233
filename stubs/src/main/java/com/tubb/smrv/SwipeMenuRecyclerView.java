// Stand-in for SwipeMenuRecyclerView (com.tubb.smrv:swipemenu-recyclerview), written from the
// app's calls (cart and address lists): a RecyclerView whose rows are SwipeHorizontalMenuLayouts.
// Touching a row closes a menu left open in another row.
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View touchedRow = findChildViewUnder(event.getX(), event.getY());
            for (int i = 0; i < getChildCount(); i++) {
                View row = getChildAt(i);
                if (row != touchedRow) {
                    closeMenus(row);
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    private static void closeMenus(View view) {
        if (view instanceof SwipeHorizontalMenuLayout) {
            SwipeHorizontalMenuLayout layout = (SwipeHorizontalMenuLayout) view;
            if (layout.isMenuOpen()) {
                layout.smoothCloseMenu();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                closeMenus(group.getChildAt(i));
            }
        }
    }
}
