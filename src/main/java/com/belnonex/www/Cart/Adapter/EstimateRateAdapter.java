/*
 * Lists shipping methods with title, description and an amount suffixed with " QAR", allowing one
 * selection. The selection lives in a static index, so it is shared by every instance and outlives
 * any single adapter. A tap stores the method and carrier codes in GlobalClass, records the index,
 * and rebinds all rows so that only the tapped row is highlighted.
 */
package com.belnonex.www.Cart.Adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Cart.Model.EstimanteShippingDataDetailModel;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;

import java.util.ArrayList;

public class EstimateRateAdapter extends RecyclerView.Adapter<EstimateRateAdapter.MyViewHolder> {

    ArrayList<EstimanteShippingDataDetailModel> al_estimate_detail;

    public EstimateRateAdapter(ArrayList<EstimanteShippingDataDetailModel> al_estimate_detail) {
        this.al_estimate_detail = al_estimate_detail;
    }



    Checkconnectivity checkconnectivity;

    GlobalClass globalClass;
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_method_title, parent, false);

        return new MyViewHolder(view);
    }

    /**
     * -1 means no method is chosen, so every row binds white with the unselected icon.
     */
    public static int positionSelectedOld = -1;
    /**
     * Set to 1 whenever the selected row binds; nothing here sets it back to 0.
     */
    public  static int selected =0;
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        if(al_estimate_detail.size()!=0)
        {
            holder.tv_title.setText(al_estimate_detail.get(position).methodTitle);
            holder.tv_desc.setText(al_estimate_detail.get(position).description);
            // Example: amount "15" is shown as "15 QAR".
            holder.tv_price.setText(al_estimate_detail.get(position).amount+" QAR");
            if (positionSelectedOld != -1)
            {
                if (position == positionSelectedOld)
                {
                    holder.ll_ship_method.setBackgroundColor(holder.itemView.getContext().getResources().getColor(
                            R.color.bg_bottom));
                    holder.iv_unselected.setVisibility(View.GONE);
                    holder.iv_selected.setVisibility(View.VISIBLE);
                    selected = 1;
                }
                else
                {
                    holder.ll_ship_method.setBackgroundColor(holder.itemView.getContext().getResources().getColor(
                            R.color.white));
                    holder.iv_unselected.setVisibility(View.VISIBLE);
                    holder.iv_selected.setVisibility(View.GONE);
                }
            }
            else {
                holder.ll_ship_method.setBackgroundColor(holder.itemView.getContext().getResources().getColor(
                        R.color.white));
                holder.iv_unselected.setVisibility(View.VISIBLE);
                holder.iv_selected.setVisibility(View.GONE);
            }

            holder.ll_ship_method.setOnClickListener(view -> {
                // GlobalClass is fetched here from the row's context because the constructor
                // receives no Context.
                globalClass = (GlobalClass) holder.itemView.getContext().getApplicationContext();
                globalClass.methodcode=al_estimate_detail.get(position).methodCode;
                globalClass.carriedcode=al_estimate_detail.get(position).carrierCode;
                Log.i("methodcode", "onClick: "+globalClass.methodcode+globalClass.carriedcode);
                positionSelectedOld = position;
                // A full rebind is needed so the previously selected row reverts to white;
                // choosing row 2 after row 0 restyles both.
                notifyDataSetChanged();
            });
        }
    }

    @Override
    public int getItemCount()
    {
        return al_estimate_detail.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_ship_method;
        public ImageView iv_selected,iv_unselected;
        public TextView tv_title,tv_price,tv_desc;

        public MyViewHolder(View v) {
            super(v);

            tv_title = v.findViewById(R.id.tv_title);

            iv_unselected = v.findViewById(R.id.iv_unselected);
            iv_selected = v.findViewById(R.id.iv_selected);
            // super(v) sets itemView to v, so these lookups search the same row as those above.
            ll_ship_method =itemView.findViewById(R.id.ll_ship_method);
            tv_price =itemView.findViewById(R.id.tv_price);
            tv_desc =itemView.findViewById(R.id.tv_desc);
        }

    }
}
