/*
 * Lists the values of a configurable product's first option as tappable labels in the color picker
 * dialog. When online, a tap writes the label and an attributeId:valueId pair into the
 * ProductDetailFragment singleton. It then requests the matching sub-product with the stored
 * language code and the product's SKU, and closes dialogColor. The colorId set here is later
 * joined with the size choice by the size picker.
 */
package com.belnonex.www.ProductDetail.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.ProductDetail.Fragment.ProductDetailFragment;
import com.belnonex.www.ProductDetail.Model.ConfigurableProductOptions;
import com.belnonex.www.ProductDetail.Model.Values;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class SelectColorAdapter extends RecyclerView.Adapter<SelectColorAdapter.MyViewHolder> {

    /**
     * Only entry 0 is read; its attributeId prefixes each selection.
     */
    private List<ConfigurableProductOptions> selectColorModelList;
    ArrayList<Values> selectColorModel;
    Checkconnectivity checkconnectivity;
    GlobalClass globalClass;

    public SelectColorAdapter(List<ConfigurableProductOptions> selectColorModelList) {
        this.selectColorModelList = selectColorModelList;

        // Requires a non-empty list; an empty one throws IndexOutOfBoundsException here. Both the
        // item count and the labels come from this values list.
        selectColorModel = selectColorModelList.get(0).values;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater =
                LayoutInflater.from(parent.getContext());
        View view = layoutInflater
                .inflate(R
                        .layout.list_selectcolor, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        globalClass = (GlobalClass) context.getApplicationContext();


        holder.color_name.setText(selectColorModel.get(position).lable);
        holder.color_name.setOnClickListener(v -> {
          if (Checkconnectivity.isNetworkOnline(context)) {
                ProductDetailFragment.getInstance().tv_color.setText(selectColorModel.get(position).lable);
                // For example, attributeId 93 with value id 50 yields "93:50".
                ProductDetailFragment.getInstance().colorId = (selectColorModelList.get(0).attributeId + ":" + selectColorModel.get(position).id);
                Log.e("SelectSize", ProductDetailFragment
                        .getInstance()
                        .colorId);

                // Sends colorId alone as the option filter. The fragment must already hold
                // productDetailMainModel with its product, or this chain throws.
                ProductDetailFragment.getInstance().onSubProductApi(GlobalClass.preferences.getString("languagecode", ""), ProductDetailFragment.getInstance().productDetailMainModel.data.product.sku, ProductDetailFragment.getInstance().colorId);
                // Dismissed only on the online path; offline, the dialog stays open and the
                // Snackbar appears on the row.
                ProductDetailFragment.getInstance().dialogColor.dismiss();
            }
            else {
                Snackbar.make(holder.cl_color, R.string.txt_no_internet
                        , Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectColorModel.size();
    }

    /**
     * Holds the label view and the row layout that anchors the offline Snackbar.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView color_name;
        public View itemView;
        ConstraintLayout cl_color;


        public MyViewHolder(View itemView) {
            super(itemView);
            // this field hides ViewHolder.itemView, so it must be set too
            this.itemView = itemView;

            color_name = itemView.findViewById(R.id.tv_color_name);
            cl_color = itemView.findViewById(R.id.cl_color);

        }
    }
}
