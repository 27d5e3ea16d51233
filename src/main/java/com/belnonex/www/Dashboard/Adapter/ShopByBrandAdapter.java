/*
 * Shows a row of brand images, each inflated from raw_shop_brands and loaded by Glide as a
 * circle-cropped picture with a one-second cross-fade. Tapping an image clears the product-listing
 * tab selection held in static fields of ProductListTabAdapter and ProductListingFragment. It then
 * asks the DashboardFragment singleton to open a product listing filtered by that brand's id. The
 * brand list is kept by reference and read on every bind and every item count.
 */
package com.belnonex.www.Dashboard.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.Dashboard.Model.Shop_by_brand_info;
import com.belnonex.www.ProductListing.Adapter.ProductListTabAdapter;
import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;

import java.util.ArrayList;

public class ShopByBrandAdapter extends RecyclerView.Adapter<ShopByBrandAdapter.ShopByBrandViewHolder> {

    /**
     * Reassigned from the application context on each bind; it supplies the pagination and sort
     * values passed when a brand is opened.
     */
    GlobalClass globalClass;
    ArrayList<Shop_by_brand_info> al_shop_by_brands;

    public ShopByBrandAdapter(ArrayList<Shop_by_brand_info> al_shop_by_brands) {
        this.al_shop_by_brands = al_shop_by_brands;
    }

    @NonNull
    @Override
    public ShopByBrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_shop_brands, parent, false);

        return new ShopByBrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopByBrandViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        globalClass = (GlobalClass) context.getApplicationContext();

        // Each brand's image field is loaded straight into the row's ImageView, cropped to a
        // circle.
        Glide.with(context).load(al_shop_by_brands.get(position).image).apply(RequestOptions.circleCropTransform())
                .transition(DrawableTransitionOptions.withCrossFade(1000)).into(holder.iv_item);


        holder.iv_item.setOnClickListener(v -> {
            // The selection is emptied first and then copied into prod_tab_id, so both static
            // fields read empty before the listing opens and no category tab is carried over.
            ProductListTabAdapter.isSelected = "";
            ProductListingFragment.prod_tab_id = ProductListTabAdapter.isSelected;
            // The tab id comes from the "tabid" preference, falling back to "20" when it is unset.
            // The tapped brand's id fills the seventh argument, and the remaining filters are
            // fixed strings.
            DashboardFragment.getInstance().openProductListing(GlobalClass.preferences.getString("tabid", "20"), String.valueOf(globalClass.pagination), globalClass.sortBy, "0", "", "", al_shop_by_brands.get(position).id, "1", "", "");
        });
    }

    @Override
    public int getItemCount() {
        return al_shop_by_brands.size();
    }

    public static class ShopByBrandViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_item;

        public ShopByBrandViewHolder(View itemView) {
            super(itemView);
            iv_item = itemView.findViewById(R.id.iv_item);
        }
    }
}
