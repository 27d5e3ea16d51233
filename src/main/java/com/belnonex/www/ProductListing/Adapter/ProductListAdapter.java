/*
 * Binds a list of Products to RecyclerView cards in a grid or list layout. Each card loads its
 * image with Glide and shows a struck-through original price when a special price exists, a
 * discount badge and brand when set, and a wishlist heart. Heart taps check connectivity and a
 * stored customer id, flip the product's wishlist flag locally and send the change through
 * DashboardFragment's wishlist API call. Card taps open the product detail by sku. Fields are
 * compared with equalsIgnoreCase, so special_price, discount, brand and wishlist must be non-null
 * strings.
 */
package com.belnonex.www.ProductListing.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.ProductListing.Model.Products;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Objects;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductListViewHolder> {
    ArrayList<Products> al_products;
    GlobalClass globalClass;
    /**
     * Read only in onCreateViewHolder, so a change affects holders created afterwards;
     * toggleLayout alone does not re-inflate holders that already exist.
     */
    public Boolean isGridView = true;

    public ProductListAdapter(ArrayList<Products> al_products) {
        this.al_products = al_products;
    }

    @Override
    public ProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (isGridView) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_product_grid, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_product_listing, parent, false);
        }
        return new ProductListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductListViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        // Taken from the item view each bind so the click lambdas can reach the application-wide
        // GlobalClass.
        globalClass = (GlobalClass) context.getApplicationContext();
        Glide.with(context).load(al_products.get(position).image)
                .transition(DrawableTransitionOptions.withCrossFade(1000)).into(holder.iv_item);
        // An empty special price means no discount. Example: price "500" and special_price "450"
        // put "<rate> 450" in tv_price and a struck-through "<rate> 500" in tv_dis_price.
        if(al_products.get(position).special_price.equalsIgnoreCase(""))
        {
            holder.tv_dis_price.setVisibility(View.GONE);
            holder.tv_price.setText(context.getResources().getString(R.string.txt_rate)+" "+al_products.get(position).price);
        }else
        {
            holder.tv_dis_price.setVisibility(View.VISIBLE);
            holder.tv_price.setText(context.getResources().getString(R.string.txt_rate)+" "+al_products.get(position).special_price);
            holder.tv_dis_price.setText(context.getResources().getString(R.string.txt_rate)+" "+al_products.get(position).price);
            // OR-ing keeps the view's other paint flags. The strike flag is never cleared, but the
            // view is hidden whenever there is no special price.
            holder.tv_dis_price.setPaintFlags(holder.tv_dis_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        holder.tv_item_desc.setText(al_products.get(position).name);
        if (!al_products.get(position).discount.equalsIgnoreCase("")) {
            holder.ll_offer.setVisibility(View.VISIBLE);
            // The discount is shown as given plus a percent sign, so "20" becomes "20%".
            holder.tv_offer.setText(al_products.get(position).discount + "%");
        } else {
            holder.ll_offer.setVisibility(View.GONE);
        }
        if(!al_products.get(position).brand.equalsIgnoreCase("")) {
            holder.tv_brand.setVisibility(View.VISIBLE);
            holder.tv_brand.setText(al_products.get(position).brand);
        }else{
            holder.tv_brand.setVisibility(View.GONE);
        }
        // Only "1" counts as wishlisted; any other value shows the empty heart.
        if(al_products.get(position).wishlist.equalsIgnoreCase("1")){
            holder.iv_like.setVisibility(View.VISIBLE);
            holder.iv_unlike.setVisibility(View.GONE);
        }
        else {
            holder.iv_like.setVisibility(View.GONE);
            holder.iv_unlike.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind and capture the position at bind time.
        holder.iv_unlike.setOnClickListener(view -> {
            if(Checkconnectivity.isNetworkOnline(context)){
                // An empty "customerid" means no one is signed in, so a sign-in toast is shown and
                // nothing is sent.
                if(!Objects.requireNonNull(GlobalClass.preferences.getString("customerid", "")).equalsIgnoreCase("")){
                    // The model flag is set before the API call so that a later rebind shows the
                    // new state without waiting for a response.
                    al_products.get(position).wishlist = "1";
                    holder.iv_unlike.setVisibility(View.GONE);
                    holder.iv_like.setVisibility(View.VISIBLE);
                    DashboardFragment.getInstance().onAddWishListApiCall(GlobalClass.preferences.getString("languagecode",""),GlobalClass.preferences.getString("customerid",""),al_products.get(position).id,"1");
                }
                else {
                    Toast.makeText(context, context.getResources().getString(R.string.txt_signin_first),Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Snackbar.make(holder.cl_item,R.string.txt_no_internet,Snackbar.LENGTH_SHORT).show();
            }
        });
        holder.iv_like.setOnClickListener(view -> {
            if(Checkconnectivity.isNetworkOnline(context)){
                if(!Objects.requireNonNull(GlobalClass.preferences.getString("customerid", "")).equalsIgnoreCase("")){
                    al_products.get(position).wishlist = "0";
                    holder.iv_unlike.setVisibility(View.VISIBLE);
                    holder.iv_like.setVisibility(View.GONE);
                    DashboardFragment.getInstance().onAddWishListApiCall(GlobalClass.preferences.getString("languagecode",""),GlobalClass.preferences.getString("customerid",""),al_products.get(position).id,"0");
                }
                else {
                    Toast.makeText(context, context.getResources().getString(R.string.txt_signin_first),Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Snackbar.make(holder.cl_item,R.string.txt_no_internet,Snackbar.LENGTH_SHORT).show();
            }
        });
        holder.cl_item.setOnClickListener(view -> {
            // Detail is looked up by sku, with an empty second argument.
            DashboardFragment.getInstance().openProductDetail(al_products.get(position).sku, "");
        });
    }

    @Override
    public int getItemCount() {
        return al_products.size();
    }

    public static class ProductListViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_price;
        public TextView tv_dis_price;
        public TextView tv_brand;
        public ImageView iv_item;
        public TextView tv_item_desc;
        public TextView tv_offer;
        public ImageView iv_like;
        public ImageView iv_unlike;
        LinearLayout ll_offer;
        ConstraintLayout cl_item;

        public ProductListViewHolder(View view) {
            super(view);
            tv_price = view.findViewById(R.id.tv_price);
            tv_dis_price = view.findViewById(R.id.tv_dis_price);
            tv_brand = view.findViewById(R.id.tv_brand);
            tv_item_desc = view.findViewById(R.id.tv_item_desc);
            iv_item = view.findViewById(R.id.iv_item);
            iv_unlike = view.findViewById(R.id.iv_unlike);
            iv_like = view.findViewById(R.id.iv_like);
            tv_offer = view.findViewById(R.id.tv_offer);
            ll_offer = view.findViewById(R.id.ll_offer);
            cl_item = view.findViewById(R.id.cl_item);
        }
    }

    public void toggleLayout(Boolean isGrid) {
        isGridView = isGrid;
    }
}
