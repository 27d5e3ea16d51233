/*
 * Shows an order's totals as title and value rows in a RecyclerView, reusing the
 * list_confirm_product_detail row layout. Each Totals entry becomes one row, with its value
 * prefixed by the txt_rate string.
 */
package com.belnonex.www.MyAccount.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.MyAccount.Model.Totals;
import com.belnonex.www.R;

import java.util.ArrayList;

public class MyOrderDetailTotalAdapter extends RecyclerView.Adapter<MyOrderDetailTotalAdapter.MyViewHolder> {

    ArrayList<Totals> al_totalsList;

    public MyOrderDetailTotalAdapter(ArrayList<Totals> al_totalsList)
    {
        this.al_totalsList = al_totalsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_confirm_product_detail, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(viewItem);
        return viewHolder;
    }

    /**
     * Static because it needs nothing from the adapter; it finds the two text views once per
     * inflated row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_desc, tv_price;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        Context context = holder.itemView.getContext();
        // Builds the price text as the txt_rate string, one space, then the total's value. For
        // example, a value of 40 gives the prefix, a space and 40.
        holder.tv_price.setText(context.getResources().getString(R.string.txt_rate)+" "+al_totalsList.get(position).value);
        holder.tv_desc.setText(al_totalsList.get(position).title);
    }

    @Override
    public int getItemCount() {
        return al_totalsList.size();
    }
}
