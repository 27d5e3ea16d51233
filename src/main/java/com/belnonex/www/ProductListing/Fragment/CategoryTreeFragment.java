/*
 * Shows one category's subcategory tree in an expandable list and records the user's pick in
 * shared preferences and in the application object. Creating the view runs init, which reads the
 * category name and label from the arguments and asks the filter-category service for the tree
 * when the device is online. It binds an InfiniteListAdapter to al_sub_category, and the response
 * callback refills that list in place and copies the same entries into
 * globalClass.al_sub_category_filter. Group clicks write either the selected position or the
 * selected id and label, and both header buttons simply go back.
 */
package com.belnonex.www.ProductListing.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnonex.www.Dashboard.Fragment.BaseFragment;
import com.belnonex.www.ProductListing.Adapter.InfiniteListAdapter;
import com.belnonex.www.ProductListing.Model.FilterCategoryMainModel;
import com.belnonex.www.ProductListing.Model.SubCategory;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryTreeFragment extends BaseFragment implements View.OnClickListener {

    ImageView iv_back;
    public TextView tv_head;
    public String categoryname;
    public String catlabel;
    /**
     * Backing list of the expandable adapter; it is created empty in init and later only cleared
     * and refilled in place, so the adapter keeps working on the same list object.
     */
    ArrayList<SubCategory> al_sub_category;
    public InfiniteListAdapter infiniteListAdapter;
    public static CategoryTreeFragment instance;
    public GlobalClass globalClass;
    /**
     * Static, so it always refers to the list view from the most recently created fragment view.
     */
    public static ExpandableListView expandableListView;
    public TextView tv_done;
    ProgressDialogFragment progressDialogFragment;
    Checkconnectivity checkconnectivity;

    public CategoryTreeFragment() {
    }

    /**
     * Packs the arguments that init reads back: "catname" becomes categoryname and "catlabelname"
     * becomes the header text; argsInstance is stored but not read in this file.
     */
    public static CategoryTreeFragment newInstance(int argsInstance,String categoryname, String catlabel) {
        Bundle b=new Bundle();
        b.putInt("com.belnonex.www.argsInstance", argsInstance);

        b.putString("catname", categoryname);
        b.putString("catlabelname", catlabel);

        CategoryTreeFragment fragment = new CategoryTreeFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_category_tree, container, false);
        // init has to run first, because onClickEvent attaches listeners to views that init looks
        // up.
        init(view);
        onClickEvent();
        return view;
    }

    private void onClickEvent() {
        iv_back.setOnClickListener(this);
        tv_done.setOnClickListener(this);
    }

    private void init(View view) {
        instance=this;
        globalClass=((GlobalClass)getContext().getApplicationContext());
        expandableListView = view.findViewById(R.id.ParentLevel);
        iv_back = view.findViewById(R.id.iv_back);
        tv_done = view.findViewById(R.id.tv_done);
        tv_head = view.findViewById(R.id.tv_head);
        al_sub_category = new ArrayList<>();
        categoryname=getArguments().getString("catname");
        catlabel=getArguments().getString("catlabelname");
        tv_head.setText(catlabel);
        // With no network the request and the progress dialog are skipped, so the list stays
        // empty.
        if (Checkconnectivity.isNetworkOnline(getContext()))
        {
            showDialog("");
            // Language comes from the "languagecode" preference (empty if unset), the tab from
            // "tabid" (default "20"), the search term from the application object, and the last
            // key is empty.
            onFilterCategoryApiCall(GlobalClass.preferences.getString("languagecode",""),GlobalClass.preferences.getString("tabid","20"),globalClass.search_key,"");
        }
        // The call above only enqueues the request, so the adapter is attached here before a
        // response can refill al_sub_category.
        infiniteListAdapter = new InfiniteListAdapter(getContext(),al_sub_category);
        expandableListView.setAdapter(infiniteListAdapter);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView adapterView, View view, int i, long l) {
                // Entries with a subcategory list are parents: a click only records their
                // is_show_subcategory flag and saves the clicked index as a string under
                // "selectedposition".
                if(al_sub_category.get(i).subcategory!=null) {
                    Log.i("res", "onResponse: " + i+al_sub_category.get(i).name);
                    globalClass.is_show_subcategory =al_sub_category.get(i).is_show_subcategory;
                    GlobalClass.editor.putString("selectedposition", String.valueOf(i));
                    GlobalClass.editor.commit();

                }
                else
                {
                    // A leaf entry becomes the selection: the shared label builder is restarted
                    // with just its name and its id is saved under "selectedid", replacing any
                    // earlier pick.
                    Log.i("res", "onResponse: no" +al_sub_category.get(i).name);
                    InfiniteListAdapter.sb=new StringBuilder();
                    InfiniteListAdapter.sb.append(al_sub_category.get(i).name);
                    GlobalClass.editor.putString("selectedid", al_sub_category.get(i).id);
                    GlobalClass.editor.commit();
                    infiniteListAdapter.notifyDataSetChanged();

                }

                // Returning false leaves the click to ExpandableListView, which then expands or
                // collapses the group as usual.
                return false;
            }

        });

    }

    /**
     * Returns the static instance set in init, or null before any view has been created.
     */
    public static CategoryTreeFragment getInstance() {
        return instance;
    }

    public void onFilterCategoryApiCall(String language, String tabid, String search, String key) {
        WebServices services = ServiceGenerator.createService(WebServices.class);
        Call<FilterCategoryMainModel> call = services.filterCategoryApi("Bearer " + GlobalClass.preferences.getString("apitoken",""), "XMLHttpRequest",language,tabid,"",search,key);
        call.enqueue(new Callback<FilterCategoryMainModel>() {
            @Override
            public void onResponse(Call<FilterCategoryMainModel> call, Response<FilterCategoryMainModel> response) {
                hideDialog();
                // A missing body or any code other than 200 leaves the current list untouched; the
                // dialog is hidden either way.
                if (response.body()!=null&& response.body().code == 200) {
                    Log.i("res", "onResponse: " + new Gson().toJson(response.body().data));
                    // The main category itself becomes the first row, ahead of its subcategories;
                    // for example, a category with three subcategories yields four rows.
                    SubCategory subCategory = new SubCategory();
                    subCategory.id = response.body().data.main_category.id;
                    subCategory.name = response.body().data.main_category.name;
                    // Both lists are cleared before refilling, so a repeated call replaces entries
                    // instead of appending to them.
                    al_sub_category.clear();
                    globalClass.al_sub_category_filter.clear();
                    al_sub_category.add(subCategory);
                    al_sub_category.addAll(response.body().data.main_category.subcategory);
                    globalClass.al_sub_category_filter.add(subCategory);
                    globalClass.al_sub_category_filter.addAll(response.body().data.main_category.subcategory);
                    // Every row is flagged as a parent after the copy; the shared filter list
                    // holds the same objects, so it sees these flags too.
                    for (int i = 0;i<al_sub_category.size();i++)
                    {
                        al_sub_category.get(i).is_parent = true;
                    }
                    infiniteListAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(Call<FilterCategoryMainModel> call, Throwable t) {
                // A failed request is only logged, and the list keeps whatever it held before.
                Log.i("failure", "onFailure: " + t.getMessage());
            }
        });
    }
    /**
     * The dialog cannot be cancelled by the user, so it stays until hideDialog dismisses it.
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
        // Back and done behave the same; the selection has already been saved on each group click.
        switch (view.getId()) {
            case R.id.iv_back:
            getActivity().onBackPressed();
                break;
            case R.id.tv_done:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }

    }
}
