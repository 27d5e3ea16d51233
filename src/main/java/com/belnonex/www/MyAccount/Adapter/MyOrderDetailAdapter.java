/*
 * Lists the line items of one order in a RecyclerView: name, price with a prefix string, quantity,
 * image and up to two option values. onBindViewHolder reads each Items entry by position and takes
 * the first two entries of its options list for the colour and size fields.
 */
package com.belnonex.www.MyAccount.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnonex.www.MyAccount.Model.Items;
import com.belnonex.www.R;

import java.util.ArrayList;

public class MyOrderDetailAdapter extends RecyclerView.Adapter<MyOrderDetailAdapter.MyViewHolder>
{
    ArrayList<Items> itemsArrayList;

    public MyOrderDetailAdapter(ArrayList<Items> itemsArrayList)
    {
        this.itemsArrayList=itemsArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_my_order_detail, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(viewItem);
        return viewHolder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * These initializers may use itemView because Java runs field initializers after
         * super(itemView) returns, so itemView is already set when they execute.
         */
        public TextView tv_name=itemView.findViewById(R.id.tv_name),tv_price=itemView.findViewById(R.id.tv_price),tv_qty=itemView.findViewById(R.id.tv_qty),tv_size=itemView.findViewById(R.id.tv_size),tv_color=itemView.findViewById(R.id.tv_color);
        ImageView iv_item=itemView.findViewById(R.id.iv_item);
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        Context context=holder.itemView.getContext();
        // The price text is the txt_rate string, one space, then the price value.
        holder.tv_price.setText(context.getResources().getString(R.string.txt_rate)+" "+itemsArrayList.get(position).price);
        holder.tv_name.setText(itemsArrayList.get(position).name);
        // Option 0 goes to the colour field and option 1 to the size field. Example: an options
        // list of size 1 shows colour and hides size, since the size check needs more than one
        // entry. A missing or null option uses INVISIBLE, which keeps the row's layout space.
        if(itemsArrayList.get(position).options.size()!=0) {
            if(itemsArrayList.get(position).options.get(0)!=null) {
                holder.tv_color.setText(itemsArrayList.get(position).options.get(0).value);
                holder.tv_color.setVisibility(View.VISIBLE);
            }
            else{
                holder.tv_color.setVisibility(View.INVISIBLE);
            }
            if(itemsArrayList.get(position).options.size()>1 && itemsArrayList.get(position).options.get(1)!=null) {
                holder.tv_size.setText(itemsArrayList.get(position).options.get(1).value);
                holder.tv_size.setVisibility(View.VISIBLE);
            }
            else{
                holder.tv_size.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            holder.tv_color.setVisibility(View.INVISIBLE);
            holder.tv_size.setVisibility(View.INVISIBLE);
        }

        holder.tv_qty.setText(itemsArrayList.get(position).qty);
        // Glide loads the item image into the row, tied to this context.
        Glide.with(context).load(itemsArrayList.get(position).image).into(holder.iv_item);
    }

    @Override
    public int getItemCount() {
        return itemsArrayList.size();
    }

}
