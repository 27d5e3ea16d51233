/*
 * Feeds a list of CityDataModel entries to a spinner or list view, one text row per city showing
 * its name. getCount sizes the list from the backing ArrayList, and getView inflates or reuses a
 * row and writes the name at that index.
 */
package com.belnonex.www.MyAccount.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnonex.www.MyAccount.Model.CityDataModel;
import com.belnonex.www.R;

import java.util.ArrayList;

public class CitySpinnerAdapter extends BaseAdapter {

    Context context;
    ArrayList<CityDataModel> al_cityDataModelList;
    LayoutInflater inflater;

    public CitySpinnerAdapter(Context context, ArrayList<CityDataModel> al_cityDataModelList) {
        this.context=context;
        this.al_cityDataModelList=al_cityDataModelList;
    }

    @Override
    public int getCount() {
        return al_cityDataModelList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the CityDataModel, so callers read the
        // city from their own list by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        inflater = LayoutInflater.from(context);
        // A null view means there is no row to recycle. The inflated row keeps its ViewHolder in
        // its tag so reuse skips findViewById.
        if (view==null)
        {
            view=inflater.inflate(R.layout.item_list_country_raw,null);
            viewHolder=new ViewHolder();
            viewHolder.tv_city=view.findViewById(R.id.tv_value);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder= (ViewHolder) view.getTag();
        }
        viewHolder.tv_city.setText(al_cityDataModelList.get(position).name);
        return view;
    }

    static class ViewHolder
    {
        TextView tv_city;
    }
}
