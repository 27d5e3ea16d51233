/*
 * Drives the option screen for one filter category, whose name is matched case-insensitively
 * against "price", "discount" and "cat"; every other name is a multi-select list. Selections live
 * in globalClass.jsonObject as one JSONArray per key, and the range keys hold a single "low-high"
 * string. Each bind reconfigures shared views on the FilterCategoryFragment singleton: range bars
 * and labels for price and discount, and the list with its select-all and clear-all controls
 * otherwise. Row clicks toggle a value through containsArray, while selectAll and clearAll rewrite
 * the whole array and redraw.
 */
package com.belnonex.www.ProductListing.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.ProductListing.Fragment.FilterCategoryFragment;
import com.belnonex.www.ProductListing.Model.FilterOptionData;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FilterCategoriesAdapter extends RecyclerView.Adapter<FilterCategoriesAdapter.MyViewHolder> {
    Context context;
    /**
     * Options shown one per row, and the source of each row's value, code and price or discount
     * bounds.
     */
    ArrayList<FilterOptionData> al_options;
    boolean item_selected = false;
    /**
     * Working copy of the current category's selections. Once loaded with getJSONArray it is the
     * same array stored in globalClass.jsonObject, so put and remove calls here change the stored
     * selections directly. It starts empty and keeps its last value when a lookup fails.
     */
    public JSONArray jsonArray= new JSONArray();
    GlobalClass globalClass;
    String categoryname;
    public static String finalstorevalue="";
    /**
     * Start value for the low price thumb when the saved low equals the maximum; setminvaluedis
     * plays the same role for discount.
     */
    float setminvalueprice;
    float setminvaluedis;
    /**
     * categoryname selects the branch in onBindViewHolder and is also the key read from
     * globalClass.jsonObject.
     */
    public FilterCategoriesAdapter(Context context, ArrayList<FilterOptionData> al_options,String categoryname) {
        this.context=context;
        this.al_options=al_options;
        this.categoryname=categoryname;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_filter_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Set on every bind. containsArray, selectAll and clearAll read this field, so they depend
        // on a bind having run first.
        globalClass = (GlobalClass) context.getApplicationContext();
        holder.tv_filter_categories.setText(al_options.get(position).name);

        // Price mode hides the list and shows the price bar. The bar and labels belong to the
        // fragment, so every bound row reapplies them with its own bounds.
        if(categoryname.equalsIgnoreCase("price")){
            FilterCategoryFragment.getInstance().rv_filter_categories.setVisibility(View.GONE);
            FilterCategoryFragment.getInstance().discount_bar.setVisibility(View.GONE);
            FilterCategoryFragment.getInstance().tv_min_discount.setVisibility(View.GONE);
            FilterCategoryFragment.getInstance().tv_max_discount.setVisibility(View.GONE);
            FilterCategoryFragment.getInstance().price_bar.setVisibility(View.VISIBLE);
            FilterCategoryFragment.getInstance().tv_min_price.setVisibility(View.VISIBLE);
            FilterCategoryFragment.getInstance().tv_max_price.setVisibility(View.VISIBLE);
            try {
                // Throws when the key is absent or is not an array. The exception is only printed,
                // so jsonArray keeps what it held before (empty on first use) and the default
                // range is shown.
                jsonArray = globalClass.jsonObject.getJSONArray(categoryname);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(jsonArray.length()!=0){
                try {
                    String value = jsonArray.getString(0);
                    // Stored ranges are "low-high" text, or "high-low" for "ar" (see the listener
                    // below), so the lower number is taken first; for example, "100-500" and
                    // "500-100" both split into "100" and "500". The value must contain a dash, or
                    // splited[1] is out of range.
                    String[] splited = value.split("-");
                    if (Float.parseFloat(splited[0]) > Float.parseFloat(splited[1])) {
                        splited = new String[]{splited[1], splited[0]};
                    }
                    // Exact float comparison. With maxPrice 500 and a saved "500-500", the low
                    // start becomes 499.999 and the high start 500; any other saved range is
                    // applied as parsed.
                    if (al_options.get(position).maxPrice==Float.parseFloat(splited[0])){
                        // keep the start thumb just below the maximum when both are equal
                        setminvalueprice = al_options.get(position).maxPrice - (float)0.001;
                        FilterCategoryFragment.getInstance().price_bar.setMinStartValue(setminvalueprice).setMaxStartValue(Float.parseFloat(splited[1])).setMinValue(al_options.get(position).minPrice).setMaxValue(al_options.get(position).maxPrice).setDataType(2).apply();

                    }
                    else {
                        FilterCategoryFragment.getInstance().price_bar.setMinStartValue(Float.parseFloat(splited[0])).setMaxStartValue(Float.parseFloat(splited[1])).setMinValue(al_options.get(position).minPrice).setMaxValue(al_options.get(position).maxPrice).setDataType(2).apply();

                    }
                    // Labels show the saved text, not the nudged start value, so a 500-500 range
                    // still reads 500 and 500.
                    FilterCategoryFragment.getInstance().tv_min_price.setText(splited[0] );
                    FilterCategoryFragment.getInstance().tv_max_price.setText(splited[1]  );

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                // Nothing is saved, so both thumbs start at the option's full minPrice to maxPrice
                // span.
                FilterCategoryFragment.getInstance().price_bar.setMinStartValue(al_options.get(position).minPrice).setMaxStartValue(al_options.get(position).maxPrice).setMinValue(al_options.get(position).minPrice).setMaxValue(al_options.get(position).maxPrice).setDataType(2).apply();

                FilterCategoryFragment.getInstance().tv_min_price.setText(al_options.get(position).minPrice  +  "");
                FilterCategoryFragment.getInstance().tv_max_price.setText(al_options.get(position).maxPrice  +  "");
            }
            // Replaces any listener set by an earlier bind. On release it drops the first saved
            // entry, shows the new bounds and appends the new range, so a saved range is replaced
            // rather than added to.
            FilterCategoryFragment.getInstance().price_bar.setOnRangeSeekbarFinalValueListener((minValue, maxValue) -> {
                try {
                    jsonArray = globalClass.jsonObject.getJSONArray(categoryname);
                    jsonArray.remove(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                FilterCategoryFragment.getInstance().tv_min_price.setText(minValue + "" );
                FilterCategoryFragment.getInstance().tv_max_price.setText(maxValue + "" );

                try {
                    // Arabic stores the maximum before the minimum, the reverse of the min-max
                    // order used otherwise; the bind step swaps the parts back when the first is
                    // larger.
                    if (globalClass.languageCode.equalsIgnoreCase("ar")) {
                        jsonArray.put(String.valueOf(maxValue) + "-" + String.valueOf(minValue));
                    }
                    else{
                        jsonArray.put(String.valueOf(minValue) + "-" + String.valueOf(maxValue));
                    }
                    // The range is written back under the option's code, while reads use
                    // categoryname, so the saved range is only found again when the two keys are
                    // equal.
                    globalClass.jsonObject.put(al_options.get(position).code, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            });
        }
        else if(categoryname.equalsIgnoreCase("cat")){
            FilterCategoryFragment.getInstance().rv_filter_categories.setVisibility(View.GONE);
            FilterCategoryFragment.getInstance().price_bar.setVisibility(View.GONE);
            FilterCategoryFragment.getInstance().tv_min_price.setVisibility(View.GONE);
            FilterCategoryFragment.getInstance().tv_max_price.setVisibility(View.GONE);
            FilterCategoryFragment.getInstance().discount_bar.setVisibility(View.GONE);
            FilterCategoryFragment.getInstance().tv_min_discount.setVisibility(View.GONE);
            FilterCategoryFragment.getInstance().tv_max_discount.setVisibility(View.GONE);
            try {
                jsonArray = globalClass.jsonObject.getJSONArray(categoryname);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(categoryname.equalsIgnoreCase("discount")){
            FilterCategoryFragment.getInstance().rv_filter_categories.setVisibility(View.GONE);
            FilterCategoryFragment.getInstance().price_bar.setVisibility(View.GONE);
            FilterCategoryFragment.getInstance().tv_min_price.setVisibility(View.GONE);
            FilterCategoryFragment.getInstance().tv_max_price.setVisibility(View.GONE);
            FilterCategoryFragment.getInstance().discount_bar.setVisibility(View.VISIBLE);
            FilterCategoryFragment.getInstance().tv_min_discount.setVisibility(View.VISIBLE);
            FilterCategoryFragment.getInstance().tv_max_discount.setVisibility(View.VISIBLE);
            try {
                jsonArray = globalClass.jsonObject.getJSONArray(categoryname);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The saved discount range is split and ordered low first, as for price.
            if(jsonArray.length()!=0){
                try {
                    String value = jsonArray.getString(0);
                    String[] splited = value.split("-");
                    if (Float.parseFloat(splited[0]) > Float.parseFloat(splited[1])) {
                        splited = new String[]{splited[1], splited[0]};
                    }

                    Log.i("olddis", "onBindViewHolder: "+al_options.get(position).minDiscount+al_options.get(position).maxDiscount);

                    // Same nudge as price: with maxDiscount 70 and a saved "70-70", the low start
                    // becomes 69.999.
                    if (al_options.get(position).maxDiscount==Float.parseFloat(splited[0])){
                        // keep the start thumb just below the maximum when both are equal
                        setminvaluedis = al_options.get(position).maxDiscount - (float)0.001;
                        FilterCategoryFragment.getInstance().discount_bar.setMinValue(al_options.get(position).minDiscount).setMaxValue(al_options.get(position).maxDiscount).setMinStartValue(setminvaluedis).setMaxStartValue(Float.parseFloat(splited[1])).setDataType(2).apply();

                    }
                    else {
                        FilterCategoryFragment.getInstance().discount_bar.setMinValue(al_options.get(position).minDiscount).setMaxValue(al_options.get(position).maxDiscount).setMinStartValue(Float.parseFloat(splited[0])).setMaxStartValue(Float.parseFloat(splited[1])).setDataType(2).apply();

                    }

                    FilterCategoryFragment.getInstance().tv_min_discount.setText(splited[0] );
                    FilterCategoryFragment.getInstance().tv_max_discount.setText(splited[1] );

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                // Nothing is saved, so both thumbs start at the full discount span.
                FilterCategoryFragment.getInstance().discount_bar.setMinStartValue(al_options.get(position).minDiscount).setMaxStartValue(al_options.get(position).maxDiscount).setMinValue(al_options.get(position).minDiscount).setMaxValue(al_options.get(position).maxDiscount).setDataType(2).apply();

                FilterCategoryFragment.getInstance().tv_min_discount.setText(al_options.get(position).minDiscount +  "");
                FilterCategoryFragment.getInstance().tv_max_discount.setText(al_options.get(position).maxDiscount  +  "");
            }
            // Same replace-on-release as price, but the range is built by joining the Number
            // values directly and is stored under the option's code.
            FilterCategoryFragment.getInstance().discount_bar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                @Override
                public void finalValue(Number minValue, Number maxValue) {
                    try {
                        jsonArray = globalClass.jsonObject.getJSONArray(categoryname);
                        jsonArray.remove(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    FilterCategoryFragment.getInstance().tv_min_discount.setText(minValue + "" );
                    FilterCategoryFragment.getInstance().tv_max_discount.setText(maxValue + "" );
                    try {
                        if (globalClass.languageCode.equalsIgnoreCase("ar")) {
                            jsonArray.put(maxValue + "-"+minValue);
                        }
                        else {
                            jsonArray.put(minValue + "-"+maxValue);

                        }globalClass.jsonObject.put(al_options.get(position).code, jsonArray);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        else{
            FilterCategoryFragment.getInstance().rv_filter_categories.setVisibility(View.VISIBLE);
            FilterCategoryFragment.getInstance().price_bar.setVisibility(View.GONE);
            FilterCategoryFragment.getInstance().tv_min_price.setVisibility(View.GONE);
            FilterCategoryFragment.getInstance().tv_max_price.setVisibility(View.GONE);
            FilterCategoryFragment.getInstance().discount_bar.setVisibility(View.GONE);
            FilterCategoryFragment.getInstance().tv_min_discount.setVisibility(View.GONE);
            FilterCategoryFragment.getInstance().tv_max_discount.setVisibility(View.GONE);
            if (jsonArray.length()==0) {
                for (int i=0; i<al_options.size();i++) {
                    holder.iv_filter_selected.setVisibility(View.INVISIBLE);
                }
                }
            try {
                // The saved array is loaded only when the working copy is empty, so an array left
                // by an earlier bind or click is reused. A row is ticked when any saved string
                // equals its value exactly; for example, saved ["red","blue"] ticks the "blue"
                // row.
                if (jsonArray.length()==0) {
                    jsonArray = globalClass.jsonObject.getJSONArray(categoryname);
                }
                // Reset first, because recycled holders keep the tick of the row they showed
                // before.
                holder.iv_filter_selected.setVisibility(View.INVISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        if (jsonArray.getString(i).equals(al_options.get(position).value)) {
                            holder.iv_filter_selected.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty selection offers select-all; any selection offers clear-all instead.
            if(jsonArray.length()==0){
                holder.iv_filter_selected.setVisibility(View.INVISIBLE);
                FilterCategoryFragment.getInstance().ll_select_all.setVisibility(View.VISIBLE);
                FilterCategoryFragment.getInstance().ll_clear_all.setVisibility(View.GONE);

            }
            else {
                FilterCategoryFragment.getInstance().ll_select_all.setVisibility(View.GONE);
                FilterCategoryFragment.getInstance().ll_clear_all.setVisibility(View.VISIBLE);
            }

            if (jsonArray.length()!=0){
                FilterCategoryFragment.getInstance().ll_select_all.setVisibility(View.GONE);
                FilterCategoryFragment.getInstance().ll_clear_all.setVisibility(View.VISIBLE);

            }
            else {
                FilterCategoryFragment.getInstance().ll_select_all.setVisibility(View.VISIBLE);
                FilterCategoryFragment.getInstance().ll_clear_all.setVisibility(View.GONE);

            }

            // Toggles this row. containsArray removes the value and returns true if it was saved.
            // Otherwise the value is appended, stored under categoryname and mirrored to
            // globalClass.selectedData. The fragment's buttons are then recomputed from the new
            // length.
            holder.ll_filter_categories.setOnClickListener(view -> {
                if(containsArray(position))
                {
                    holder.iv_filter_selected.setVisibility(View.INVISIBLE);
                }
                else {
                    jsonArray.put(al_options.get(position).value);
                    try {
                        globalClass.jsonObject.put(categoryname,jsonArray);
                        globalClass.selectedData=jsonArray;

                        Log.i("DisplayString", "onClick: "+globalClass.jsonObject+jsonArray);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    holder.iv_filter_selected.setVisibility(View.VISIBLE);

                }
                if(jsonArray.length()==0){
                    FilterCategoryFragment.getInstance().ll_select_all.setVisibility(View.VISIBLE);
                    FilterCategoryFragment.getInstance().ll_clear_all.setVisibility(View.GONE);

                }
                else {
                    FilterCategoryFragment.getInstance().ll_select_all.setVisibility(View.GONE);
                    FilterCategoryFragment.getInstance().ll_clear_all.setVisibility(View.VISIBLE);

                }

            });
        }


    }

    /**
     * Reports whether this row's value was saved and removes it as a side effect. For keys other
     * than "cat", only the first exact match is removed, so ["red","red"] becomes ["red"] and true
     * is returned. For "cat" it drops the first entry and returns false. Any exception is logged
     * and false is returned.
     */
    public boolean containsArray(int position) {
        try {
            if (jsonArray.length() == 0) {
                jsonArray = globalClass.jsonObject.getJSONArray(categoryname);
            }
            if(categoryname.equalsIgnoreCase("cat")) {
                if ( jsonArray.length() > 0) {
                    jsonArray.remove(0);
                    return false;
                }
            }
            else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        if (jsonArray.getString(i).equals(al_options.get(position).value)) {
                            jsonArray.remove(i);
                            return true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            Log.i("Exception", "containsArray: "+e.getMessage());
        }

        return false;
    }

    /**
     * Appends every option value and stores the array under categoryname. Values already saved are
     * not skipped, so a row that was ticked appears twice afterwards. notifyDataSetChanged rebinds
     * the rows to show the ticks.
     */
    public void selectAll() {
        for (int i=0; i<al_options.size();i++) {
            jsonArray.put(al_options.get(i).value);
        }
        try {
            globalClass.jsonObject.put(categoryname,jsonArray);
            Log.e("jsonurl", globalClass.jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the working copy with a new empty array and stores that, so later clicks build on
     * the fresh array. Rows are rebound to clear their ticks.
     */
    public void clearAll() {
        jsonArray=new JSONArray();
        try {
            globalClass.jsonObject.put(categoryname,jsonArray);
            Log.e("jsonurl", globalClass.jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();

    }
    @Override
    public int getItemCount() {
        return al_options.size();
    }

    /**
     * Caches the row's name label, tick image and clickable container, looked up once per inflated
     * view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_filter_categories;
        ImageView iv_filter_selected;
        LinearLayout ll_filter_categories;
        public View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_filter_categories = itemView.findViewById(R.id.tv_filter_categories);
            iv_filter_selected = itemView.findViewById(R.id.iv_filter_selected);
            ll_filter_categories = itemView.findViewById(R.id.ll_filter_categories);
        }


    }

}
