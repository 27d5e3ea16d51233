/*
 * Shows a list of brands, one row per entry in the list handed to the constructor, with each
 * brand's image and name. onBindViewHolder loads the image through Glide as a circle with a
 * one-second cross-fade and sets the label. Tapping a row reads the saved "tabid" preference
 * (default "20") and copies it into two static tab fields. It then asks the DashboardFragment
 * singleton to open the product listing filtered by that brand's id.
 */
package com.belnonex.www.BrandListing.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.Dashboard.Model.Shop_by_brand_info;
import com.belnonex.www.ProductListing.Adapter.ProductListTabAdapter;
import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.RegularFontTextView;

import java.util.ArrayList;

public class BrandItemAdapter extends RecyclerView.Adapter<BrandItemAdapter.MyViewHolder> {

    ArrayList<Shop_by_brand_info> al_brands;
    Context context;
    GlobalClass globalClass;
    Checkconnectivity checkconnectivity;
    ProductListingFragment fragment;

    /**
     * The list is stored by reference, so any change the caller makes to it must be followed by a
     * notify call on this adapter. The application context is cast to GlobalClass so that a tap
     * can read its pagination and sortBy values.
     */
    public BrandItemAdapter(ArrayList<Shop_by_brand_info> al_brands, Context context) {
        this.al_brands = al_brands;
        this.context = context;
        globalClass = (GlobalClass) context.getApplicationContext();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_brand, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Runs on every bind, including for recycled rows, so each row's previous image is
        // replaced by a load for the current position.
        Glide.with(context)
                .load(al_brands.get(position).image)
                .apply(RequestOptions.circleCropTransform())
                .transition(DrawableTransitionOptions.withCrossFade(1000))
                .into(holder.iv_brands);
        holder.tv_brands.setText(al_brands.get(position).name);

        // The listener captures the bound position, so a tap opens the brand that was at that
        // index when the row was last bound.
        holder.cl_brandlist_main.setOnClickListener(view -> {
            // Both static tab fields are set before openProductListing runs, so the listing
            // screen's tab state already matches the tab id passed in the call.
            ProductListTabAdapter.isSelected = GlobalClass.preferences.getString("tabid", "20");
            ProductListingFragment.prod_tab_id = ProductListTabAdapter.isSelected;
            // The brand id is the seventh argument. The tab, page size and sort come from
            // preferences and GlobalClass, and the other arguments are fixed strings.
            DashboardFragment.getInstance().openProductListing(GlobalClass.preferences.getString("tabid", "20"),
                    String.valueOf(globalClass.pagination), globalClass.sortBy, "0", "", "",
                    al_brands.get(position).id, "1", "", "");
        });
    }

    @Override
    public int getItemCount() {
        return al_brands.size();
    }


    /**
     * Looks up the container, image and label once per inflated row, so binding never repeats
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        ConstraintLayout cl_brandlist_main;
        RegularFontTextView tv_brands;
        ImageView iv_brands;

        public MyViewHolder(@NonNull View view) {
            super(view);

            cl_brandlist_main = view.findViewById(R.id.cl_brandlist_main);
            iv_brands = view.findViewById(R.id.iv_brands);
            tv_brands = view.findViewById(R.id.tv_brands);

        }
    }
}
