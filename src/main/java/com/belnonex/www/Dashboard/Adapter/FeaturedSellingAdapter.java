/*
 * Binds Featured_selling_info products to RecyclerView cards showing image, price (with a
 * struck-through original when a special price exists), brand, name, discount badge and a pair of
 * wishlist icons. The two icons toggle each other. A tap first checks connectivity and a stored
 * customerid, then updates the model's wishlist flag, swaps the icons and calls
 * onAddWishListApiCall on the DashboardFragment instance, with "1" from the unliked icon or "0"
 * from the liked one. Tapping the card itself opens product detail by sku. All preference values
 * come from the static GlobalClass.preferences.
 */
package com.belnonex.www.Dashboard.Adapter;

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
import com.belnonex.www.Dashboard.Model.Featured_selling_info;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Objects;

public class FeaturedSellingAdapter extends RecyclerView.Adapter<FeaturedSellingAdapter.FeaturedSellingViewHolder> {
    GlobalClass globalClass;
    /**
     * Held by reference; wishlist taps write into these objects, so a later rebind of the same row
     * keeps the new state.
     */
    ArrayList<Featured_selling_info> al_featured_selling;

    public FeaturedSellingAdapter(ArrayList<Featured_selling_info> al_featured_selling) {
        this.al_featured_selling = al_featured_selling;
    }

