/*
 * Fetches the product filters for the current category from the server, shows them in a list, and
 * turns the user's choices into a filter string that reloads the product list in
 * ProductListingFragment. onCreateView reads the category id from the arguments, and init then
 * binds the views, requests the filters when online and attaches the adapter. The response
 * callback fills both the local list and the shared list in GlobalClass. The selections themselves
 * live outside this class: globalClass.jsonObject maps each filter var to a JSONArray of chosen
 * values, and InfiniteListAdapter.sb holds further selection text.
 * ProductListingFragment.getInstance() is dereferenced without a check, so it must return a live
 * fragment whenever init, onClick or filterShowResult run.
 */
package com.belnonex.www.ProductListing.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.ProductListing.Adapter.FilterListAdapter;
import com.belnonex.www.ProductListing.Adapter.InfiniteListAdapter;
import com.belnonex.www.ProductListing.Adapter.ProductListTabAdapter;
import com.belnonex.www.ProductListing.Model.AvailableFilters;
import com.belnonex.www.ProductListing.Model.FilterMainModel;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("All")
public class FilterFragment extends Fragment implements View.OnClickListener {
    RecyclerView rv_filter;
    LinearLayoutManager linearLayoutManagerfilter;
    public FilterListAdapter filterListAdapter;
    Checkconnectivity checkconnectivity;
    ProgressDialogFragment progressDialogFragment;
    TextView tv_filter, tv_no_data;
    /**
     * Assigned in init, so getInstance returns the fragment whose view was created most recently;
     * each new view replaces the previous one.
     */
    public static FilterFragment instance;
    GlobalClass globalClass;
    LinearLayout ll_reset_all, ll_show_result, linearLayout4;
    ConstraintLayout constraintLayout;
    /**
     * Category id taken from the fragment arguments. It is static, and filterShowResult reads it
     * as the fallback category when no sub-category id has been saved.
     */
    public static String productid = "";
    /**
     * Backing list of the filter adapter. The same items are also copied into
     * globalClass.al_available_filters, and filterShowResult loops over that shared list.
     */
    ArrayList<AvailableFilters> al_filteravailable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        // The host must pass arguments with a "productid" string; filterShowResult calls
        // equalsIgnoreCase on this value, so it is expected to be non-null.
        productid = getArguments().getString("productid");
        Log.i("productid", "onCreateView: " + productid);
        init(view);
        onClickEvent();
        return view;
    }

    private void onClickEvent() {
        constraintLayout.setOnClickListener(this);
        ll_reset_all.setOnClickListener(this);
        ll_show_result.setOnClickListener(this);
    }

    private void init(View view) {
        // Stored before anything else, so getInstance returns this fragment from this point on.
        instance = this;
        // The application object is the GlobalClass that holds the shared filter state used
        // throughout this fragment.
        globalClass = (GlobalClass) getContext().getApplicationContext();
        al_filteravailable = new ArrayList<>();
        constraintLayout = view.findViewById(R.id.constraintLayout);
        rv_filter = view.findViewById(R.id.rv_filter);
        tv_filter = view.findViewById(R.id.tv_filter);
        ll_reset_all = view.findViewById(R.id.ll_reset_all);
        ll_show_result = view.findViewById(R.id.ll_show_result);
        linearLayout4 = view.findViewById(R.id.linearLayout4);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        linearLayoutManagerfilter = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_filter.setLayoutManager(linearLayoutManagerfilter);

        // The filter request runs only when the device is online; when offline, the list stays
        // empty and no message is shown. Its arguments come from the saved language code and rule
        // id, the current search key and the listing screen's product type.
        if (Checkconnectivity.isNetworkOnline(getContext())) {
            showDialog("");
            //Called the Filter Api
            onFilterApiCall(GlobalClass.preferences.getString("languagecode", ""), productid, globalClass.search_key, GlobalClass.preferences.getString("ruleId", ""), ProductListingFragment.getInstance().product_type);
        }
        // The adapter is bound to al_filteravailable itself, so the response only has to add items
        // and call notifyDataSetChanged. The adapter is created after the request is enqueued,
        // which works because enqueue delivers its callback later, after init has returned.
        filterListAdapter = new FilterListAdapter(al_filteravailable);
        rv_filter.setAdapter(filterListAdapter);
    }

    public static FilterFragment getInstance() {
        return instance;
    }

    /**
     * Sends the authenticated filter request asynchronously. The token comes from the "apitoken"
     * preference with a Bearer prefix, and the saved quote id is sent along; on success, the
     * reply's quote id and item total overwrite the saved ones.
     */
    public void onFilterApiCall(String langauge_code, String category_id, String keyword, String ruleId, String product_type) {

        WebServices service = ServiceGenerator.createService(WebServices.class);
        Call<FilterMainModel> call = service.filterApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""),
                "XMLHttpRequest",
                langauge_code,
                category_id,
                GlobalClass.preferences.getString("quoteid", ""),
                keyword,
                ruleId,
                product_type);

        // Both callbacks hide the progress dialog first. A null body, or a body whose code is not
        // 200, leaves the screen as it was.
        call.enqueue(new Callback<FilterMainModel>() {
            @Override
            public void onResponse(Call<FilterMainModel> call, Response<FilterMainModel> response) {
                hideDialog();
                if (response.body() != null) {
                    if (response.body().code == 200) {
                        // A non-empty filter list shows the list, the action row and the
                        // show-result button. An empty list hides all three and shows the no-data
                        // text instead.
                        if (response.body().data.availableFilters.size() != 0) {
                            rv_filter.setVisibility(View.VISIBLE);
                            linearLayout4.setVisibility(View.VISIBLE);
                            ll_show_result.setVisibility(View.VISIBLE);
                            tv_no_data.setVisibility(View.GONE);
                            // editor.commit writes synchronously, so later reads of "quoteid" and
                            // "itemtotal" in this process see the new values.
                            GlobalClass.editor.putString("quoteid", response.body().data.quoteId);
                            GlobalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                            GlobalClass.editor.commit();
                            // The shared list is cleared before it is refilled, so it mirrors only
                            // this response; filterShowResult uses it to decide which keys to read
                            // from globalClass.jsonObject.
                            globalClass.al_available_filters.clear();
                            al_filteravailable.addAll(response.body().data.availableFilters);
                            globalClass.al_available_filters.addAll(response.body().data.availableFilters);
                            filterListAdapter.notifyDataSetChanged();
                        } else {
                            rv_filter.setVisibility(View.GONE);
                            linearLayout4.setVisibility(View.GONE);
                            ll_show_result.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FilterMainModel> call, Throwable t) {
                hideDialog();
            }
        });
    }

    /**
     * The dialog is made non-cancelable, so it stays up until hideDialog runs from the request
     * callback. It is shown through the activity's platform FragmentManager.
     */
    public void showDialog(String txt) {
        progressDialogFragment = new ProgressDialogFragment(txt);
        progressDialogFragment.show(getActivity().getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * A null dialog (showDialog never called) is skipped, and any exception from dismiss is
     * swallowed, so this can be called at any time without throwing.
     */
    public void hideDialog() {
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the background closes the filter panel, and the sort panel with it, but only
            // while the filter panel is visible.
            case R.id.constraintLayout:
                if (ProductListingFragment.getInstance().frm_filter.getVisibility() == View.VISIBLE) {
                    ProductListingFragment.getInstance().frm_filter.setVisibility(View.GONE);
                    ProductListingFragment.getInstance().frm_sort.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_show_result:
                filterShowResult();
                break;
            case R.id.ll_reset_all:
                // Reset needs an existing selection. When globalClass.jsonObject has no keys and
                // InfiniteListAdapter.sb is empty, a snackbar asks the user to pick an option
                // instead.
                if (globalClass.jsonObject.length() == 0 && InfiniteListAdapter.sb.length() == 0) {
                    Snackbar.make(constraintLayout, getResources().getString(R.string.txt_filter_select_option), Snackbar.LENGTH_LONG).show();
                } else {
                    // New objects replace the selection state. The saved sub-category positions
                    // and id are blanked, so filterShowResult falls back to productid or the
                    // "tabid" preference, and notifyData then hides the reset button.
                    globalClass.jsonObject = new JSONObject();
                    InfiniteListAdapter.sb = new StringBuilder();
                    globalClass.al_sub_category_filter.clear();
                    GlobalClass.editor.putString("selectedposition", "");
                    GlobalClass.editor.putString("childposition", "");
                    GlobalClass.editor.putString("selectedid", "");
                    GlobalClass.editor.commit();
                    notifyData();
                }
                break;
        }
    }

    /**
     * Builds ProductListingFragment.filter from the selections and reloads page 1 of the products.
     * Filters are visited in the order of al_available_filters: price and discount add only their
     * first value as "var:value", other filters add all their values, and entries are joined by
     * commas. Example: price ["10-50"] then color ["red","blue"] gives
     * "price:10-50,color:red_blue".
     */
    public void filterShowResult() {
        // Cleared first, so the string is rebuilt each time; with no selections, the reload runs
        // with an empty filter.
        ProductListingFragment.getInstance().filter = "";
        if (globalClass.jsonObject.length() != 0) {
            if (globalClass.al_available_filters.size() != 0) {
                for (int i = 0; i < globalClass.al_available_filters.size(); i++) {
                    try {
                        // getJSONArray throws JSONException when this filter has no key in
                        // jsonObject. The catch below then skips the filter, and this is how
                        // unselected filters are left out.
                        JSONArray jsonArray = globalClass.jsonObject.getJSONArray(globalClass.al_available_filters.get(i).var);
                        // Price keeps only its first chosen value; on an empty array, get(0) also
                        // throws and the filter is skipped the same way.
                        if (globalClass.al_available_filters.get(i).var.equalsIgnoreCase("price")) {
                            Log.i("finalfilter", "onClick: " + globalClass.al_available_filters.get(i).var + ":" + jsonArray.get(0));
                            String finalfilter = globalClass.al_available_filters.get(i).var + ":" + jsonArray.get(0);
                            if (ProductListingFragment.getInstance().filter.equalsIgnoreCase("")) {
                                ProductListingFragment.getInstance().filter = finalfilter;
                            } else {
                                ProductListingFragment.getInstance().filter += "," + finalfilter;
                                Log.e("filterString", ProductListingFragment.getInstance().filter);
                            }
                        }
                        else if(globalClass.al_available_filters.get(i).var.equalsIgnoreCase("discount")){
                            Log.i("discount", "onClick: " + globalClass.al_available_filters.get(i).var + ":" + jsonArray.get(0));
                            String finalfilter = globalClass.al_available_filters.get(i).var + ":" + jsonArray.get(0);
                            if (ProductListingFragment.getInstance().filter.equalsIgnoreCase("")) {
                                ProductListingFragment.getInstance().filter = finalfilter;
                            } else {
                                ProductListingFragment.getInstance().filter += "," + finalfilter;
                                Log.e("discount", ProductListingFragment.getInstance().filter);
                            }
                        }
                        else {
                            // Filters other than price and discount contribute only when at least
                            // one value was chosen.
                            if (jsonArray.length() != 0) {
                                // Multiple values of one filter are joined as "var:v1_v2_..."
                                String filter_string = "";
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    if (filter_string.equalsIgnoreCase("")) {
                                        Log.i("finalfilter", "onClick: " + globalClass.al_available_filters.get(i).var + ":" + jsonArray.get(j));
                                        String finalfilter = globalClass.al_available_filters.get(i).var + ":" + jsonArray.get(j);
                                        filter_string = finalfilter;
                                    } else {
                                        filter_string += "_" + jsonArray.get(j);
                                    }
                                }

                                // A comma separates this entry from earlier ones; the first entry
                                // gets no leading comma.
                                if (ProductListingFragment.getInstance().filter.equalsIgnoreCase("")) {
                                    ProductListingFragment.getInstance().filter = filter_string;
                                } else {
                                    ProductListingFragment.getInstance().filter += "," + filter_string;
                                    Log.e("filterString", ProductListingFragment.getInstance().filter);
                                }
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        // The panel is closed and the list reloaded only when the device is online; the filter
        // string built above is kept either way.
        if (Checkconnectivity.isNetworkOnline(getContext())) {
            Log.i("selectedid", "onClick: " + GlobalClass.preferences.getString("selectedid", ""));
            ProductListingFragment.getInstance().frm_filter.setVisibility(View.GONE);
            // Paging restarts at page 1 because the filtered results start over.
            globalClass.pagination = 1;
            // all follows is_show_subcategory when it is "1" or "0"; any other value leaves all
            // unchanged. The branches below may still override it.
            if (globalClass.is_show_subcategory != null) {
                if (globalClass.is_show_subcategory.equalsIgnoreCase("1")) {
                    ProductListingFragment.getInstance().all = "1";
                } else if (globalClass.is_show_subcategory.equalsIgnoreCase("0")) {
                    ProductListingFragment.getInstance().all = "0";
                }
            }
            // Category precedence: a saved sub-category id comes first, then this screen's
            // productid, then the "tabid" preference (default "20"). The chosen id also becomes
            // the selected tab.
            if (!GlobalClass.preferences.getString("selectedid", "").equalsIgnoreCase("")) {
                ProductListingFragment.getInstance().productid = GlobalClass.preferences.getString("selectedid", "");
                ProductListTabAdapter.isSelected = GlobalClass.preferences.getString("selectedid", "");
                ProductListingFragment.prod_tab_id = ProductListTabAdapter.isSelected;
                ProductListingFragment.getInstance().onProductListApi(GlobalClass.preferences.getString("languagecode", ""),
                        ProductListingFragment.getInstance().productid,
                        String.valueOf(globalClass.pagination),
                        globalClass.sortBy,
                        GlobalClass.preferences.getString("customerid", ""),
                        ProductListingFragment.getInstance().featured,
                        ProductListingFragment.getInstance().filter,
                        ProductListingFragment.getInstance().search_key,
                        ProductListingFragment.getInstance().brandid,
                        ProductListingFragment.getInstance().all, ProductListingFragment.getInstance().product_type,ProductListingFragment.getInstance().query_string);
                // Each branch starts the request and then re-registers load-more handling with the
                // current grid or list mode.
                ProductListingFragment.getInstance().setLoadmoreListner(ProductListingFragment.getInstance().isGridView);
            } else if (!productid.equalsIgnoreCase("")) {
                ProductListTabAdapter.isSelected = productid;
                ProductListingFragment.getInstance().productid = ProductListTabAdapter.isSelected;
                // all is "1" only when productid equals the saved tab id (default "20"); otherwise
                // it is "0".
                if(GlobalClass.preferences.getString("tabid", "20").equalsIgnoreCase(productid)){
                    ProductListingFragment.getInstance().all = "1";
                }
                else {
                    ProductListingFragment.getInstance().all = "0";
                }
                ProductListingFragment.getInstance().onProductListApi(GlobalClass.preferences.getString("languagecode", ""),
                        ProductListingFragment.getInstance().productid,
                        String.valueOf(globalClass.pagination),
                        globalClass.sortBy,
                        GlobalClass.preferences.getString("customerid", ""),
                        ProductListingFragment.getInstance().featured,
                        ProductListingFragment.getInstance().filter,
                        ProductListingFragment.getInstance().search_key,
                        ProductListingFragment.getInstance().brandid,
                        ProductListingFragment.getInstance().all, ProductListingFragment.getInstance().product_type,ProductListingFragment.getInstance().query_string);
                ProductListingFragment.getInstance().setLoadmoreListner(ProductListingFragment.getInstance().isGridView);
            } else {
                // With no category id available, the tab selection is cleared and the saved tab id
                // is loaded with all set to "1".
                ProductListTabAdapter.isSelected="";
                ProductListingFragment.getInstance().productid = GlobalClass.preferences.getString("tabid", "20");
                ProductListingFragment.getInstance().all = "1";
                ProductListingFragment.getInstance().onProductListApi(GlobalClass.preferences.getString("languagecode", ""),
                        ProductListingFragment.getInstance().productid,
                        String.valueOf(globalClass.pagination),
                        globalClass.sortBy,
                        GlobalClass.preferences.getString("customerid", ""),
                        ProductListingFragment.getInstance().featured,
                        ProductListingFragment.getInstance().filter,
                        ProductListingFragment.getInstance().search_key,
                        ProductListingFragment.getInstance().brandid,
                        ProductListingFragment.getInstance().all, ProductListingFragment.getInstance().product_type,ProductListingFragment.getInstance().query_string);
                ProductListingFragment.getInstance().setLoadmoreListner(ProductListingFragment.getInstance().isGridView);
            }
        }
    }

    /**
     * The reset button is shown only while globalClass.jsonObject holds a selection. It is hidden
     * with INVISIBLE rather than GONE, so it keeps its space in the layout, and the adapter is
     * then redrawn to reflect the current selections.
     */
    public void notifyData() {
        if (globalClass.jsonObject.length() != 0) {
            ll_reset_all.setVisibility(View.VISIBLE);
        } else {
            ll_reset_all.setVisibility(View.INVISIBLE);

        }

        filterListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logs globalClass.selectedData when it is non-empty; it does not refresh the list or
        // the selections.
        if (globalClass.selectedData.length() != 0) {
            Log.i("selected data", "onResume: " + globalClass.selectedData);
        }
    }
}
