/*
 * Adapts a list of CountriesDataModel entries to a spinner or list view, one text row per country
 * showing its lable field. getView reuses a recycled row when it is given one and inflates a new
 * row otherwise.
 */
package com.belnonex.www.MyAccount.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnonex.www.MyAccount.Model.CountriesDataModel;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;

import java.util.ArrayList;

public class CountrySpinnerAdapter extends BaseAdapter {
    Context context;
    ArrayList<CountriesDataModel> al_str_country;
    LayoutInflater inflater;
    GlobalClass globalClass;
    Checkconnectivity checkconnectivity;

    public CountrySpinnerAdapter(Context context, ArrayList<CountriesDataModel> al_str_country) {
        this.context=context;
        this.al_str_country=al_str_country;
    }

    @Override
    public int getCount() {
        return al_str_country.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself rather than the model, and getItemId returns 0 for every row,
        // so selections have to be mapped back to al_str_country by position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        inflater = LayoutInflater.from(context);
        globalClass= (GlobalClass) context.getApplicationContext();

        // New rows are inflated without a parent and store their ViewHolder in the tag. Recycled
        // rows get it back from the tag.
        if (view==null)
        {
            view=inflater.inflate(R.layout.item_list_country_raw,null);
            viewHolder=new ViewHolder();
            viewHolder.tv_country=view.findViewById(R.id.tv_value);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder= (ViewHolder) view.getTag();
        }

        viewHolder.tv_country.setText(al_str_country.get(i).lable);
        return view;
    }


    static class ViewHolder
    {
        TextView tv_country;
    }
}
