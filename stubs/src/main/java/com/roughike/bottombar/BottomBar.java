// Stand-in for BottomBar (com.roughike:bottom-bar), written from the app's calls (DashboardActivity).
// A row of tabs built from the tab XML its layout names with app:bb_tabXmlResource:
// <tabs><tab id="@+id/..." icon="@drawable/..." title="@string/... or text"/>...</tabs>.
// Each tab view takes its tab's id. A tap selects the tab; a change of tab reports its id.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private static final String KEY_SUPER_STATE = "bottombar_super_state";
    private static final String KEY_POSITION = "bottombar_position";

    private final List<Integer> tabIds = new ArrayList<>();
    private int currentPosition = -1;
    private OnTabSelectListener onTabSelectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Only bb_tabXmlResource is read here; the library's other bb_ attributes, such as
        // bb_behavior, bb_activeTabColor and bb_inActiveTabAlpha, are ignored, so tabs never shift
        // or recolor, and an unselected tab always gets alpha 0.5.
        int attr = getResources().getIdentifier("bb_tabXmlResource", "attr", context.getPackageName());
        if (attr != 0) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attr});
            int tabXmlResource = array.getResourceId(0, 0);
            array.recycle();
            if (tabXmlResource != 0) {
                addTabs(tabXmlResource);
                showSelected(0);
            }
        }
    }

    private void addTabs(int tabXmlResource) {
        XmlResourceParser parser = getResources().getXml(tabXmlResource);
        try {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) {
                    continue;
                }
                int id = 0;
                int icon = 0;
                CharSequence title = null;
                // Only the id, icon and title attributes are read; the library's other tab
                // attributes, such as inActiveColor, activeColor and barColorWhenSelected, have no
                // effect in this stub.
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String name = parser.getAttributeName(i);
                    if ("id".equals(name)) {
                        id = parser.getAttributeResourceValue(i, 0);
                    } else if ("icon".equals(name)) {
                        icon = parser.getAttributeResourceValue(i, 0);
                    } else if ("title".equals(name)) {
                        int titleRes = parser.getAttributeResourceValue(i, 0);
                        title = titleRes != 0 ? getResources().getText(titleRes) : parser.getAttributeValue(i);
                    }
                }
                addTab(id, icon, title);
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Cannot read the tab XML", e);
        } finally {
            parser.close();
        }
    }

    private void addTab(int id, int icon, CharSequence title) {
        final int position = tabIds.size();
        tabIds.add(id);
        LinearLayout tab = new LinearLayout(getContext());
        tab.setId(id);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int padding = dp(6);
        tab.setPadding(padding, padding, padding, padding);
        ImageView iconView = new ImageView(getContext());
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        tab.addView(iconView, new LayoutParams(dp(24), dp(24)));
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        tab.addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(view -> selectTabAtPosition(position));
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /** Selects the tab; the listener hears of it when the selected tab changes. */
    public void selectTabAtPosition(int position) {
        // Tapping the tab that is already selected does nothing here, whereas the library reports
        // it to an OnTabReselectListener, which this stub does not offer.
        if (position == currentPosition) {
            return;
        }
        showSelected(position);
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabIds.get(position));
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener, boolean shouldFireInitially) {
        onTabSelectListener = listener;
        if (shouldFireInitially && currentPosition >= 0) {
            listener.onTabSelected(tabIds.get(currentPosition));
        }
    }

    private void showSelected(int position) {
        currentPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == position);
            tab.setAlpha(i == position ? 1f : 0.5f);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState());
        state.putInt(KEY_POSITION, currentPosition);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER_STATE));
        showSelected(bundle.getInt(KEY_POSITION));
    }
}
