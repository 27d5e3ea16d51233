/*
 * Lists a user's orders in a RecyclerView with a date, order number and status on each row.
 * Tapping a row hands the shown order number and the entry's order_id to DashboardFragment's
 * shared instance, whose openMyOrderDetail is called with them.
 */
package com.belnonex.www.MyAccount.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.MyAccount.Model.Data;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;

import java.util.ArrayList;

public class OrderListingAdapter extends RecyclerView.Adapter<OrderListingAdapter.MyViewHolder>
{
    /**
     * The constructor replaces this empty list with its argument, so the adapter reads the
     * caller's list directly and sees later changes to it once notified.
     */
    ArrayList<Data> al_data=new ArrayList<>();
    Checkconnectivity checkconnectivity;

    public OrderListingAdapter(ArrayList<Data> al_data) {
        this.al_data = al_data;
    }


    @Override
   public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_my_order, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(viewItem);
        return viewHolder;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tv_order_status, tv_order_no, tv_date;
        ConstraintLayout clMyOrder;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_order_status = itemView.findViewById(R.id.tv_order_status);
            tv_order_no = itemView.findViewById(R.id.tv_order_no);
            tv_date = itemView.findViewById(R.id.tv_date);
            clMyOrder = itemView.findViewById(R.id.cl_my_order);
        }
    }


    /**
     * Each bind sets a new click listener, replacing the one left from the row this holder showed
     * before.
     */
    @Override
  public void onBindViewHolder(MyViewHolder holder, int position)
    {
        holder.tv_date.setText(al_data.get(position).date);
        holder.tv_order_no.setText(al_data.get(position).increment_id);
        holder.tv_order_status.setText(al_data.get(position).status);
        // The order number is read back from the TextView at click time, where it holds
        // increment_id, while order_id comes from the model at the bound position.
        holder.clMyOrder.setOnClickListener(v->{
            DashboardFragment.getInstance().openMyOrderDetail(holder.tv_order_no.getText().toString(),al_data.get(position).order_id);
        });
    }

    @Override
    public int getItemCount() {
        return al_data.size();
    }

}
