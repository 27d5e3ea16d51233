/*
 * A strip of category tabs in which one row at a time is drawn as selected, black background with
 * white text, and the rest white with black text. The selected tab is not kept in the adapter. It
 * is the "tabid" value in the shared preferences, so every bind reads it and every tap writes it.
 * A tap stores the tapped row's id, redraws all rows and then asks the DashboardFragment instance
 * to show its dialog and load the dashboard for the current language code and that id.
 */
package com.belnonex.www.Dashboard.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.Dashboard.Model.Tab_category;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;

import java.util.ArrayList;
import java.util.Objects;

public class HomeTabAdapter extends RecyclerView.Adapter<HomeTabAdapter.HomeTabViewHolder> {

    /**
     * Rows in display order. A row's id is compared with the stored tab id when it is bound, and
     * it is also what a tap stores and sends to the dashboard.
     */
    ArrayList<Tab_category> al_main_category;
    GlobalClass globalClass;

    public HomeTabAdapter(ArrayList<Tab_category> al_main_category) {
        this.al_main_category = al_main_category;
    }

    @NonNull
    @Override
    public HomeTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_cat_tabs, parent, false);

        return new HomeTabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeTabViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        // The cast only works when the application object is a GlobalClass. The field is
        // overwritten on every bind.
        globalClass = (GlobalClass) context.getApplicationContext();
        // The match ignores case. When no "tabid" has been stored, the row whose id equals "20" is
        // highlighted, and if no row has that id then none is. requireNonNull throws if the lookup
        // yields null.
        if (Objects.requireNonNull(GlobalClass.preferences.getString("tabid", "20")).equalsIgnoreCase(al_main_category.get(position).id)) {
            holder.tv_title.setBackgroundColor(context.getResources().getColor(R.color.black));
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tv_title.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.tv_title.setText(al_main_category.get(position).name);

        holder.tv_title.setOnClickListener(view -> {
            // The id must be committed before notifyDataSetChanged, because the rebinds it
            // triggers read "tabid" back from preferences to decide which row to highlight. The
            // position is the one captured when this row was bound.
            GlobalClass.editor.putString("tabid", al_main_category.get(position).id);
            GlobalClass.editor.commit();
            notifyDataSetChanged();
            DashboardFragment.getInstance().showDialog("");
            DashboardFragment.getInstance().onDashboard(GlobalClass.preferences.getString("languagecode", ""),
                    al_main_category.get(position).id);

        });


    }


    @Override
    public int getItemCount() {
        return al_main_category.size();
    }

    public static class HomeTabViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;

        public HomeTabViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_tab_title);
        }
    }
}
