/*
 * Shows the option list for one filter category and lets the user select or clear all of it before
 * going back. init reads the category name and label from the arguments, sets the header and binds
 * a FilterCategoriesAdapter to the shared globalClass.al_options list. The select-all and
 * clear-all rows call that adapter's selectAll and clearAll. Leaving through the back icon
 * restarts the shared InfiniteListAdapter label builder, while the view-items button keeps it.
 * When the fragment detaches it notifies FilterFragment, and when it is destroyed it empties the
 * shared options list.
 */
package com.belnonex.www.ProductListing.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Dashboard.Fragment.BaseFragment;
import com.belnonex.www.ProductListing.Adapter.FilterCategoriesAdapter;
import com.belnonex.www.ProductListing.Adapter.InfiniteListAdapter;
import com.belnonex.www.ProductListing.Model.FilterCategoryMainModel;
import com.belnonex.www.ProductListing.Model.SubCategory;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterCategoryFragment extends BaseFragment implements View.OnClickListener {

    public static String stringFilter = "";
    ImageView iv_back;
    public CrystalRangeSeekbar price_bar,discount_bar;
    public TextView tv_min_price,tv_max_price,tv_min_discount,tv_max_discount;
    public TextView tv_head,tv_done;
    Button btn_viewitem;
    public LinearLayout ll_select_all,ll_clear_all;
    public String categoryname;
    public String catlabel;
    LinearLayoutManager linearLayoutManager;
    public RecyclerView rv_filter_categories;
    ArrayList<SubCategory> al_sub_category;
    InfiniteListAdapter infiniteListAdapter;
    public static FilterCategoryFragment instance;
    public FilterCategoriesAdapter filterItemAdapter;
    GlobalClass globalClass;
    ProgressDialogFragment progressDialogFragment;
    Checkconnectivity checkconnectivity;

    public FilterCategoryFragment() {
    }

    /**
     * Uses the same argument keys as CategoryTreeFragment: "catname" is handed to the options
     * adapter and "catlabelname" becomes the header.
     */
    public static FilterCategoryFragment newInstance(int argsInstance,String categoryname, String catlabel) {
        Bundle b=new Bundle();
        b.putInt("com.belnonex.www.argsInstance", argsInstance);

        b.putString("catname", categoryname);
        b.putString("catlabelname", catlabel);

        FilterCategoryFragment fragment = new FilterCategoryFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_filter_category, container, false);
        // init runs first because onClickEvent uses views and the adapter that init creates.
        init(view);
        onClickEvent();
        return view;
    }

    private void onClickEvent() {
        iv_back.setOnClickListener(this);
        btn_viewitem.setOnClickListener(this);
        // These handlers use filterItemAdapter, which init has already created by the time
        // onClickEvent runs.
        ll_select_all.setOnClickListener(view -> {
            filterItemAdapter.selectAll();
        });
        ll_clear_all.setOnClickListener(view -> {
            filterItemAdapter.clearAll();
        });
    }

    private void init(View view) {
        instance=this;
        globalClass=((GlobalClass)getContext().getApplicationContext());
        rv_filter_categories = view.findViewById(R.id.rv_filter_categories);
        price_bar = view.findViewById(R.id.price_bar);
        tv_min_price = view.findViewById(R.id.tv_min_price);
        tv_max_price = view.findViewById(R.id.tv_max_price);
        discount_bar = view.findViewById(R.id.discount_bar);
        tv_min_discount = view.findViewById(R.id.tv_min_discount);
        tv_max_discount = view.findViewById(R.id.tv_max_discount);
        ll_select_all = view.findViewById(R.id.ll_select_all);
        ll_clear_all = view.findViewById(R.id.ll_clear_all);
        iv_back = view.findViewById(R.id.iv_back);
        tv_head = view.findViewById(R.id.tv_head);
        btn_viewitem = view.findViewById(R.id.btn_viewitem);
        al_sub_category = new ArrayList<>();
        // categoryname is passed to the options adapter below and logged again in onResume.
        categoryname=getArguments().getString("catname");
        catlabel=getArguments().getString("catlabelname");
        tv_head.setText(catlabel);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        rv_filter_categories.setLayoutManager(linearLayoutManager);
        // The adapter receives the shared globalClass.al_options list itself. Changes to that
        // list, including the clear in onDestroy, show up in this adapter.
        filterItemAdapter = new FilterCategoriesAdapter(getContext(),globalClass.al_options,categoryname);
        rv_filter_categories.setAdapter(filterItemAdapter);
    }

    /**
     * Returns the static instance set in init, or null before any view has been created.
     */
    public static FilterCategoryFragment getInstance() {
        return instance;
    }

    /**
     * Queries the filter-category service with the same parameters as CategoryTreeFragment and
     * rebuilds al_sub_category with the main category first, followed by its subcategories. Unlike
     * that version, it neither copies the rows into the application object nor sets is_parent
     * flags.
     */
    public void onFilterCategoryApiCall(String language, String tabid, String search, String key) {
        WebServices services = ServiceGenerator.createService(WebServices.class);
        Call<FilterCategoryMainModel> call = services.filterCategoryApi("Bearer " + GlobalClass.preferences.getString("apitoken",""), "XMLHttpRequest",language,tabid,"",search,key);
        call.enqueue(new Callback<FilterCategoryMainModel>() {
            @Override
            public void onResponse(Call<FilterCategoryMainModel> call, Response<FilterCategoryMainModel> response) {
                hideDialog();
                // A missing body or any code other than 200 leaves the list as it was, after
                // hiding the dialog.
                if (response.body()!=null&& response.body().code == 200) {
                    Log.i("res", "onResponse: " + new Gson().toJson(response.body().data));
                    SubCategory subCategory = new SubCategory();
                    subCategory.id = response.body().data.main_category.id;
                    subCategory.name = response.body().data.main_category.name;
                    al_sub_category.clear();
                    al_sub_category.add(subCategory);
                    al_sub_category.addAll(response.body().data.main_category.subcategory);
                    infiniteListAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(Call<FilterCategoryMainModel> call, Throwable t) {
                // Failures are only logged; the dialog and the list are left as they are.
                Log.i("failure", "onFailure: " + t.getMessage());
            }
        });
    }
    /**
     * The dialog cannot be cancelled by the user; it stays up until hideDialog dismisses it.
     */
    public void showDialog(String msg) {
        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(getActivity().getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }
    public void hideDialog() {
        // Any exception from dismiss is swallowed, so hiding is best effort.
        try {
            if (progressDialogFragment != null)
                progressDialogFragment.dismiss();
        } catch (Exception e) {
        }
    }
    @Override
    public void onClick(View view) {
        // Both buttons go back, but only the back icon first replaces InfiniteListAdapter.sb with
        // an empty builder, dropping the label collected so far; the view-items button keeps it.
        switch (view.getId()) {
            case R.id.iv_back:
                InfiniteListAdapter.sb = new StringBuilder();
              getActivity().onBackPressed();
                break;
                case R.id.btn_viewitem:
                    getActivity().onBackPressed();
                    break;
            default:
                break;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs after super.onDetach each time the fragment leaves its activity, and calls
        // notifyData on the FilterFragment instance returned by its static getInstance.
        FilterFragment.getInstance().notifyData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared options list is emptied when the screen goes for good, so one that only stopped
        // still shows its options when it comes back. It has to be filled again before the next
        // filter screen builds its adapter, or that screen starts empty.
        globalClass.al_options.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the category name together with the adapter's jsonArray field each time the screen
        // resumes.
        Log.i("catname", "onResume: "+categoryname+filterItemAdapter.jsonArray);
    }
}
