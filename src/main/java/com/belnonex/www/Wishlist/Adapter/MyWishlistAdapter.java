/*
 * Binds wishlist entries into grid product cards, each showing an optional offer strip, an
 * optional brand, the current price with the original price struck through when a special price
 * exists, the name and the image. The list is held by reference, so the fragment that passes it in
 * and this adapter both change the same entries. Tapping the image opens product detail through
 * the dashboard fragment's static instance. Tapping the heart sends a wishlist call through that
 * fragment, drops the entry locally and, when the list becomes empty, shows the wishlist
 * fragment's empty layout.
 */
package com.belnonex.www.Wishlist.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Wishlist.Fragment.MyWishlistFragment;
import com.belnonex.www.Wishlist.Model.MywishlistModelDetailData;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class MyWishlistAdapter extends RecyclerView.Adapter<MyWishlistAdapter.MyViewHolder> {

    /**
     * Assigned directly in the constructor, so later `clear`/`addAll` calls by the owner show up
     * here after a notify.
     */
    private List<MywishlistModelDetailData> wishlistModelDetailDataList;
    GlobalClass globalClass;
    Checkconnectivity checkconnectivity;
    Snackbar snackbar;

    public MyWishlistAdapter(List<MywishlistModelDetailData> wishlistModelDetailDataList) {
        this.wishlistModelDetailDataList = wishlistModelDetailDataList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_product_grid, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        // Requires the application object to be a `GlobalClass`, otherwise this cast throws; it is
        // reassigned on every bind.
        globalClass = (GlobalClass) context.getApplicationContext();
        final MywishlistModelDetailData wishlistItem = wishlistModelDetailDataList.get(position);
        //setting data to views
        if (!wishlistItem.sales_text.equalsIgnoreCase("")) {
            holder.ll_offer.setVisibility(View.VISIBLE);
            holder.offer.setText(wishlistItem.sales_text);
        } else {
            holder.ll_offer.setVisibility(View.GONE);
        }
        if (wishlistItem.brand != null && !wishlistItem.brand.equalsIgnoreCase("")) {
            holder.tv_brand.setVisibility(View.VISIBLE);
            holder.tv_brand.setText(wishlistItem.brand);
        } else {
            holder.tv_brand.setVisibility(View.GONE);
        }
        // With a special price, e.g. special "90" and price "120", the card shows 90 as the amount
        // and 120 struck through beside it.
        if (!wishlistItem.special_price.equalsIgnoreCase("")) {
            holder.amount.setText(wishlistItem.special_price);
            holder.dis_amount.setText(wishlistItem.price);

            holder.dis_amount.setPaintFlags(holder.dis_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Without a special price the regular price becomes the amount and the second price text
        // is blanked.
        if (wishlistItem.special_price.equalsIgnoreCase("")) {
            holder.amount.setText(wishlistItem.price);
            holder.dis_amount.setText("");
        }

        holder.desc.setText(wishlistItem.name);
        Glide.with(context).asBitmap().load(wishlistItem.image).apply(new RequestOptions().placeholder(R.drawable.ic_placeholder)).into(holder.item_img);
        // Every entry here is already wishlisted, so only the filled heart is shown.
        holder.iv_unlike.setVisibility(View.GONE);
        holder.iv_like.setVisibility(View.VISIBLE);
        holder.item_img.setOnClickListener(view -> {
            // Opens detail by SKU, with an empty string as the second argument.
            DashboardFragment.getInstance().openProductDetail(wishlistItem.sku, "");
        });

        holder.iv_like.setOnClickListener(v -> {
            if (Checkconnectivity.isNetworkOnline(context)) {
                // Sends the item id with the flag "0", using the language code and customer id
                // saved in preferences (empty strings when absent).
                DashboardFragment.getInstance().onAddWishListApiCall(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("customerid", ""), wishlistItem.id, "0");
                // Removes by the position captured when this card was bound, from the list shared
                // with the fragment.
                wishlistModelDetailDataList.remove(position);

                // Needs `MyWishlistFragment.getInstance()` to be set, which happens when that
                // fragment builds its view.
                if (wishlistModelDetailDataList.size() == 0)
                    MyWishlistFragment.getInstance().no_wishlist_layout.setVisibility(View.VISIBLE);
                // Redraws all rows so the remaining cards are rebound with new positions.
                notifyDataSetChanged();
            } else {
                // Offline, nothing is sent and the list is left unchanged.
                snackbar = Snackbar.make(holder.itemView, R.string.txt_no_internet, Snackbar.LENGTH_LONG);
                snackbar.show();
            }


        });
    }

    @Override
    public int getItemCount() {
        return wishlistModelDetailDataList.size();
    }

    //View holder class
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View item;
        ConstraintLayout constraintLayout;

        LinearLayout ll_offer;
        TextView amount, dis_amount, desc, tv_brand, offer;
        ImageView item_img, iv_like, iv_unlike, iv_like_selected, like_img;

        /**
         * Views are looked up once per inflated card so each bind only sets values.
         */
        public MyViewHolder(View v) {
            super(v);
            amount = v.findViewById(R.id.tv_price);
            dis_amount = v.findViewById(R.id.tv_dis_price);
            tv_brand = v.findViewById(R.id.tv_brand);
            desc = v.findViewById(R.id.tv_item_desc);
            item_img = v.findViewById(R.id.iv_item);
            offer = v.findViewById(R.id.tv_offer);
            ll_offer = v.findViewById(R.id.ll_offer);

            iv_unlike = v.findViewById(R.id.iv_unlike);
            iv_like = v.findViewById(R.id.iv_like);
        }
    }
}
