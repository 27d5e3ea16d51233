/*
 * Shows one row per Integer in the list and, on a tap, sends that quantity for a single cart item
 * to CartFragment's cart update call, then closes the dialog held in CartAdapter.dialogSize.
 * Language code, quote id and customer id are read from GlobalClass preferences at tap time, so
 * they must be stored before a row is tapped. Offline taps only show a snackbar and leave the
 * dialog open.
 */
package com.belnonex.www.Cart.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Cart.Fragment.CartFragment;
import com.belnonex.www.R;
import com.belnonex.www.Utility.BoldLightFontTextView;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class QtyAdapter extends RecyclerView.Adapter<QtyAdapter.MyViewHolder> {
    Context context;
    ArrayList<Integer> arrayList;
    Checkconnectivity checkconnectivity;
    String itemId;

    /**
     * itemId is passed unchanged as the third argument of the cart update call.
     */
    public QtyAdapter(Context context, ArrayList<Integer> arrayList,String itemId) {
        this.context = context;
        this.arrayList = arrayList;
        this.itemId = itemId;
    }

    @Override
    public QtyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_qty, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QtyAdapter.MyViewHolder holder, final int position) {
        // Concatenating with "" turns the Integer into text, e.g. 3 shows as "3".
        holder.txt_qty.setText("" + arrayList.get(position));

        holder.txt_qty.setOnClickListener(view -> {
            Log.i("selected qty", "onClick: "+ arrayList.get(position));
            if(Checkconnectivity.isNetworkOnline(context)){

                // The progress dialog is shown before the update request is made.
                CartFragment.getInstance().showDialog("");

                // update the cart item with the selected quantity
                CartFragment.getInstance().onUpdateFromCartApi(GlobalClass.preferences.getString("languagecode",""),GlobalClass.preferences.getString("quoteid",""),String.valueOf(itemId),""+ arrayList.get(position),GlobalClass.preferences.getString("customerid",""));

                // Dismissing assumes CartAdapter has already created dialogSize, which it must
                // have done for this list to be visible.
                CartAdapter.dialogSize.dismiss();

            }else {
                Snackbar.make(holder.cl_qty, R.string.txt_no_internet, Snackbar.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    public int getItemCount() {
        // Row count equals the list size, so an empty list shows no rows.
        return arrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        BoldLightFontTextView txt_qty;
        ConstraintLayout cl_qty;


        public MyViewHolder(View view) {
            super(view);

            txt_qty =  view.findViewById(R.id.tv_qty);
            cl_qty =  view.findViewById(R.id.cl_qty);

        }

    }


}
