/*
 * Lists the sort options and puts a check on the one whose value equals globalClass.sortBy, which
 * defaults to the first option's value. Tapping an option stores its value, redraws the checks and
 * hides the sort panel. When online, it then restarts the product listing at page 1 through the
 * fragment's API call, passing every other current query field unchanged. Offline, it swaps the
 * listing for the retry layout.
 */
package com.belnonex.www.ProductListing.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;
import com.belnonex.www.ProductListing.Model.SortBy;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;

import java.util.ArrayList;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.MyViewHolder> {

    ArrayList<SortBy> al_sort;
    GlobalClass globalClass;
    Checkconnectivity checkconnectivity;

    public SortAdapter(ArrayList<SortBy> al_sort) {
        this.al_sort =  al_sort;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_sort,parent,false);
        return new SortAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The application context serves both the GlobalClass cast and the connectivity check.
        Context context = holder.itemView.getContext().getApplicationContext();
        globalClass = (GlobalClass) context.getApplicationContext();
        holder.tv_sort.setText(al_sort.get(position).name);
        // An empty sortBy falls back to the first option, so the list needs at least one entry.
        if(globalClass.sortBy.equalsIgnoreCase(""))
        {
            globalClass.sortBy = al_sort.get(0).value;
        }
        if(al_sort.get(position).value.equalsIgnoreCase(globalClass.sortBy))
        {
            holder.iv_check.setVisibility(View.VISIBLE);
        }
        else {
            holder.iv_check.setVisibility(View.GONE);
        }
        holder.cl_sort.setOnClickListener(view -> {
            // Stored before notifyDataSetChanged so the rebind moves the check to the tapped row.
            globalClass.sortBy = al_sort.get(position).value;
            this.notifyDataSetChanged();
            ProductListingFragment.getInstance().frm_sort.setVisibility(View.GONE);
            if(Checkconnectivity.isNetworkOnline(context)){
               ProductListingFragment.getInstance().showDialog("");
                // Resetting to page 1 makes the new sort start from the first page; the page is
                // sent as the string "1".
                globalClass.pagination = 1;
                ProductListingFragment.getInstance().onProductListApi(GlobalClass.preferences.getString("languagecode",""),
                        ProductListingFragment.getInstance().productid,
                        String.valueOf(globalClass.pagination),
                        globalClass.sortBy,
                        GlobalClass.preferences.getString("customerid",""),
                        ProductListingFragment.getInstance().featured,
                        ProductListingFragment.getInstance().filter,
                        ProductListingFragment.getInstance().search_key,
                        ProductListingFragment.getInstance().brandid,
                        ProductListingFragment.getInstance().all,
                        ProductListingFragment.getInstance().product_type,
                        ProductListingFragment.getInstance().query_string);
                // Re-attaches load-more paging with the fragment's current grid or list mode so
                // further pages follow the new sort.
                ProductListingFragment.getInstance().setLoadmoreListner(ProductListingFragment.getInstance().isGridView);
            }
            else {
                // Hides the tabs, the product list and the sort/filter bar, so only the retry
                // layout is visible.
                ProductListingFragment.getInstance().rv_product_tab.setVisibility(View.GONE);
                ProductListingFragment.getInstance().rv_product_list.setVisibility(View.GONE);
                ProductListingFragment.getInstance().ll_sort_filter.setVisibility(View.GONE);
                ProductListingFragment.getInstance().retry_layout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return al_sort.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_sort;
        ImageView iv_check;
        ConstraintLayout cl_sort;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_sort = itemView.findViewById(R.id.tv_sort);
            cl_sort = itemView.findViewById(R.id.cl_sort);
            iv_check = itemView.findViewById(R.id.iv_check);
        }
    }
}
