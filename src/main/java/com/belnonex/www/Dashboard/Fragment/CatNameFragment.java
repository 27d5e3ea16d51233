/*
 * Shows the sub-category names in a vertical list, using a CatNameAdapter built over the
 * application's al_sub_category list. The fragment publishes itself through a static instance
 * field, set when its view is created. Other code can then reach it and its public adapter through
 * getInstance.
 */
package com.belnonex.www.Dashboard.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Dashboard.Adapter.CatNameAdapter;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;

public class CatNameFragment extends Fragment {

    /**
     * Stays null until init first runs, so getInstance returns null before this fragment's view
     * has been created.
     */
    public static CatNameFragment instance = null;

    RecyclerView rv_cat_name;
    GlobalClass globalClass;
    public CatNameAdapter catNameAdapter;

    public static CatNameFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_cat_name, container, false);

        globalClass = (GlobalClass) requireContext().getApplicationContext();
        init(view);

        return view;
    }

    private void init(View view) {

        instance = this;

        rv_cat_name = view.findViewById(R.id.rv_cat_name);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_cat_name.setLayoutManager(linearLayoutManager);

        // Built from globalClass.al_sub_category as it stands when the view is created.
        catNameAdapter = new CatNameAdapter(globalClass.al_sub_category);
        rv_cat_name.setAdapter(catNameAdapter);
    }
}
