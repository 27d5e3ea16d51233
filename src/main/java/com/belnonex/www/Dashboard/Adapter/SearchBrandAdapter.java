/*
 * Lists brand matches for the search screen and highlights the current search key inside each
 * brand name. Tapping a row does two things in order. It first points the product listing tab
 * state at the brand's category and opens a product listing filtered by that brand. It then
 * records the brand in one of the SearchFragment instance's two recent-search lists and writes
 * that list to preferences as JSON. Which list and which preference key are used depends on
 * whether the stored language code equals "english", ignoring case.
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
import com.belnonex.www.Dashboard.Model.Brand_search;
import com.belnonex.www.Dashboard.Model.Recent_search;
import com.belnonex.www.ProductListing.Adapter.ProductListTabAdapter;
import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

public class SearchBrandAdapter extends BaseAdapter {
    Context context;
    TextView tv_name;
    LinearLayout ll_search;
    ArrayList<Brand_search> al_brands;
    ConstraintLayout cl_product;
    GlobalClass globalClass;
    /**
     * A field rather than a local, so its value carries over between taps. That is why each tap
     * resets it before the duplicate check.
     */
    String existingLabel = "";

    public SearchBrandAdapter(Context context, ArrayList<Brand_search> al_brands) {
        this.context = context;
        this.al_brands = al_brands;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        globalClass = (GlobalClass) context.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The recycled view is ignored, so each call inflates a new item_list_search row.
        view = inflater.inflate(R.layout.item_list_search, viewGroup, false);


        tv_name = view.findViewById(R.id.tv_search);
        ll_search = view.findViewById(R.id.ll_search);
        cl_product = view.findViewById(R.id.cl_product);

        // The listener looks up al_brands.get(position) when the tap happens, so it uses whatever
        // brand is at that position at that time.
        cl_product.setOnClickListener(view1 -> {
            Log.i("brand", "onClick: " + al_brands.get(position).name);
            // Both static selections are set to the brand's category id before openProductListing
            // runs, so the listing's tab state already points at that category.
            ProductListTabAdapter.isSelected = al_brands.get(position).category_id;
            ProductListingFragment.prod_tab_id = ProductListTabAdapter.isSelected;
            // Besides the category, this passes the current pagination and sort order, the brand
            // id, the flag "1" and the brand name. The other filter arguments are empty strings.
            DashboardFragment.getInstance().openProductListing(al_brands.get(position).category_id, String.valueOf(globalClass.pagination), globalClass.sortBy, "", "", "", al_brands.get(position).id, "1", "", al_brands.get(position).name);
            Gson gson = new Gson();
            Recent_search recent_search = new Recent_search();
            recent_search.label = al_brands.get(position).name;
            recent_search.type = "brand";
            recent_search.type_id = al_brands.get(position).id;
            recent_search.category_id = al_brands.get(position).category_id;
            // existingLabel is reset on every tap. It stays "" unless an existing entry has the same
            // label ignoring case. Only the label is compared, so a category or product with the
            // same name also counts as a duplicate.
            existingLabel = "";
            // Any language code other than "english", including an empty or missing one, uses the
            // second list and the "recentsearchar" key.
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
                if (existingLabel.equalsIgnoreCase("")) {
                    SearchFragment.getInstance().al_recent_search.add(recent_search);
                }
                // The whole list is serialized and committed even when no entry was added, so the
                // stored JSON always matches the list in memory.
                String json = gson.toJson(SearchFragment.getInstance().al_recent_search);
                Log.i("brandclick", "onClick: " + json);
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
        // The highlight is applied when the row is built, using the search key held by the
        // SearchFragment instance at that moment.
        SearchCategoriesAdapter.setSearchTextHighlightSimpleHtml(tv_name, al_brands.get(position).name, SearchFragment.getInstance().search_key);
        return view;
    }

    @Override
    public int getCount() {
        return al_brands.size();
    }

    @Override
    public Object getItem(int i) {
        return al_brands.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
