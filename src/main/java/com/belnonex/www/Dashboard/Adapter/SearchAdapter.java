/*
 * Fills a list of search results, one row per model item, showing its name and loading its image
 * with Glide. The list passed to the constructor is read directly for every row, count and item
 * lookup.
 */
package com.belnonex.www.Dashboard.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnonex.www.Dashboard.Model.SearchDetailDataModel;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {
    Context context;
    /**
     * These view fields are reassigned on every getView call, so they only ever hold the views of
     * the row built most recently.
     */
    TextView tv_name;
    ImageView iv_item;
    LinearLayout ll_search;
    ArrayList<SearchDetailDataModel> searchDetailDataModelArrayList;
    GlobalClass globalClass;

    public SearchAdapter(Context context, ArrayList<SearchDetailDataModel> searchDetailDataModelArrayList) {
        this.context = context;
        this.searchDetailDataModelArrayList = searchDetailDataModelArrayList;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        globalClass = (GlobalClass) context.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The recycled view passed in is replaced, so every call inflates a new row from
        // list_search.
        view = inflater.inflate(R.layout.list_search, viewGroup, false);


        tv_name = view.findViewById(R.id.tv_search);
        iv_item = view.findViewById(R.id.iv_search);
        ll_search = view.findViewById(R.id.ll_search);


        tv_name.setText(searchDetailDataModelArrayList.get(position).name);
        // If the layout has no iv_search view, the row is shown without an image.
        if (iv_item != null) {
            Glide
                    .with(context)
                    .load(searchDetailDataModelArrayList.get(position).image)
                    .into(iv_item);
        }
        return view;
    }

    @Override
    public int getCount() {
        return searchDetailDataModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return searchDetailDataModelArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so ids are not stable if the list changes.
        return i;
    }
}
