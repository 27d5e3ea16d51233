/*
 * Lists the available filters, one row per filter, each with a summary of what is selected under
 * that filter's var key in globalClass.jsonObject. Tapping a row copies its options into
 * globalClass.al_options, sets ProductListingFragment.filterselectd, and asks the
 * DashboardFragment singleton to open a category tree for "cat" or a category screen for anything
 * else. Price and discount rows show the saved range or the option bounds. A "cat" row shows
 * ProductListingFragment.header with InfiniteListAdapter.sb, and other rows join the names of
 * matching options.
 */
package com.belnonex.www.ProductListing.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;
import com.belnonex.www.ProductListing.Model.AvailableFilters;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.MyViewHolder> {
    ArrayList<AvailableFilters> al_filterAvailable;
    GlobalClass globalClass;
    /**
     * Comma-joined names for the row being bound; reset at the start of every bind because the
     * field is shared across rows.
     */
    String display = "";
    /**
     * Selections for the row being bound; replaced on each bind.
     */
    JSONArray jsonArray = new JSONArray();

    public FilterListAdapter(ArrayList<AvailableFilters> al_filterAvailable) {
        this.al_filterAvailable = al_filterAvailable;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_filter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Context taken from the row view, used for the app-wide GlobalClass and for string
        // resources.
        final Context ctx = holder.itemView.getContext();

        globalClass = (GlobalClass) ctx.getApplicationContext();
        display = "";
        AvailableFilters availableFilters = al_filterAvailable.get(position);
        holder.tv_filter.setText(al_filterAvailable.get(position).name);
        // Clears and refills globalClass.al_options so that it holds only this filter's options
        // before the next screen opens. Both branches set the same flag; only the open call
        // differs.
        holder.tv_filter.setOnClickListener(view -> {
            Log.i("items", "onClick: " + al_filterAvailable.get(position).options);
            globalClass.al_options.clear();
            globalClass.al_options.addAll(al_filterAvailable.get(position).options);
            if (al_filterAvailable.get(position).var.equalsIgnoreCase("cat")) {
                ProductListingFragment.filterselectd = "selected";
                DashboardFragment.getInstance().openFilterCategoryTree(al_filterAvailable.get(position).var, al_filterAvailable.get(position).name);
            } else {
                ProductListingFragment.filterselectd = "selected";
                DashboardFragment.getInstance().openFilterCategory(al_filterAvailable.get(position).var, al_filterAvailable.get(position).name);
            }
        });
        ArrayList<Object> al_displayData = new ArrayList<>();
        al_displayData.addAll(al_filterAvailable.get(position).options);
        // Reset before the lookup, so a missing or non-array key leaves an empty array instead of
        // the previous row's selections, which sends the row to its default summary.
        jsonArray = new JSONArray();
        try {
            jsonArray = globalClass.jsonObject.getJSONArray(al_filterAvailable.get(position).var);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shows the saved range string as stored, so Arabic selections read maximum first.
        if (al_filterAvailable.get(position).var.equalsIgnoreCase("price")) {
            if (jsonArray.length() != 0) {
                try {
                    holder.tv_filter_data.setVisibility(View.VISIBLE);
                    holder.tv_filter_data.setText(jsonArray.get(0).toString() + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {

                // Each option overwrites the text, so the last option's bounds are shown. With
                // options spanning 0 to 100 and then 50 to 900, the row reads the second pair.
                if (al_filterAvailable.get(position).options.size() != 0) {
                    for (int i = 0; i < al_filterAvailable.get(position).options.size(); i++) {
                        String defaultprice = al_filterAvailable.get(position).options.get(i).minPrice+ " - " +al_filterAvailable.get(position).options.get(i).maxPrice;
                        Log.i("defaultprice", "onBindViewHolder: " + defaultprice);
                        holder.tv_filter_data.setText(defaultprice);
                    }
                }

            }
        }  else if (al_filterAvailable.get(position).var.equalsIgnoreCase("discount")) {
            // Same as price, using the discount bounds.
            if (jsonArray.length() != 0) {
                try {
                    holder.tv_filter_data.setVisibility(View.VISIBLE);
                    holder.tv_filter_data.setText(jsonArray.get(0).toString() + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {

                if (al_filterAvailable.get(position).options.size() != 0) {
                    for (int i = 0; i < al_filterAvailable.get(position).options.size(); i++) {
                        String defaultdis = al_filterAvailable.get(position).options.get(i).minDiscount +" - " +al_filterAvailable.get(position).options.get(i).maxDiscount ;
                        Log.i("defaultdis", "onBindViewHolder: " + defaultdis);
                        holder.tv_filter_data.setText(defaultdis);
                    }
                }
            }

        }
        else if (al_filterAvailable.get(position).var.equalsIgnoreCase("cat")) {
            // An empty InfiniteListAdapter.sb shows the "all" text. Otherwise the header and sb
            // are joined with ">"; for example, header Men and sb Shirts give "Men>Shirts".
            if (InfiniteListAdapter.sb.length() == 0) {
                holder.tv_filter_data.setText(ctx.getResources().getString(R.string.txt_all));

            } else {
                display = ProductListingFragment.header + ">" + InfiniteListAdapter.sb;
                holder.tv_filter_data.setVisibility(View.VISIBLE);
                holder.tv_filter_data.setText(display);
            }
        } else {
            // Joins the names of matching options with commas, in option order, for example
            // "Red,Blue". Matching here ignores case, unlike the exact match used for row ticks.
            // Selections that match no option show the "all" text.
            if (jsonArray.length() != 0) {
                holder.tv_filter_data.setText(ctx.getResources().getString(R.string.txt_all));
                // Options drive the outer loop, so names appear in option order rather than
                // selection order, and a value saved twice adds its name twice, as in "Red,Red".
                for (int i = 0; i < availableFilters.options.size(); i++) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        try {
                            if (jsonArray.get(j).toString().equalsIgnoreCase(availableFilters.options.get(i).value)) {
                                if (display.equalsIgnoreCase("")) {
                                    display = availableFilters.options.get(i).name;
                                } else {
                                    display = display + "," + availableFilters.options.get(i).name;
                                }
                                holder.tv_filter_data.setVisibility(View.VISIBLE);
                                holder.tv_filter_data.setText(display);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else {
                holder.tv_filter_data.setText(ctx.getResources().getString(R.string.txt_all));

            }
        }

    }

    @Override
    public int getItemCount() {
        return al_filterAvailable.size();
    }

    /**
     * Holds the filter name label and the selection summary label for one row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_filter;
        public TextView tv_filter_data;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_filter = itemView.findViewById(R.id.tv_filter);
            tv_filter_data = itemView.findViewById(R.id.tv_filter_data);

        }

    }

}
