/*
 * Lists shipping options and stores the tapped option's methodCode and carrierCode in the
 * application object. A single selected index, 0 by default, is set on tap. notifyDataSetChanged
 * then rebinds all rows, so each one shows or hides its two indicator layouts, and the last row
 * hides its divider.
 */
package com.belnonex.www.OrderConfirmation.Adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Cart.Model.ShippingMethods;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;

import java.util.ArrayList;

public class ShippingMethod extends RecyclerView.Adapter<ShippingMethod.MyViewHolder> {

    ArrayList<ShippingMethods> shippingMethods;
    GlobalClass globalClass;
    private int mSelectedPosition;
    public ShippingMethod(ArrayList<ShippingMethods> shippingMethods) {
        this.shippingMethods = shippingMethods;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shipping_method_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        globalClass = (GlobalClass) holder.itemView.getContext().getApplicationContext();
        final ShippingMethods method = shippingMethods.get(position);
        // A null title or description becomes an empty string, so a recycled row never keeps text
        // from the option it showed before.
        holder.tv_shipping_title.setText(method.methodTitle != null ? method.methodTitle : "");
        // The description is parsed as HTML, so markup such as bold tags renders as styled text
        // instead of raw tags.
        holder.tv_description.setText(method.description != null ? Html.fromHtml(method.description) : "");
        // Both codes are set together on a tap, so the method and carrier in the application
        // object come from the same option.
        holder.cn_code.setOnClickListener(view -> {
            ShippingMethod.this.mSelectedPosition = position;
            notifyDataSetChanged();
            globalClass.methodCode = method.methodCode;
            globalClass.carrierCode = method.carrierCode;

        });

        if (mSelectedPosition == position) {
            // Binding row 0 while it is selected writes its codes without a tap, so the default
            // first option is stored once it appears.
            if (position == 0){
                globalClass.methodCode = method.methodCode;
                globalClass.carrierCode = method.carrierCode;
            }
            // Unlike INVISIBLE, GONE frees the hidden layout's space, so the indicator slot takes
            // only the visible layout's size.
            holder.iv_check.setVisibility(View.GONE);
            holder.iv_un_check.setVisibility(View.VISIBLE);

        } else {
            holder.iv_check.setVisibility(View.VISIBLE);
            holder.iv_un_check.setVisibility(View.GONE);
        }
        if (position == shippingMethods.size() -1){
            holder.views.setVisibility(View.GONE);
        }else {
            holder.views.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return shippingMethods.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout iv_check, iv_un_check, cn_code;
        public TextView tv_shipping_title, tv_description;
        View views;

        public MyViewHolder(View itemView) {
            super(itemView);
            cn_code = itemView.findViewById(R.id.cn_code);
            tv_shipping_title = itemView.findViewById(R.id.tv_shipping_title);
            tv_description = itemView.findViewById(R.id.tv_description);
            views = itemView.findViewById(R.id.view);
            iv_un_check = itemView.findViewById(R.id.iv_un_check);
            iv_check = itemView.findViewById(R.id.iv_check);

        }
    }
}
