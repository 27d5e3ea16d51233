/*
 * Binds best-selling products into list_whats_new rows: image, price with an optional
 * struck-through original, brand, name, discount badge and a wishlist heart. Heart taps flip the
 * item's wishlist flag in the list and call the wishlist API through DashboardFragment's shared
 * instance. They do so only when the device is online and a customer id is stored. A row tap opens
 * product detail through the same fragment. The adapter keeps the list it is given and writes
 * wishlist changes into it, so the caller sees them.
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
import com.belnonex.www.Dashboard.Model.Best_selling_info;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Objects;

public class BestSellingAdapter extends RecyclerView.Adapter<BestSellingAdapter.BestSellingViewHolder> {
    ArrayList<Best_selling_info> al_best_selling;
    /**
     * Read from the item's context on each bind; it supplies the preferences holding the customer
     * id and language code.
     */
    GlobalClass globalClass;

    public BestSellingAdapter(ArrayList<Best_selling_info> al_best_selling) {
        this.al_best_selling = al_best_selling;
    }

    @Override
    public BestSellingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_whats_new, parent, false);
        return new BestSellingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BestSellingViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        globalClass = (GlobalClass) context.getApplicationContext();

        // Glide loads the product image with a 1000 ms cross-fade.
        Glide.with(context).load(al_best_selling.get(position).image)
                .transition(DrawableTransitionOptions.withCrossFade(1000))
                .into(holder.iv_item);

        // special_price, brand, wishlist and discount must be non-null, since equalsIgnoreCase is
        // called on each. An empty special_price shows price alone; otherwise, e.g. price "50" and
        // special_price "40", tv_price shows the rate label with 40 and tv_dis_price shows 50
        // struck through.
        if (al_best_selling.get(position).special_price.equalsIgnoreCase("")) {
            holder.tv_dis_price.setVisibility(View.GONE);
            holder.tv_price.setText(context.getResources().getString(R.string.txt_rate) + " " + al_best_selling.get(position).price);
        } else {
            holder.tv_dis_price.setVisibility(View.VISIBLE);
            holder.tv_price.setText(context.getResources().getString(R.string.txt_rate) + " " + al_best_selling.get(position).special_price);
            holder.tv_dis_price.setText(context.getResources().getString(R.string.txt_rate) + " " + al_best_selling.get(position).price);
            holder.tv_dis_price.setPaintFlags(holder.tv_dis_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if (al_best_selling.get(position).brand.equalsIgnoreCase("")) {
            holder.tv_brand.setVisibility(View.GONE);
        } else {
            holder.tv_brand.setVisibility(View.VISIBLE);
            holder.tv_brand.setText(al_best_selling.get(position).brand);
        }

        // wishlist "1" shows the filled heart (iv_like); any other value shows the empty one, so
        // one of the two is visible at a time.
        if (al_best_selling.get(position).wishlist.equalsIgnoreCase("1")) {
            holder.iv_like.setVisibility(View.VISIBLE);
            holder.iv_unlike.setVisibility(View.GONE);
        } else {
            holder.iv_like.setVisibility(View.GONE);
            holder.iv_unlike.setVisibility(View.VISIBLE);
        }

        // Tapping the empty heart sets the model flag and icons first, then sends "1" with the
        // product id, customer id and language. When offline, a no-internet Snackbar is shown;
        // with no stored customer id, a sign-in toast appears, and in both cases nothing changes.
        holder.iv_unlike.setOnClickListener(view -> {
            if (Checkconnectivity.isNetworkOnline(context)) {
                if (!Objects.requireNonNull(globalClass.preferences.getString("customerid", "")).equalsIgnoreCase("")) {
                    al_best_selling.get(position).wishlist = "1";
                    holder.iv_unlike.setVisibility(View.GONE);
                    holder.iv_like.setVisibility(View.VISIBLE);

                /*****call *api**/

                    DashboardFragment.getInstance().onAddWishListApiCall(globalClass.preferences.getString("languagecode", ""),
                            globalClass.preferences.getString("customerid", ""), al_best_selling.get(position).id,
                            "1");
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.txt_signin_first), Toast.LENGTH_SHORT).show();
                }
            } else {
                Snackbar snackbar = Snackbar.make(holder.cl_item, R.string.txt_no_internet, Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        });

        // Mirror of the handler above: it removes the item by setting the flag to "0" and sending
        // "0".
        holder.iv_like.setOnClickListener(view -> {
            if (Checkconnectivity.isNetworkOnline(context)) {
                if (!Objects.requireNonNull(globalClass.preferences.getString("customerid", "")).equalsIgnoreCase("")) {
                    al_best_selling.get(position).wishlist = "0";
                    holder.iv_unlike.setVisibility(View.VISIBLE);
                    holder.iv_like.setVisibility(View.GONE);

                /*****call *api**/
                    DashboardFragment.getInstance().onAddWishListApiCall(globalClass.preferences.getString("languagecode", ""),
                            globalClass.preferences.getString("customerid", ""), al_best_selling.get(position).id, "0");

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.txt_signin_first), Toast.LENGTH_SHORT).show();
                }
            } else {
                Snackbar snackbar = Snackbar.make(holder.cl_item, R.string.txt_no_internet, Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        });

        holder.cl_item.setOnClickListener(view -> {
            // Product detail is opened by sku, with an empty second argument.
            DashboardFragment.getInstance().openProductDetail(al_best_selling.get(position).sku, "");

        });


        holder.tv_item_desc.setText(al_best_selling.get(position).name);

        // A non-empty discount shows the offer badge with "%" appended, e.g. "15" becomes "15%";
        // an empty one hides the badge.
        if (!al_best_selling.get(position).discount.equalsIgnoreCase("")) {
            holder.ll_offer.setVisibility(View.VISIBLE);
            holder.tv_offer.setText(al_best_selling.get(position).discount + "%");
        } else {
            holder.ll_offer.setVisibility(View.GONE);

        }

    }

    @Override
    public int getItemCount() {
        return al_best_selling.size();
    }

    /**
     * Looks up the row's views once per inflated row, so later binds reuse them instead of calling
     * findViewById again.
     */
    public static class BestSellingViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_price;
        public TextView tv_dis_price;
        public TextView tv_brand;
        public TextView tv_item_desc;
        public ImageView iv_item;
        public ImageView iv_unlike;
        public ImageView iv_like;
        public TextView tv_offer;
        LinearLayout ll_offer;
        ConstraintLayout cl_item;

        public BestSellingViewHolder(View itemView) {
            super(itemView);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_dis_price = itemView.findViewById(R.id.tv_dis_price);
            tv_brand = itemView.findViewById(R.id.tv_brand);
            tv_item_desc = itemView.findViewById(R.id.tv_item_desc);
            iv_item = itemView.findViewById(R.id.iv_item);
            iv_unlike = itemView.findViewById(R.id.iv_unlike);
            iv_like = itemView.findViewById(R.id.iv_like);
            tv_offer = itemView.findViewById(R.id.tv_offer);
            ll_offer = itemView.findViewById(R.id.ll_offer);
            cl_item = itemView.findViewById(R.id.cl_item);
        }
    }
}
