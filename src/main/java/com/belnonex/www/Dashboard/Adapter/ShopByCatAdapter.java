/*
 * Lists shop-by-category entries, each row showing a Glide-loaded image with a one-second
 * cross-fade and the category name from list_shop_by_cat. A tap on the row's ConstraintLayout
 * stores the category's id as the selected product-listing tab in two static fields. It then asks
 * the DashboardFragment singleton to open the category by its list position. The list is kept by
 * reference, so its size and entries are read at bind time.
 */
package com.belnonex.www.Dashboard.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.Dashboard.Model.Shop_by_category_info;
import com.belnonex.www.ProductListing.Adapter.ProductListTabAdapter;
import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;

import java.util.ArrayList;

public class ShopByCatAdapter extends RecyclerView.Adapter<ShopByCatAdapter.ShopByCatViewHolder> {

    GlobalClass globalClass;
    ArrayList<Shop_by_category_info> al_shop_by_cat;
    String product_type;

    public ShopByCatAdapter(ArrayList<Shop_by_category_info> al_shop_by_cat, String product_type) {
        this.al_shop_by_cat = al_shop_by_cat;
        this.product_type = product_type;
    }

    @NonNull
    @Override
    public ShopByCatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_shop_by_cat, parent, false);

        return new ShopByCatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopByCatViewHolder holder, final int position) {

        Context context = holder.itemView.getContext();
        globalClass = (GlobalClass) context.getApplicationContext();

        Glide.with(context).load(al_shop_by_cat.get(position).image).transition(DrawableTransitionOptions.withCrossFade(1000)).into(holder.iv_item);

        holder.tv_cat_name.setText(al_shop_by_cat.get(position).name);

        // The click listener sits on cl_name, not on the image view or the whole item view.
        holder.cl_name.setOnClickListener(v -> {
            // Order matters here: isSelected is set first and prod_tab_id is copied from it. That
            // way both hold the tapped category's id before openCategory runs.
            ProductListTabAdapter.isSelected = al_shop_by_cat.get(position).id;
            ProductListingFragment.prod_tab_id = ProductListTabAdapter.isSelected;
            // openCategory receives the row position as a string, e.g. "2" for the third row, not
            // the category id. The id travels only through the static fields set above.
            DashboardFragment.getInstance().openCategory(String.valueOf(position));
        });

    }

    @Override
    public int getItemCount() {
        return al_shop_by_cat.size();
    }

    /**
     * Holds the name text, the image and the clickable ConstraintLayout, looked up once per
     * inflated row.
     */
    public static class ShopByCatViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_cat_name;
        public ImageView iv_item;
        ConstraintLayout cl_name;

        public ShopByCatViewHolder(View itemView) {
            super(itemView);
            tv_cat_name = itemView.findViewById(R.id.tv_cat_name);
            iv_item = itemView.findViewById(R.id.iv_item);
            cl_name = itemView.findViewById(R.id.cl_name);
        }
    }
}
