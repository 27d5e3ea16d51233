/*
 * Shows order total lines as a label with a trailing colon and a value prefixed with QAR. The last
 * line is styled apart in bold black with its separator shown. Every other line gets a regular
 * font, a theme color and no separator.
 */
package com.belnonex.www.OrderConfirmation.Adapter;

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

public class TotalAmount extends RecyclerView.Adapter<TotalAmount.MyViewHolder> {
    private List<Totals> totals;

    public TotalAmount(ArrayList<Totals> totals) {
        this.totals = totals;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_total_amount, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Totals totalAmount = totals.get(position);
        // For title Subtotal and value 150, the row reads Subtotal: and QAR 150. A null value
        // prints as QAR null.
        holder.tv_title.setText(totalAmount.title + ":");
        holder.tv_value.setText("QAR " + totalAmount.value);
        // Both branches set font, color and separator, since recycled holders would otherwise
        // carry the last row's bold style onto another row.
        if (position == totals.size()-1){
            // A null family with BOLD picks the default typeface in bold.
            holder.tv_title.setTypeface(null, Typeface.BOLD);
            holder.tv_value.setTypeface(null, Typeface.BOLD);
            holder.tv_title.setTextColor(Color.BLACK);
            holder.tv_value.setTextColor(Color.BLACK);
            holder.views.setVisibility(View.VISIBLE);
        }else {
            // The regular font is read from the font folder in the app's assets on each bind of a
            // non-last row.
            Typeface tvTitleFont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(),
                    "font/SFProText_Regular.ttf");

            holder.tv_title.setTypeface(tvTitleFont);
            holder.tv_value.setTypeface(tvTitleFont);
            holder.views.setVisibility(View.GONE);
            holder.tv_title.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.clr_tab_item_text));
            holder.tv_value.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.clr_tab_item_text));
        }
    }

    @Override
    public int getItemCount() {
        return totals.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_value;
        View views;

        public MyViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_value = view.findViewById(R.id.tv_value);
            views = view.findViewById(R.id.view_line);
        }
    }
}
