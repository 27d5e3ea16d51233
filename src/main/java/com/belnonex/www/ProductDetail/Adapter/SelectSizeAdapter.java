/*
 * Lists the values of a configurable product's first option as tappable labels in the size picker
 * dialog. When online, a tap stores an attributeId:valueId pair and the label in the
 * ProductDetailFragment singleton. It then requests the sub-product for the product's SKU using
 * both the current color and size, and closes dialogSize. It reads colorId as left by the color
 * picker, so picking a color first makes that color part of the request.
 */
package com.belnonex.www.ProductDetail.Adapter;

import android.content.Context;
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

public class SelectSizeAdapter extends RecyclerView.Adapter<SelectSizeAdapter.MyViewHolder> {

    /**
     * Only entry 0 is read; its attributeId prefixes each size selection.
     */
    private List<ConfigurableProductOptions> selectSizeModelList;
    ArrayList<Values> selectSizeModel;
    Checkconnectivity checkconnectivity;
    GlobalClass globalClass;

    public SelectSizeAdapter(List<ConfigurableProductOptions> selectSizeModelList) {
        this.selectSizeModelList = selectSizeModelList;
        // Requires a non-empty list, or IndexOutOfBoundsException is thrown here. Item count and
        // labels both come from this values list.
        selectSizeModel = selectSizeModelList.get(0).values;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater =
                LayoutInflater.from(parent.getContext());
        View view = layoutInflater
                .inflate(R
                        .layout.list_selectsize, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        globalClass = (GlobalClass) context.getApplicationContext();
        holder.size_name.setText(selectSizeModel.get(position).lable);
        holder.size_name.setOnClickListener(v -> {
            if (Checkconnectivity.isNetworkOnline(context)) {
                // sizeId uses the same attributeId:valueId form, e.g. "142:168".
                ProductDetailFragment.getInstance().sizeId = (selectSizeModelList.get(0).attributeId + ":" + selectSizeModel.get(position).id);
                ProductDetailFragment.getInstance().tv_size.setText(selectSizeModel.get(position).lable);

                // The filter joins the fragment's current colorId and this sizeId with a comma,
                // e.g. "93:50,142:168". Whatever colorId holds at tap time is sent as is.
                ProductDetailFragment.getInstance().onSubProductApi(GlobalClass.preferences.getString("languagecode", ""), ProductDetailFragment.getInstance().productDetailMainModel.data.product.sku, ProductDetailFragment.getInstance().colorId + "," + ProductDetailFragment.getInstance().sizeId);

                // Closed only on the online path; offline, the Snackbar shows on the row and the
                // dialog stays open.
                ProductDetailFragment.getInstance().dialogSize.dismiss();
            } else {
                Snackbar.make(holder.cl_size, R.string.txt_no_internet
                        , Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectSizeModel.size();
    }

    /**
     * Holds the size label and the row layout used as the Snackbar anchor.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView size_name;
        public View itemView;
        ConstraintLayout cl_size;


        public MyViewHolder(View itemView) {
            super(itemView);
            // this field hides ViewHolder.itemView, so it must be set too
            this.itemView = itemView;


            size_name = itemView.findViewById(R.id.tv_size_name);
            cl_size = itemView.findViewById(R.id.cl_size);

        }
    }
}
