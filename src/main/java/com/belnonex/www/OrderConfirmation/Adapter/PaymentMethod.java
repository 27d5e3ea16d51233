/*
 * Lists payment options and records the tapped one's code in the application object's
 * paymentMethod field. One selected index drives every row: a tap stores it and calls
 * notifyDataSetChanged, and each rebind then swaps the two indicator images and hides the divider
 * on the last row.
 */
package com.belnonex.www.OrderConfirmation.Adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Cart.Model.EstimationPaymentMethods;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;

import java.util.ArrayList;

public class PaymentMethod extends RecyclerView.Adapter<PaymentMethod.MyViewHolder> {

    ArrayList<EstimationPaymentMethods> paymentMethods;
    GlobalClass globalClass;
    /**
     * Index of the chosen row. As an int it starts at 0, so the first option counts as chosen
     * before any tap.
     */
    private int mSelectedPosition;
    Boolean is_payment_click = false;

    public PaymentMethod(ArrayList<EstimationPaymentMethods> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_method_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Casts the application context on each bind, so the app's Application class has to be
        // GlobalClass or this throws ClassCastException.
        globalClass = (GlobalClass) holder.itemView.getContext().getApplicationContext();
        final EstimationPaymentMethods payment = paymentMethods.get(position);
        holder.tv_payment.setText(payment.title);
        holder.cn_code.setOnClickListener(view -> {
            globalClass.paymentMethod = "";
            // The full refresh rebinds every row, so the old row drops its selected look and this
            // one takes it.
            PaymentMethod.this.mSelectedPosition = position;//position = selected value...
            notifyDataSetChanged();
            globalClass.paymentMethod = payment.code;
            Log.e("@@@Selected_payment",globalClass.paymentMethod);

        });
        if (mSelectedPosition == position) {
            // Row 0 also writes its code while it is bound, so with the default index the first
            // option is recorded as soon as it is shown.
            if (position == 0){
                globalClass.paymentMethod = "";
                globalClass.paymentMethod = payment.code;
            }
            // The chosen row shows iv_un_check and hides iv_check. INVISIBLE keeps both images'
            // space, so rows do not shift when the choice moves.
            holder.iv_check.setVisibility(View.INVISIBLE);
            holder.iv_un_check.setVisibility(View.VISIBLE);

        }else{
            holder.iv_check.setVisibility(View.VISIBLE);
            holder.iv_un_check.setVisibility(View.INVISIBLE);
        }
        // With 3 methods, positions 0 and 1 keep their divider and position 2 hides it.
        if (position == paymentMethods.size() -1){
            holder.views.setVisibility(View.GONE);
        }else {
            holder.views.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return paymentMethods.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_payment;
        ImageView iv_check,iv_un_check;
        View views;
        ConstraintLayout cn_code;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_payment = itemView.findViewById(R.id.tv_payment);
            cn_code = itemView.findViewById(R.id.cn_code);
            views = itemView.findViewById(R.id.view);
            iv_un_check = itemView.findViewById(R.id.iv_un_check);
            iv_check = itemView.findViewById(R.id.iv_check);

        }
    }
}
