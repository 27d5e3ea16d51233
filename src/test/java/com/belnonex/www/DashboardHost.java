package com.belnonex.www;


import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The steps the dashboard, home, categories and search tests share. */
public abstract class DashboardHost extends ShopHost {

    /** The fragment the dashboard shows in its tab container (the shown tab's top). */
    protected static Fragment shown(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_main && !fragment.isDetached() && fragment.isAdded()) {
                return fragment;
            }
        }
        return null;
    }

    /** The text of the given view in each row of a list. */
    protected static List<String> labels(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }
}