    @Override
    public FeaturedSellingAdapter.FeaturedSellingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_featured_products, parent, false);
        return new FeaturedSellingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FeaturedSellingViewHolder holder, final int position) {

        Context context = holder.itemView.getContext();
        globalClass=(GlobalClass)context.getApplicationContext();

        Glide.with(context).load(al_featured_selling .get(position).image)
                .transition(DrawableTransitionOptions.withCrossFade(1000)).into(holder.iv_item);

        // An empty special_price shows only price. Otherwise tv_price shows special_price and
        // tv_dis_price shows price with strike-through, e.g. price "120" and special_price "99"
        // give "<txt_rate> 99" above a struck "<txt_rate> 120".
        if (al_featured_selling.get(position).special_price.equalsIgnoreCase("")){
            holder.tv_dis_price.setVisibility(View.GONE);
            holder.tv_price.setText( context.getResources().getString(R.string.txt_rate) + " " + al_featured_selling.get(position).price);

        }else{
            holder.tv_dis_price.setVisibility(View.VISIBLE);
            holder.tv_price.setText( context.getResources().getString(R.string.txt_rate) + " " + al_featured_selling.get(position).special_price);
            holder.tv_dis_price.setText( context.getResources().getString(R.string.txt_rate) + " " + al_featured_selling.get(position).price);
            // OR-ing keeps the existing paint flags. The strike flag stays set on a recycled view,
            // which is harmless because that view is hidden whenever special_price is empty.
            holder.tv_dis_price.setPaintFlags(holder.tv_dis_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }
        if (al_featured_selling .get(position).brand.equalsIgnoreCase("")){
            holder.tv_brand.setVisibility(View.GONE);
        } else {
            holder.tv_brand.setVisibility(View.VISIBLE);
            holder.tv_brand.setText(al_featured_selling .get(position).brand);
        }
        // Only "1" counts as wishlisted, and any other value shows the unliked icon; after this
        // exactly one of the two icons is visible.
        if (al_featured_selling.get(position).wishlist.equalsIgnoreCase("1")){
            holder.iv_like.setVisibility(View.VISIBLE);
            holder.iv_unlike.setVisibility(View.GONE);
        } else {
            holder.iv_like.setVisibility(View.GONE);
            holder.iv_unlike.setVisibility(View.VISIBLE);
        }

        holder.iv_unlike.setOnClickListener(view -> {
            // An offline tap only shows a snackbar on the card and changes nothing.
            if (Checkconnectivity.isNetworkOnline(context)) {
                // An empty or missing customerid gets the sign-in toast instead; requireNonNull
                // throws if the stored value is null.
                if (!Objects.requireNonNull(GlobalClass.preferences.getString("customerid","")).equalsIgnoreCase("")) {

                    // The model and icons are updated before the API call is made, so the change
                    // shows at once.
                    al_featured_selling.get(position).wishlist="1";
                    holder.iv_unlike.setVisibility(View.GONE);
                    holder.iv_like.setVisibility(View.VISIBLE);
                    DashboardFragment.getInstance().onAddWishListApiCall(GlobalClass.preferences.getString("languagecode",""), GlobalClass.preferences.getString("customerid",""), al_featured_selling.get(position).id,"1");

                }else{
                    Toast.makeText(context, context.getResources().getString(R.string.txt_signin_first), Toast.LENGTH_SHORT).show();
                }
            } else
                Snackbar.make(holder.cl_item,R.string.txt_no_internet,Snackbar.LENGTH_SHORT).show();
        });

        // Mirror of the unlike handler: it makes the same checks, then sets wishlist to "0" and
        // sends "0".
        holder.iv_like.setOnClickListener(view -> {
            if (Checkconnectivity.isNetworkOnline(context)) {
                if (!Objects.requireNonNull(GlobalClass.preferences.getString("customerid","")).equalsIgnoreCase("")) {

                    al_featured_selling.get(position).wishlist="0";

                    holder.iv_unlike.setVisibility(View.VISIBLE);
                    holder.iv_like.setVisibility(View.GONE);
                    DashboardFragment.getInstance().onAddWishListApiCall(GlobalClass.preferences.getString("languagecode",""), GlobalClass.preferences.getString("customerid",""), al_featured_selling.get(position).id,"0");

                }else{
                    Toast.makeText(context, context.getResources().getString(R.string.txt_signin_first), Toast.LENGTH_SHORT).show();
                }
            } else
                Snackbar.make(holder.cl_item,R.string.txt_no_internet,Snackbar.LENGTH_SHORT).show();
        });

        holder.cl_item.setOnClickListener(view -> {

            // Detail is opened by sku, not id, and the second argument is passed as an empty
            // string.
            DashboardFragment.getInstance().openProductDetail(al_featured_selling.get(position).sku, "");

        });


        holder.tv_item_desc.setText(al_featured_selling.get(position).name);

        // An empty discount hides the badge, and "20" shows as "20%". Both branches set
        // visibility, so recycled cards stay correct.
        if (!al_featured_selling.get(position).discount.equalsIgnoreCase("")){
            holder.ll_offer.setVisibility(View.VISIBLE);
            holder.tv_offer.setText(al_featured_selling.get(position).discount+"%");
        }else{
            holder.ll_offer.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return al_featured_selling.size();
    }

    /**
     * Finds every bound view once per inflated card; cl_item also anchors the offline snackbar.
     */
    public static class FeaturedSellingViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_price;
        public TextView tv_dis_price;
        public TextView tv_brand;
        public TextView tv_item_desc;
        public ImageView iv_item;
        public ImageView iv_like;
        public ImageView iv_unlike;
        ConstraintLayout cl_item;
        public TextView tv_offer;
        LinearLayout ll_offer;

        public FeaturedSellingViewHolder(View v) {
            super(v);
            tv_price = v.findViewById(R.id.tv_price);
            tv_dis_price = v.findViewById(R.id.tv_dis_price);
            tv_brand = v.findViewById(R.id.tv_brand);
            tv_item_desc = v.findViewById(R.id.tv_item_desc);
            iv_item = v.findViewById(R.id.iv_item);
            iv_unlike = v.findViewById(R.id.iv_unlike);
            iv_like = v.findViewById(R.id.iv_like);
            tv_offer = v.findViewById(R.id.tv_offer);
            ll_offer = v.findViewById(R.id.ll_offer);
            cl_item = v.findViewById(R.id.cl_item);

        }
    }
}
