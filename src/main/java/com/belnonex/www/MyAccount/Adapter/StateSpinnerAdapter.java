/*
 * Adapts a list of RegionsDataModel entries to a spinner or list view, one text row per region
 * showing its name, using the same row layout as the country and city spinners.
 */
package com.belnonex.www.MyAccount.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnonex.www.MyAccount.Model.RegionsDataModel;
import com.belnonex.www.R;

import java.util.ArrayList;

public class StateSpinnerAdapter extends BaseAdapter {

    Context context;
    ArrayList<RegionsDataModel> al_regionsDataModelList;
    LayoutInflater inflater;

    public StateSpinnerAdapter(Context context, ArrayList<RegionsDataModel> al_regionsDataModelList) {
        this.context=context;
        this.al_regionsDataModelList=al_regionsDataModelList;
    }

    @Override
    public int getCount() {
        return al_regionsDataModelList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the region. getItemId gives 0 for all rows, so selections map
        // back to al_regionsDataModelList by index.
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
        // Inflates and tags a new row only when none is recycled. Otherwise the ViewHolder stored
        // in the tag gives the TextView directly.
        if (view==null)
        {
            view=inflater.inflate(R.layout.item_list_country_raw,null);
            viewHolder=new ViewHolder();
            viewHolder.tv_state=view.findViewById(R.id.tv_value);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder= (ViewHolder) view.getTag();
        }
        viewHolder.tv_state.setText(al_regionsDataModelList.get(position).name);
        return view;
    }

    static class ViewHolder
    {
        TextView tv_state;
    }
}
