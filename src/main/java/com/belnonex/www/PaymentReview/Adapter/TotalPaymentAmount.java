package com.belnonex.www.PaymentReview.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Cart.Model.Totals;
import com.belnonex.www.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows order totals as title and value rows. The last entry is styled as the grand total.
 */
public class TotalPaymentAmount extends RecyclerView.Adapter<TotalPaymentAmount.MyViewHolder> {

    // totals list declaration
    private List<Totals> totals;

    public TotalPaymentAmount(ArrayList<Totals> totals) {
        this.totals = totals;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View rowView = inflater.inflate(R.layout.payment_total_amount, parent, false);

        // Return a new holder instance
        return new MyViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Get the data model based on position
        Totals total = totals.get(position);
        // Set item views based on your views and data model
        // The title gets a trailing colon, e.g. "Subtotal" becomes "Subtotal:".
        holder.tv_title.setText(total.title + ":");

        holder.tv_value.setText("QAR " +total.value);

        // Every branch sets typeface, colour and line visibility, because holders are recycled
        // between the last position and the others. The last row gets bold black text and a
        // visible line.
        if(position == totals.size()-1){
            holder.tv_title.setTypeface(null, Typeface.BOLD);
            holder.tv_value.setTypeface(null, Typeface.BOLD);
            holder.tv_title.setTextColor(Color.BLACK);
            holder.tv_value.setTextColor(Color.BLACK);

            holder.views.setVisibility(View.VISIBLE);

        }else{
            // The font is loaded from assets on each bind of a non-last row. The path must match a
            // file under assets/font, or createFromAsset throws.
            Typeface face = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "font/SFProText_Regular.ttf");
            holder.tv_title.setTypeface(face);
            holder.tv_value.setTypeface(face);

            holder.views.setVisibility(View.GONE);
            holder.tv_title.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.clr_tab_item_text));

            holder.tv_value.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.clr_tab_item_text));
        }
    }

    @Override
    public int getItemCount() {
        return totals.size();
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class MyViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView tv_title;
        public TextView tv_value;
        View views;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public MyViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_value = itemView.findViewById(R.id.tv_value);
            // The view_line view is shown only on the last row.
            views = itemView.findViewById(R.id.view_line);
        }
    }
}
