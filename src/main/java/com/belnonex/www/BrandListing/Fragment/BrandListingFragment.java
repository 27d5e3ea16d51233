/*
 * Shows every brand held by the DashboardFragment singleton in a vertical list, using
 * BrandItemAdapter for the rows. The back arrow hands control to the activity's back handling.
 * newInstance stores its values in the fragment's arguments: the instance number under a
 * namespaced key, and the id, featured, brand id, search, product type and "all" strings under
 * short keys.
 */
package com.belnonex.www.BrandListing.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.BrandListing.Adapter.BrandItemAdapter;
import com.belnonex.www.Dashboard.Fragment.BaseFragment;
import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.R;

public class BrandListingFragment extends BaseFragment {

    RecyclerView rv_brands;
    LinearLayoutManager linearLayoutManager;
    BrandItemAdapter brandItemAdapter;
    ImageView iv_back;

    public static BrandListingFragment newInstance(int argsInstance, String gen_id, String configurable_id, String new_arrival, String featured, String most_popular, String search, String brand_id, String all, String product_type) {

        // Stored as arguments rather than fields, so the values survive the fragment being
        // recreated by the system.
        final Bundle arguments = new Bundle();
        arguments.putInt("com.belnonex.www.argsInstance", argsInstance);
        arguments.putString("id", gen_id);
        arguments.putString("featured", featured);
        arguments.putString("brandid", brand_id);
        arguments.putString("search", search);
        arguments.putString("producttype", product_type);
        arguments.putString("all", all);
        final BrandListingFragment fragment = new BrandListingFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // init must run before clickEvent, because clickEvent attaches its listener to iv_back,
        // which init looks up.
        View view = inflater.inflate(R.layout.fragment_brand_listing, container, false);
        init(view);
        clickEvent();
        return view;
    }

    private void clickEvent() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back goes through the activity, so the activity's own back handling decides
                // which screen shows next.
                getActivity().onBackPressed();


            }
        });
    }

    private void init(View view) {

        rv_brands = view.findViewById(R.id.rv_brands);
        iv_back = view.findViewById(R.id.iv_back);

        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_brands.setLayoutManager(linearLayoutManager);

        // The adapter gets the dashboard's al_shop_brands list itself, so the rows show whatever
        // that list holds when the RecyclerView lays out. DashboardFragment.getInstance() must
        // return a live dashboard at this point.
        brandItemAdapter = new BrandItemAdapter(DashboardFragment.getInstance().al_shop_brands, getContext());
        rv_brands.setAdapter(brandItemAdapter);

    }
}
