package com.belnonex.www.PaymentReview.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.OrderConfirmation.ModelClass.ShippingCart;
import com.belnonex.www.R;

import java.util.ArrayList;

/**
 * Lists the cart lines on the payment review screen, one row per ShippingCart, in list order.
 */
public class BookingCartDetail extends RecyclerView.Adapter<BookingCartDetail.MyViewHolder> {

    ArrayList<ShippingCart> shippingCarts;


    /**
     * The list is held by reference, so later changes to it show only after the adapter is
     * notified.
     */
    public BookingCartDetail(ArrayList<ShippingCart> shippingCartArrayList) {
        this.shippingCarts = shippingCartArrayList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View rowView = inflater.inflate(R.layout.booking_details, parent, false);

        // Return a new holder instance
        return new MyViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Get the data model based on position
        ShippingCart shippingCart = shippingCarts.get(position);
        // Set item views based on your views and data model
        holder.tv_product_title.setText(shippingCart.name);

        // Price and quantity are shown side by side, not multiplied; e.g. price 25 and qty 2 reads
        // "QAR 25 X 2".
        holder.tv_price.setText("QAR "+shippingCart.price+ " X " + shippingCart.qty);


        // The divider is hidden under the last row only. Both branches set visibility because a
        // recycled holder may have been the last row before.
        if(position == shippingCarts.size()-1){
            holder.views.setVisibility(View.GONE);
        }else{
            holder.views.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return shippingCarts.size();
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class MyViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView tv_product_title;
        public TextView tv_price;
        View views;
        ConstraintLayout cn_code;
        ImageView iv_un_check, iv_check;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public MyViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            tv_product_title = itemView.findViewById(R.id.tv_product_title);
            tv_price = itemView.findViewById(R.id.tv_price);
            // This is the row divider toggled in onBindViewHolder.
            views = itemView.findViewById(R.id.view);
        }
    }
}
