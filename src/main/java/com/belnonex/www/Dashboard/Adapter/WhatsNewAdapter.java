/*
 * Binds the "what's new" products into cards with an image, a name, a price with an optional
 * struck-through original price, an optional discount badge and a wishlist heart. Each field of a
 * New_info entry is compared as a string: an empty string means absent, and "1" means wishlisted.
 * The heart handlers call DashboardFragment's wishlist API only after a connectivity check and a
 * non-empty customerid preference. They update the entry and the icons locally before making that
 * call. Tapping the card opens the product detail by sku.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.Dashboard.Model.New_info;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Objects;

public class WhatsNewAdapter extends RecyclerView.Adapter<WhatsNewAdapter.WhatsNewViewHolder> {

    GlobalClass globalClass;
    ArrayList<New_info> al_new;

    public WhatsNewAdapter(ArrayList<New_info> al_new) {
        this.al_new = al_new;
    }

    @NonNull
    @Override
    public WhatsNewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_whats_new, parent, false);

        return new WhatsNewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WhatsNewViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        globalClass = (GlobalClass) context.getApplicationContext();

        Glide.with(context).load(al_new.get(position).image).transition(DrawableTransitionOptions.withCrossFade(1000)).into(holder.iv_item);

        // An empty special_price means no sale, so only price is shown. Otherwise special_price
        // becomes the main price and price moves to tv_dis_price with a strike-through. For
        // example, price "50" and special_price "40" show the rate label plus "40" and a
        // struck-out "50".
        if (al_new.get(position).special_price.equalsIgnoreCase("")) {
            holder.tv_dis_price.setVisibility(View.GONE);
            holder.tv_price.setText(context.getResources().getString(R.string.txt_rate) + " " + al_new.get(position).price);
        } else {
            holder.tv_dis_price.setVisibility(View.VISIBLE);
            holder.tv_price.setText(context.getResources().getString(R.string.txt_rate) + " " + al_new.get(position).special_price);
            holder.tv_dis_price.setText(context.getResources().getString(R.string.txt_rate) + " " + al_new.get(position).price);
            // OR-ing keeps the view's other paint flags. The no-sale branch hides tv_dis_price
            // instead of clearing this flag.
            holder.tv_dis_price.setPaintFlags(holder.tv_dis_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        holder.tv_item_desc.setText(al_new.get(position).name);

        // A non-empty discount gets a percent sign appended, e.g. "15" becomes "15%". An empty
        // value hides the whole ll_offer badge.
        if (!al_new.get(position).discount.equalsIgnoreCase("")) {
            holder.ll_offer.setVisibility(View.VISIBLE);
            holder.tv_offer.setText(al_new.get(position).discount+"%");
        } else {
            holder.ll_offer.setVisibility(View.GONE);
        }

        // Exactly one heart icon is visible: iv_like when wishlist is "1", and iv_unlike for any
        // other value.
        if (al_new.get(position).wishlist.equalsIgnoreCase("1")) {
            holder.iv_like.setVisibility(View.VISIBLE);
            holder.iv_unlike.setVisibility(View.GONE);
        } else {
            holder.iv_like.setVisibility(View.GONE);
            holder.iv_unlike.setVisibility(View.VISIBLE);
        }

        // For adding to the wishlist, the entry's wishlist field and the icons flip to "1" before
        // the API call, so the card changes without waiting for a response.
        holder.iv_unlike.setOnClickListener(v -> {

            if (Checkconnectivity.isNetworkOnline(context)) {
                // A missing customerid preference reads as empty, meaning no signed-in customer. A
                // toast then asks the user to sign in, and neither the entry nor the icons change.
                if (!Objects.requireNonNull(GlobalClass.preferences.getString("customerid", "")).equalsIgnoreCase("")) {
                    al_new.get(position).wishlist = "1";
                    holder.iv_unlike.setVisibility(View.GONE);
                    holder.iv_like.setVisibility(View.VISIBLE);
                    // The arguments are the languagecode and customerid preferences, the product
                    // id, and "1" for adding.
                    DashboardFragment.getInstance().onAddWishListApiCall(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("customerid", ""), al_new.get(position).id, "1");
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.txt_signin_first), Toast.LENGTH_SHORT).show();
                }
            } else {
                // When offline, a tap only shows a snackbar anchored on the card; the icons and
                // the entry stay as they were.
                Snackbar.make(holder.cl_item, R.string.txt_no_internet, Snackbar.LENGTH_SHORT).show();
            }
        });

        // Mirrors the add handler: it flips wishlist to "0", swaps the icons back and sends "0" to
        // the same API call to remove the product.
        holder.iv_like.setOnClickListener(v -> {

            if (Checkconnectivity.isNetworkOnline(context)) {
                if (!Objects.requireNonNull(GlobalClass.preferences.getString("customerid", "")).equalsIgnoreCase("")) {
                    al_new.get(position).wishlist = "0";
                    holder.iv_unlike.setVisibility(View.VISIBLE);
                    holder.iv_like.setVisibility(View.GONE);
                    DashboardFragment.getInstance().onAddWishListApiCall(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("customerid", ""), al_new.get(position).id, "0");
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.txt_signin_first), Toast.LENGTH_SHORT).show();
                }
            } else {
                Snackbar.make(holder.cl_item, R.string.txt_no_internet, Snackbar.LENGTH_SHORT).show();
            }
        });

        // Only the product's sku is passed to openProductDetail, with an empty second argument.
        holder.cl_item.setOnClickListener(v -> DashboardFragment.getInstance().openProductDetail(al_new.get(position).sku, ""));
    }

    @Override
    public int getItemCount() {
        return al_new.size();
    }

    public static class WhatsNewViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_offer;
        ConstraintLayout cl_item;
        public TextView tv_offer, tv_price, tv_dis_price, tv_item_desc;
        public ImageView iv_unlike, iv_like, iv_item;

        public WhatsNewViewHolder(View itemView) {
            super(itemView);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_dis_price = itemView.findViewById(R.id.tv_dis_price);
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
