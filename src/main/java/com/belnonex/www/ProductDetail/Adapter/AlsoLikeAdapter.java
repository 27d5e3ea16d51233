/*
 * Shows related products as grid cards in a RecyclerView. Each row shows a name, a Glide-loaded
 * image, an optional offer badge, and either a single price or a special price beside the
 * struck-through regular price. Tapping the image goes through the DashboardFragment singleton to
 * open that product's detail by SKU. The heart icons toggle within the row after checking
 * connectivity and a stored customer id. The list passed in is kept by reference, and the item
 * count is read from its current size.
 */
package com.belnonex.www.ProductDetail.Adapter;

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
import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.ProductDetail.Model.RelatedProducts;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;
import java.util.Objects;

public class AlsoLikeAdapter extends RecyclerView.Adapter<AlsoLikeAdapter.AlsoLikeViewHolder> {

    /**
     * Backing list, read by position during binding. Every entry needs a non-null sales_text and
     * special_price, since both are compared with equalsIgnoreCase.
     */
    private List<RelatedProducts> dataModelList;
    /**
     * Holds the most recent no-connection Snackbar; both heart listeners overwrite it.
     */
    Snackbar snackbar;
    GlobalClass globalClass;

    public AlsoLikeAdapter(List<RelatedProducts> productData) {

        dataModelList = productData;

    }

    @Override
    public AlsoLikeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.list_product_grid, parent, false);
        return new AlsoLikeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlsoLikeViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        // Fetched from the application context on each bind, while the heart handlers read the
        // static GlobalClass.preferences instead.
        globalClass = (GlobalClass) context.getApplicationContext();


        // An empty sales_text hides the offer strip; any other text is shown as the badge.
        if (!dataModelList.get(position).sales_text.equalsIgnoreCase("")) {
            holder.ll_offer.setVisibility(View.VISIBLE);
            holder.tv_offer.setText(dataModelList.get(position).sales_text);

        } else {
            holder.ll_offer.setVisibility(View.GONE);
        }
        // With a special price, tv_amt shows it and tv_dis_amt shows the regular price struck
        // through. For example, special price 80 and price 100 give the rate label plus 80, shown
        // above a crossed-out 100.
        if (!dataModelList.get(position).special_price.equalsIgnoreCase("")) {
            holder.rl_disc_price.setVisibility(View.VISIBLE);

            holder.tv_amt.setText(context.getResources().getString(R.string.txt_rate) + " " +
                    dataModelList.get(position).special_price);
            holder.tv_dis_amt.setText(context.getResources().getString(R.string.txt_rate) + " " +
                    dataModelList.get(position).price);
            // OR-ing the flag keeps whatever paint flags the view already has.
            holder.tv_dis_amt.setPaintFlags(holder.tv_dis_amt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }
        // Without a special price, the struck-through price is hidden and tv_amt shows the regular
        // price.
        if (dataModelList.get(position).special_price.equalsIgnoreCase("")) {
            holder.rl_disc_price.setVisibility(View.GONE);
            holder.tv_amt.setText(context.getResources().getString(R.string.txt_rate) + " " +
                    dataModelList.get(position).price);
        }


        holder.tv_item_desc.setText(dataModelList.get(position).name);
        Glide.with(context).load(dataModelList.get(position).image).into(holder.iv_item);
        // The like and unlike icons swap visibility within this row only. A tap needs a network
        // connection, otherwise a Snackbar appears on the card. It also needs a non-empty stored
        // customerid, otherwise a sign-in toast is shown.
        holder.iv_like.setOnClickListener(view -> {
            if (Checkconnectivity.isNetworkOnline(context)) {
                // A missing customerid reads as the empty default, which takes the sign-in toast
                // branch.
                if (!Objects.requireNonNull(GlobalClass.preferences.getString("customerid", "")).equalsIgnoreCase("")) {
                    holder.iv_like_selected.setVisibility(View.VISIBLE);
                    holder.iv_like.setVisibility(View.GONE);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.txt_signin_first), Toast.LENGTH_SHORT).show();
                }
            } else {
                snackbar = Snackbar.make(holder.cl_item, R.string.txt_no_internet
                        , Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        });
        // Mirrors the like handler with the same connectivity and sign-in checks, and reverses the
        // swap.
        holder.iv_like_selected.setOnClickListener(view -> {
            if (Checkconnectivity.isNetworkOnline(context)) {
                if (!Objects.requireNonNull(GlobalClass.preferences.getString("customerid", "")).equalsIgnoreCase("")) {
                    holder.iv_like_selected.setVisibility(View.GONE);
                    holder.iv_like.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.txt_signin_first), Toast.LENGTH_SHORT).show();
                }
            } else {
                snackbar = Snackbar.make(holder.cl_item, R.string.txt_no_internet
                        , Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        });
        // The lambda captures the bind-time position, so the SKU opened is the one this row was
        // bound with.
        holder.iv_item.setOnClickListener(v -> {

            DashboardFragment.getInstance().openProductDetail(dataModelList.get(position).sku, "");
        });

    }


    @Override
    public int getItemCount() {
        return dataModelList.size();
    }


    /**
     * Caches the card's views. tv_amt is the main price, tv_dis_amt the struck-through one, and
     * iv_like_selected is looked up by the iv_unlike id.
     */
    public static class AlsoLikeViewHolder extends RecyclerView.ViewHolder {

        TextView tv_amt, tv_dis_amt, tv_item_desc, tv_offer;
        ImageView iv_item, iv_like, iv_like_selected;
        ConstraintLayout cl_item;
        LinearLayout ll_offer, rl_disc_price;


        public AlsoLikeViewHolder(View itemView) {
            super(itemView);
            tv_amt = itemView.findViewById(R.id.tv_price);
            tv_dis_amt = itemView.findViewById(R.id.tv_dis_price);
            tv_item_desc = itemView.findViewById(R.id.tv_item_desc);
            iv_item = itemView.findViewById(R.id.iv_item);
            iv_like = itemView.findViewById(R.id.iv_like);
            iv_like_selected = itemView.findViewById(R.id.iv_unlike);
            ll_offer = itemView.findViewById(R.id.ll_offer);
            tv_offer = itemView.findViewById(R.id.tv_offer);
            cl_item = itemView.findViewById(R.id.cl_item);
            rl_disc_price = itemView.findViewById(R.id.rl_disc_price);

        }
    }




}
