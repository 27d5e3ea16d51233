package com.belnonex.www.Dashboard.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Dashboard.Fragment.CatNameFragment;
import com.belnonex.www.Dashboard.Model.Main_category;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;

import java.util.ArrayList;

/**
 * Category tabs. Selecting a tab refills the shared globalClass.al_sub_category list and refreshes
 * CatNameFragment's adapter, so that fragment must already exist.
 */
public class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.MainCategoryViewHolder> {

    ArrayList<Main_category> al_main_category;
    /**
     * selectedPosition is the position drawn as selected, and it starts at 0, so the first row is
     * selected. chosenPosition of -1 means no tab has been tapped yet.
     */
    int selectedPosition = 0;
    int chosenPosition;
    GlobalClass globalClass;

    public MainCategoryAdapter(ArrayList<Main_category> al_main_category, int chosenPosition) {
        this.al_main_category = al_main_category;
        this.chosenPosition = chosenPosition;
        // A screen opened on a chosen tab starts on its first subcategory.
        if (chosenPosition != -1) {
            CatNameAdapter.selectedPosition = 0;
        }
    }

    @NonNull
    @Override
    public MainCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_cat_tabs, parent, false);

        return new MainCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MainCategoryViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        globalClass = (GlobalClass) context.getApplicationContext();
        if (selectedPosition == position) {
            holder.tv_title.setBackgroundColor(context.getResources().getColor(R.color.black));
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
            globalClass.al_sub_category.clear();
            globalClass.al_sub_category.addAll(al_main_category.get(position).subcategories);
            CatNameFragment.getInstance().catNameAdapter.notifyDataSetChanged();
        } else {
            holder.tv_title.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
        }

        // After any tap, every bind sets selectedPosition to the position being bound. The
        // subcategory choice (CatNameAdapter.selectedPosition) is reset only by the constructor and
        // the tap, so rebinds keep it.
        if (chosenPosition != -1) {
            if (chosenPosition == position) {
                holder.tv_title.setBackgroundColor(context.getResources().getColor(R.color.black));
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
                globalClass.al_sub_category.clear();
                globalClass.al_sub_category.addAll(al_main_category.get(position).subcategories);
                CatNameFragment.getInstance().catNameAdapter.notifyDataSetChanged();
            } else {
                holder.tv_title.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
            }
            selectedPosition = position;
            globalClass.al_sub_category.clear();
            // This always loads the tapped tab's subcategories, whatever row is being bound, so
            // the shared list ends up holding that tab's entries.
            globalClass.al_sub_category.addAll(al_main_category.get(chosenPosition).subcategories);
            CatNameFragment.getInstance().catNameAdapter.notifyDataSetChanged();
        }
        holder.tv_title.setText(al_main_category.get(position).name);

        // The tap only records the position and empties the list. The refill happens in the
        // rebinds that notifyDataSetChanged triggers, which is why chosenPosition must be set first.
        holder.tv_title.setOnClickListener(view -> {
            chosenPosition = position;
            CatNameAdapter.selectedPosition = 0;
            globalClass.al_sub_category.clear();
            notifyDataSetChanged();

        });


    }


    @Override
    public int getItemCount() {
        return al_main_category.size();
    }

    public static class MainCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;

        public MainCategoryViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_tab_title);
        }
    }
}
