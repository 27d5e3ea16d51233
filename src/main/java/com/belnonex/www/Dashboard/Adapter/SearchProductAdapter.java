/*
 * Lists product matches for the search screen and highlights the search key in each product name.
 * Tapping a row opens that product's detail screen by SKU and name. It then records a "product"
 * entry in the recent-search list for the current language and commits the list as JSON, under
 * "recentsearch" when the language code is "english" and "recentsearchar" otherwise. Unlike the
 * brand and category rows, a tap here does not touch the product listing tab state.
 */
package com.belnonex.www.Dashboard.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.Dashboard.Fragment.SearchFragment;
import com.belnonex.www.Dashboard.Model.Products;
import com.belnonex.www.Dashboard.Model.Recent_search;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

public class SearchProductAdapter extends BaseAdapter {
    Context context;
    TextView tv_name;
    LinearLayout ll_search;
    ArrayList<Products> al_products;
    ConstraintLayout cl_product;
    GlobalClass globalClass;
    /**
     * Reset at the start of each tap, because as a field it would otherwise keep the label found
     * by an earlier tap.
     */
    String existingLabel = "";


    public SearchProductAdapter(Context context, ArrayList<Products> al_products) {
        this.context = context;
        this.al_products = al_products;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        globalClass = (GlobalClass) context.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new item_list_search row rather than reusing the view passed in.
        view = inflater.inflate(R.layout.item_list_search, viewGroup, false);


        tv_name = view.findViewById(R.id.tv_search);
        ll_search = view.findViewById(R.id.ll_search);
        cl_product = view.findViewById(R.id.cl_product);

        // The product is looked up by position when the tap happens, not when the row is built.
        cl_product.setOnClickListener(view1 -> {
            Gson gson = new Gson();
            Log.i("product", "onClick: " + al_products.get(position).name);
            // Navigation happens before the recent search is recorded, so the entry is saved even
            // after the detail screen has been requested.
            DashboardFragment.getInstance().openProductDetail(al_products.get(position).sku, al_products.get(position).name);
            Recent_search recent_search = new Recent_search();
            recent_search.label = al_products.get(position).name;
            recent_search.type = "product";
            // For products, type_id holds the SKU, and category_id is left empty.
            recent_search.type_id = al_products.get(position).sku;
            recent_search.category_id = "";
            // existingLabel stays "" unless an existing entry has the same label ignoring case, and
            // then nothing is added. The comparison ignores the entry type.
            existingLabel = "";
            // The language code decides which list is searched and written. Codes other than
            // "english", compared ignoring case, use the second list and the "recentsearchar" key.
            if (Objects.requireNonNull(GlobalClass.preferences.getString("languagecode", "")).equalsIgnoreCase("english")) {
                if (SearchFragment.getInstance().al_recent_search.size() > 0) {
                    for (int i = 0; i < SearchFragment.getInstance().al_recent_search.size(); i++) {
                        if (SearchFragment.getInstance().al_recent_search.get(i).label.equalsIgnoreCase(recent_search.label)) {
                            existingLabel = SearchFragment.getInstance().al_recent_search.get(i).label;
                            break;
                        } else {
                            Log.i("alreadyselected", "onTagClick: " + SearchFragment.getInstance().al_recent_search.get(i).label);
                        }
                    }
                }
                // A new entry is appended at the end, so the list keeps the order in which the
                // searches were first made.
                if (existingLabel.equalsIgnoreCase("")) {
                    SearchFragment.getInstance().al_recent_search.add(recent_search);
                }
                // The list is serialized in full and committed on every tap, even when the label
                // was already present.
                String json = gson.toJson(SearchFragment.getInstance().al_recent_search);
                GlobalClass.editor.putString("recentsearch", json);
                GlobalClass.editor.commit();
            } else {
                if (SearchFragment.getInstance().al_recent_search_ar.size() > 0) {
                    for (int i = 0; i < SearchFragment.getInstance().al_recent_search_ar.size(); i++) {
                        if (SearchFragment.getInstance().al_recent_search_ar.get(i).label.equalsIgnoreCase(recent_search.label)) {
                            existingLabel = SearchFragment.getInstance().al_recent_search_ar.get(i).label;
                            break;
                        } else {
                            Log.i("alreadyselected", "onTagClick: " + SearchFragment.getInstance().al_recent_search_ar.get(i).label);
                        }
                    }
                }
                if (existingLabel.equalsIgnoreCase("")) {
                    SearchFragment.getInstance().al_recent_search_ar.add(recent_search);
                }
                String json = gson.toJson(SearchFragment.getInstance().al_recent_search_ar);
                GlobalClass.editor.putString("recentsearchar", json);
                GlobalClass.editor.commit();
                Log.i("arabic", "onTagClick: " + GlobalClass.preferences.getString("recentsearchar", ""));
            }

        });

        // The highlight uses SearchFragment's search key as it is when this row is built.
        SearchCategoriesAdapter.setSearchTextHighlightSimpleHtml(tv_name, al_products.get(position).name, SearchFragment.getInstance().search_key);
        return view;
    }

    @Override
    public int getCount() {
        return al_products.size();
    }

    @Override
    public Object getItem(int i) {
        return al_products.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
