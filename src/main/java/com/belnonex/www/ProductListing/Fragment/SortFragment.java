/*
 * Shows the sort options in a vertical list backed by the al_sort list owned by
 * ProductListingFragment, and closes the sort and filter panels when the background is tapped.
 * init hands that list straight to SortAdapter, so ProductListingFragment.getInstance() must
 * return a live fragment before this view is created.
 */
package com.belnonex.www.ProductListing.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.ProductListing.Adapter.SortAdapter;
import com.belnonex.www.R;

@SuppressWarnings("All")
public class SortFragment extends Fragment implements View.OnClickListener {
    RecyclerView rv_sort;
    LinearLayoutManager linearLayoutManagersort;
    SortAdapter sortAdapter;
    ConstraintLayout constraintLayout;
    TextView tv_sort_label;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sort, container, false);
        init(view);
        onClickEvent();
        return view;
    }

    private void onClickEvent() {
        constraintLayout.setOnClickListener(this);
    }

    private void init(View view) {
        rv_sort = view.findViewById(R.id.rv_sort);
        constraintLayout = view.findViewById(R.id.constraintLayout);
        tv_sort_label = view.findViewById(R.id.tv_sort_label);
        linearLayoutManagersort = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        rv_sort.setLayoutManager(linearLayoutManagersort);
        sortAdapter= new SortAdapter(ProductListingFragment.getInstance().al_sort);
        rv_sort.setAdapter(sortAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.constraintLayout:
                // Acts only while the sort panel is visible, and hides the filter panel too, so
                // both overlays close together.
                if (ProductListingFragment.getInstance().frm_sort.getVisibility() == View.VISIBLE){
                    ProductListingFragment.getInstance().frm_sort.setVisibility(View.GONE);
                    ProductListingFragment.getInstance().frm_filter.setVisibility(View.GONE);
                }
                break;
        }
    }
}
