/*
 * Lists category matches for the search screen and provides the static helper that the brand and
 * product search adapters also use to highlight the search key. Tapping a category first points
 * the product listing tab state at that category and opens its listing with no brand filter. It
 * then adds a "category" entry to the recent-search list for the current language, unless that
 * label is already there, and commits the list as JSON under "recentsearch" or "recentsearchar".
 */
package com.belnonex.www.Dashboard.Adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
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
import com.belnonex.www.Dashboard.Model.Categories_search;
import com.belnonex.www.Dashboard.Model.Recent_search;
import com.belnonex.www.ProductListing.Adapter.ProductListTabAdapter;
import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;

public class SearchCategoriesAdapter extends BaseAdapter {
    Context context;
    TextView tv_name;
    LinearLayout ll_search;
    ArrayList<Categories_search> al_categories;
    ConstraintLayout cl_product;
    GlobalClass globalClass;
    String existingLabel = "";

    public SearchCategoriesAdapter(Context context, ArrayList<Categories_search> al_categories) {
        this.context = context;
        this.al_categories = al_categories;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        globalClass = (GlobalClass) context.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.item_list_search, viewGroup, false);


        tv_name = view.findViewById(R.id.tv_search);
        ll_search = view.findViewById(R.id.ll_search);
        cl_product = view.findViewById(R.id.cl_product);

        // Highlighting happens before the listener is attached. Neither step depends on the other.
        setSearchTextHighlightSimpleHtml(tv_name,al_categories.get(position).name,SearchFragment.getInstance().search_key);

        cl_product.setOnClickListener(view1 -> {
            Log.i("catgory", "onClick: " + al_categories.get(position).name);
            // The category's own id becomes both the selected product tab and the listing tab id.
            ProductListTabAdapter.isSelected = al_categories.get(position).id;
            ProductListingFragment.prod_tab_id = ProductListTabAdapter.isSelected;
            // Compared with the brand call, the brand id and name are empty strings and the flag
            // is "0".
            DashboardFragment.getInstance().openProductListing(al_categories.get(position).id, String.valueOf(globalClass.pagination), globalClass.sortBy, "", "", "", "", "0", "", "");
            Gson gson = new Gson();
            Recent_search recent_search = new Recent_search();
            recent_search.type = "category";
            recent_search.type_id = al_categories.get(position).id;
            // A category entry leaves category_id empty. The category is identified by type_id
            // instead.
            recent_search.category_id = "";
            recent_search.label = al_categories.get(position).name;
            // existingLabel stays "" unless an existing entry has the same label ignoring case, and
            // then nothing is added. Labels from brands and products are compared too.
            existingLabel = "";
            // Any code other than "english", compared ignoring case, selects the second list and
            // its "recentsearchar" key.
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
                // The list is saved on every tap, whether or not the new entry was added.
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
        return view;
    }

    @Override
    public int getCount() {
        return al_categories.size();
    }

    @Override
    public Object getItem(int i) {
        return al_categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Wraps each case-insensitive match of the search key in HTML colour markup and shows the
     * parsed result in the TextView. If anything inside the try throws, the TextView shows
     * completeText as a plain string instead.
     */
    public static void setSearchTextHighlightSimpleHtml(TextView textView, String completeText,
                                                        String searchTextString) {
        // Apostrophes are removed from the key before matching, so a key of "men's" searches for
        // "mens". A null key throws here, outside the try, so the exception reaches the caller.
        searchTextString = searchTextString.replace("'","");
        try {
            // The search text is matched literally, not as a regular expression
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // For example, "Red Shoes" with key "sh" becomes "Red " + span + "Sh" + closing
                // tags + "oes". $1 keeps the matched text's original case. An empty key matches
                // the empty string at every position, so empty markup is inserted there and no
                // characters are coloured.
                completeText = completeText.replaceAll("(?i)(" + Pattern.quote(searchTextString) + ")",
                        "<span style=\"background-color:#D2E4F7;\"><font color='#000000'>$1</font></span>");
                textView.setText(Html.fromHtml(completeText, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
            } else {
                // Below Android N the one-argument fromHtml is used, and the match is coloured red
                // rather than black.
                completeText = completeText.replaceAll("(?i)(" + Pattern.quote(searchTextString) + ")",
                        "<span style=\"background-color:'#D2E4F7';\"><font color='red'>$1</font></span>");
                textView.setText(Html.fromHtml(completeText), TextView.BufferType.SPANNABLE);
            }
        } catch (Exception e) {
            // If the exception came from the parsing or setText step, completeText already holds
            // the inserted markup at this point.
            textView.setText(completeText);
        }
    }
}
