/*
 * Lists confirmed order lines with name, price and quantity. The quantity's "X" marker is placed
 * before or after the number depending on the stored language code.
 */
package com.belnonex.www.Cart.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Cart.Model.CartConfirm;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;

import java.util.ArrayList;

public class ConfirmOrderAdapter extends RecyclerView.Adapter<ConfirmOrderAdapter.MyViewHolder>
{
    ArrayList<CartConfirm> al_cart_confirm;
    Context context;

    public ConfirmOrderAdapter(ArrayList<CartConfirm> al_cart_confirm, Context context)
    {
        this.al_cart_confirm = al_cart_confirm;
        this.context = context;


        // The application context must be a GlobalClass; its preferences supply the language code
        // on each bind.
        globalClass = (GlobalClass)context.getApplicationContext();
    }

    GlobalClass globalClass;
    @Override
    public ConfirmOrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View views = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_confirm_product_detail, parent, false);

        return new ConfirmOrderAdapter.MyViewHolder(views);


    }

    @Override
    public void onBindViewHolder(@NonNull ConfirmOrderAdapter.MyViewHolder holder, int position)
    {
        // tv_qty is made visible on every bind; the same row layout also serves
        // ConfirmTotalAdapter, which never touches tv_qty.
        holder.tv_qty.setVisibility(View.VISIBLE);
        holder.tv_price.setText(al_cart_confirm.get(position).price);
        holder.tv_desc.setText(al_cart_confirm.get(position).name);
        // The language defaults to "english". Example: with qty "2", English shows "X 2" and any
        // other language shows "2 X ".
        if (globalClass.preferences.getString("languagecode","english").equalsIgnoreCase("english")) {
            holder.tv_qty.setText("X "+al_cart_confirm.get(position).qty);
        } else {
            holder.tv_qty.setText(al_cart_confirm.get(position).qty+" X ");
        }

    }

    @Override
    public int getItemCount()
    {
        return al_cart_confirm.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_desc,tv_qty,tv_price;
        public MyViewHolder(View v)
        {
            super(v);
            tv_desc = v.findViewById(R.id.tv_desc);
            tv_price = v.findViewById(R.id.tv_price);
            tv_qty = v.findViewById(R.id.tv_qty);
        }


    }
}
