/*
 * Shows subcategory names as a selectable list, with the row at the static selectedPosition
 * highlighted black on white. Binding that selected row fills the detail panel: its banners and
 * child categories are copied into GlobalClass lists and pushed into ChildCategoryItemFragment's
 * shared instance, which shows or hides the pager, child list and no-data text. Tapping a name
 * records its position, clears the shared lists and rebinds every row, so the newly selected row
 * refills the panel.
 */
package com.belnonex.www.Dashboard.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Dashboard.Fragment.ChildCategoryItemFragment;
import com.belnonex.www.Dashboard.Model.Subcategories;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;

import java.util.ArrayList;

public class CatNameAdapter extends RecyclerView.Adapter<CatNameAdapter.CatNameViewHolder> {
    ArrayList<Subcategories> al_sub_category;
    GlobalClass globalClass;
    /**
     * Static, so the selection outlives and is shared by every adapter instance; 0 selects the
     * first subcategory by default.
     */
    public static int selectedPosition = 0;

    public CatNameAdapter(ArrayList<Subcategories> al_sub_category) {
        this.al_sub_category = al_sub_category;
    }

    @Override
    public CatNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_categories, parent, false);
        return new CatNameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CatNameViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        globalClass = (GlobalClass) context.getApplicationContext();

        // The panel updates whenever the selected row is bound, not only on a tap, because the
        // work happens inside binding.
        if (selectedPosition == position) {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv_title.setBackgroundColor(context.getResources().getColor(R.color.white));

            // With no banners and no child categories, the scroll view is hidden and the no-data
            // text shown; if either list is non-empty, the content is shown.
            if (al_sub_category.get(position).banners.size() == 0 && al_sub_category.get(position).child_category.size() == 0) {
                ChildCategoryItemFragment.getInstance().scrollView.setVisibility(View.GONE);
                ChildCategoryItemFragment.getInstance().tv_no_data.setVisibility(View.VISIBLE);
            } else {
                ChildCategoryItemFragment.getInstance().scrollView.setVisibility(View.VISIBLE);
                ChildCategoryItemFragment.getInstance().tv_no_data.setVisibility(View.GONE);
            }


            // Banners are copied into the shared al_banner, with one radio button added per banner
            // (3 banners give 3 buttons), and then the pager adapter reloads.
            if (al_sub_category.get(position).banners.size() != 0) {
                ChildCategoryItemFragment.getInstance().viewPager.setVisibility(View.VISIBLE);
                globalClass.al_banner.clear();
                globalClass.al_banner.addAll(al_sub_category.get(position).banners);
                ChildCategoryItemFragment.getInstance().addRadioButtons(al_sub_category.get(position).banners.size());
                ChildCategoryItemFragment.getInstance().viewPagerAdapter.notifyDataSetChanged();
            } else {
                ChildCategoryItemFragment.getInstance().viewPager.setVisibility(View.GONE);
            }

            // Child categories are copied into the shared al_child_category, which the fragment's
            // child adapter then redraws.
            if (al_sub_category.get(position).child_category.size() != 0) {

                ChildCategoryItemFragment.getInstance().rv_child_category.setVisibility(View.VISIBLE);
                globalClass.al_child_category.clear();
                globalClass.al_child_category.addAll(al_sub_category.get(position).child_category);
                ChildCategoryItemFragment.getInstance().childCategoryAdapter.notifyDataSetChanged();
            } else {
                ChildCategoryItemFragment.getInstance().rv_child_category.setVisibility(View.GONE);
            }

        } else {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.clr_cat_text));
            holder.tv_title.setBackgroundColor(context.getResources().getColor(R.color.clr_cat_bg));
        }

        holder.tv_title.setText(al_sub_category.get(position).name);
        // RecyclerView rebinds after this handler returns, on its next layout pass, so the lists
        // cleared below are refilled by the new selected row's bind.
        holder.tv_title.setOnClickListener(v -> {
            holder.tv_title.setBackgroundColor(context.getResources().getColor(R.color.white));
            selectedPosition = position;
            CatNameAdapter.this.notifyDataSetChanged();


            /*****clear child category and banner data************/
            globalClass.al_child_category.clear();
            globalClass.al_banner.clear();
            ChildCategoryItemFragment.getInstance().childCategoryAdapter.notifyDataSetChanged();

        });
    }

    @Override
    public int getItemCount() {
        return al_sub_category.size();
    }

    public static class CatNameViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;

        public CatNameViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_cat_name);
        }
    }
}
