package com.belnonex.www;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The steps the dashboard, home, categories and search tests share. */
public abstract class DashboardHost extends ShopHost {

    /** The text of the given view in each row of a list. */
    protected static List<String> labels(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }
}
