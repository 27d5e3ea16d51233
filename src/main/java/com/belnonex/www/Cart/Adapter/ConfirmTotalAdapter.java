/*
 * Shows order totals as title and value rows, reusing the order-line row layout and leaving its
 * quantity view as the layout defines it.
 */
package com.belnonex.www.Cart.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Cart.Model.Totals;
import com.belnonex.www.R;

import java.util.ArrayList;

public class ConfirmTotalAdapter extends RecyclerView.Adapter<ConfirmTotalAdapter.MyViewHolder> {

    ArrayList<Totals> al_totals_list;

    public ConfirmTotalAdapter(ArrayList<Totals> al_totals_list)
    {
        this.al_totals_list = al_totals_list;
    }

    @Override
    public ConfirmTotalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View views = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_confirm_product_detail, parent, false);

        return new ConfirmTotalAdapter.MyViewHolder(views);
    }

    @Override
    public void onBindViewHolder(@NonNull ConfirmTotalAdapter.MyViewHolder holder, int position) {
        // Value and title are shown exactly as received, with no formatting or currency added.
        holder.tv_price.setText(al_totals_list.get(position).value);
        holder.tv_desc.setText(al_totals_list.get(position).title);
    }

    @Override
    public int getItemCount()
    {
        return al_totals_list.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Only the description and price views are looked up; the layout's quantity view is not
         * used here.
         */
        TextView tv_desc,tv_price;
        public MyViewHolder(View v)
        {
            super(v);
            tv_desc = v.findViewById(R.id.tv_desc);
            tv_price = v.findViewById(R.id.tv_price);
        }


    }
}
