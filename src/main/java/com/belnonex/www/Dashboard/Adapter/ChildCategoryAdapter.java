/*
 * Binds a list of Child_category records to RecyclerView rows inflated from list_cat_items, each
 * showing the category image, its name and an optional discount badge. Tapping a row's image
 * stores the category id in two static fields shared with the product listing code. It then calls
 * openProductListing on the DashboardFragment instance with that id and with the pagination and
 * sortBy values held by the GlobalClass application object.
 */
package com.belnonex.www.Dashboard.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.Dashboard.Model.Child_category;
import com.belnonex.www.ProductListing.Adapter.ProductListTabAdapter;
import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;

import java.util.ArrayList;

public class ChildCategoryAdapter extends RecyclerView.Adapter<ChildCategoryAdapter.ChildCategoryViewHolder> {
    GlobalClass globalClass;
    ArrayList<Child_category> al_child_category;

    public ChildCategoryAdapter(ArrayList<Child_category> al_child_category) {
        this.al_child_category = al_child_category;
    }

    @Override
    public ChildCategoryAdapter.ChildCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_cat_items, parent, false);
        return new ChildCategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ChildCategoryViewHolder holder, final int position) {

        Context context = holder.itemView.getContext();
        // Refetched on every bind; the click listener reads pagination and sortBy from this field
        // at tap time, not at bind time.
        globalClass=(GlobalClass)context.getApplicationContext();

        Glide.with(context).load(al_child_category.get(position).image)
                .apply(new RequestOptions().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_placeholder, context.getTheme())))
                .into(holder.iv_category);
        holder.tv_title.setText(al_child_category.get(position).name);


        // The lambda captures the bind-time position and looks the row's data up again through it
        // when tapped.
        holder.iv_category.setOnClickListener(v -> {
            // Both static fields are written before the navigation call, so code run by that call
            // already sees the new id.
            ProductListTabAdapter.isSelected = al_child_category.get(position).id;
            ProductListingFragment.prod_tab_id=ProductListTabAdapter.isSelected;

            DashboardFragment.getInstance().openProductListing(al_child_category.get(position).id, String.valueOf(globalClass.pagination), globalClass.sortBy, "0", "", "", "", "0", al_child_category.get(position).type,"");
        });


        // An empty discount hides the badge, and anything else is shown with a percent sign, e.g.
        // "15" becomes "15%". Both branches set visibility, so a recycled row never keeps an
        // earlier item's badge.
        if (!al_child_category.get(position).discount.equalsIgnoreCase("")){
            holder.ll_offer.setVisibility(View.VISIBLE);
            holder.tv_offer.setText(al_child_category.get(position).discount+"%");
        }else{
            holder.ll_offer.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return al_child_category.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binds skip repeated findViewById
     * calls.
     */
    public static class ChildCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public ImageView iv_category;
        public ConstraintLayout cl_main;
        public TextView tv_offer;
        LinearLayout ll_offer;

        public ChildCategoryViewHolder(View v) {
            super(v);
            tv_title = v.findViewById(R.id.tv_cat_name);
            iv_category = v.findViewById(R.id.iv_category);
            tv_offer = v.findViewById(R.id.tv_offer);
            ll_offer = v.findViewById(R.id.ll_offer);

        }
    }
}
