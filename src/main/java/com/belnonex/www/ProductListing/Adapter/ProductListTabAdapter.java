/*
 * Draws the category tabs as a RecyclerView row. The tab whose id equals the static
 * ProductListingFragment.prod_tab_id is shown in inverted colors. Binding that tab also sets the
 * fragment's sort and filter panels: while filterselectd is "selected" it loads the fragment for
 * that tab and shows the filter panel, then clears the flag so this runs once.
 */
package com.belnonex.www.ProductListing.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;
import com.belnonex.www.ProductListing.Model.Category;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;

import java.util.ArrayList;

public class ProductListTabAdapter extends RecyclerView.Adapter<ProductListTabAdapter.MyViewHolder> {
    ArrayList<Category> al_product_category;
    GlobalClass globalClass;
    String product_type;
    /**
     * Static and must hold a non-null value, such as "", before the first bind, since
     * equalsIgnoreCase is called on it; empty means no tab chosen yet.
     */
    public static String isSelected;
    public ProductListTabAdapter(ArrayList<Category> al_product_category) {
        this.al_product_category = al_product_category;
    }

    @Override
    public ProductListTabAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cat_tabs, parent, false);
        return new ProductListTabAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductListTabAdapter.MyViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        globalClass = (GlobalClass) context.getApplicationContext();
        // Picks the first category as the default. With ids ["7", "9"], prod_tab_id becomes "7".
        // The list must not be empty.
        if(isSelected.equalsIgnoreCase("")){
            ProductListingFragment.prod_tab_id = al_product_category.get(0).id;
            isSelected = al_product_category.get(0).id;
        }
        // The panel side effects run during binding, so they repeat whenever the selected row is
        // rebound.
        if(ProductListingFragment.prod_tab_id.equalsIgnoreCase(al_product_category.get(position).id))
        {
            holder.tv_title.setBackgroundColor(context.getResources().getColor(R.color.black));
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
            if(ProductListingFragment.filterselectd.equalsIgnoreCase("selected")){
                ProductListingFragment.getInstance().loadfragment(ProductListingFragment.prod_tab_id);
                ProductListingFragment.getInstance().frm_sort.setVisibility(View.GONE);
                ProductListingFragment.getInstance().frm_filter.setVisibility(View.VISIBLE);
                // Clearing the flag makes the next rebind of this tab hide both panels instead of
                // loading again.
                ProductListingFragment.filterselectd = "";
            }
            else {
                ProductListingFragment.getInstance().frm_sort.setVisibility(View.GONE);
                ProductListingFragment.getInstance().frm_filter.setVisibility(View.GONE);
            }
        }
        else {
            holder.tv_title.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.tv_title.setText(al_product_category.get(position).name);

    }

    @Override
    public int getItemCount() {
        return al_product_category.size();
    }

    // View holder
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_tab_title);
        }
    }
}
