/*
 * Shows a paged product list for a category, search or product type, with a horizontal row of
 * category tabs above it and sort and filter panels that open over it. Arguments packed by
 * newInstance are read in init, which wires the views and either sends the page-1 request through
 * onProductListApi or, when globalClass.jsonObject already holds filter choices, hands over to
 * FilterFragment's filterShowResult. The response callback fills the tab row, the sort options and
 * the product list, and clears them first only for page "1". Tab taps and the endless-scroll
 * listeners call the same method again, sharing the page counter and sort key kept on GlobalClass.
 * The back button and back key clear that shared state.
 */
package com.belnonex.www.ProductListing.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Dashboard.Fragment.BaseFragment;
import com.belnonex.www.ProductListing.Adapter.InfiniteListAdapter;
import com.belnonex.www.ProductListing.Adapter.ProductListAdapter;
import com.belnonex.www.ProductListing.Adapter.ProductListTabAdapter;
import com.belnonex.www.ProductListing.Model.Category;
import com.belnonex.www.ProductListing.Model.ProductListingMainModel;
import com.belnonex.www.ProductListing.Model.Products;
import com.belnonex.www.ProductListing.Model.SortBy;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.EndlessRecyclerViewScrollListener;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.RecyclerItemClickListener;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListingFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Set in init and returned by getInstance, so it points at the fragment whose view was built
     * most recently.
     */
    public static ProductListingFragment instance;
    public static int prod_tab_count;
    /**
     * Id of the tab picked last, or "" after the first tab. The response callback uses it to
     * scroll the tab row back to that tab.
     */
    public static String prod_tab_id = "";
    public static String filterselectd = "";
    /**
     * Category label from the last successful response, which is also put into tv_title.
     */
    public static String header = "";

    ProgressDialogFragment progressDialogFragment;

    Checkconnectivity checkconnectivity;

    GlobalClass globalClass;

    /**
     * Backs productListAdapter. Each response appends to it, and it is cleared only for page 1 or
     * when a tab is tapped.
     */
    ArrayList<Products> al_products;
    /**
     * Backs productListTabAdapter. It is filled from the category list of each response.
     */
    ArrayList<Category> al_product_tab;
    /**
     * Sort options from the last response that carried any. The whole list is replaced each time.
     */
    public ArrayList<SortBy> al_sort;
    public ProductListAdapter productListAdapter;

    public ProductListTabAdapter productListTabAdapter;
    ImageView iv_back, iv_list, iv_grid;
    public FrameLayout frm_sort, frm_filter;
    public LinearLayout ll_sort_filter;
    LinearLayout ll_sort, ll_filter;

    public ConstraintLayout  retry_layout;
    public Button btn_retry;

    public RecyclerView  rv_product_list;
    public RecyclerView rv_product_tab;

    ConstraintLayout cl_header_main;
    public TextView  tv_title, tv_no_data;

    /**
     * Most of these hold the arguments and are passed unchanged into every request. productid also
     * changes when a tab is tapped, and all becomes "1" for the first tab and "0" for the others.
     */
    public String productid, brandid, search_key = "", query_string = "", ruleId = "", title,
            featured, filter = "" , product_type = "", all;

    public EndlessRecyclerViewScrollListener scrollListener;
    EndlessRecyclerViewScrollListener list_scrollListener;
    /**
     * Grid is the starting layout. The list and grid icons flip it through
     * setRecyclerViewLayoutManager.
     */
    public Boolean isGridView = true;
    /**
     * Index of the last tapped tab. The load-more listeners read it to pick their branch.
     */
    int tab_position;
    LinearLayoutManager linearLayoutManager,linearLayoutManagersort;
    GridLayoutManager gridLayoutManager;

    LinearLayoutManager  linearLayoutManagertab;


    /**
     * Returns null until some instance has run init.
     */
    public static ProductListingFragment getInstance() {
        return instance;
    }

    /**
     * react_pro_id and name do not go into the bundle. wishlist is stored under the key "filter",
     * and init reads it back into the filter field.
     */
    public static ProductListingFragment newInstance(int argsInstance,
                                                String id,
                                                String react_pro_id,
                                                String name,
                                                String featured,
                                                String wishlist,
                                                String search,
                                                String brandid,
                                                String all,
                                                String producttype,
                                                String query_string) {

        Bundle arguments = new Bundle();
        arguments.putInt("com.belnonex.www.argsInstance", argsInstance);
        arguments.putString("id",id);
        arguments.putString("featured",featured);
        arguments.putString("brandid",brandid);
        arguments.putString("search",search);
        arguments.putString("filter",wishlist);
        arguments.putString("producttype",producttype);
        arguments.putString("all",all);
        arguments.putString("query_string",query_string);

        ProductListingFragment fragment = new ProductListingFragment();
        fragment.setArguments(arguments);
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // init runs before onClick because the listeners are set on views that init looks up.
        View view = inflater.inflate(R.layout.fragment_product_listing, container, false);

        init(view);
        onClick();

        return view;
    }

    private void onClick() {

        // All six clickable views share the single onClick(View) handler below.
        iv_back.setOnClickListener(this);
        iv_list.setOnClickListener(this);
        iv_grid.setOnClickListener(this);
        ll_sort.setOnClickListener(this);
        ll_filter.setOnClickListener(this);
        btn_retry.setOnClickListener(this);


    }

    private void init(final View view) {
        instance= this;
        // The application object holds the shared page counter, sort key and filter JSON that this
        // screen reads and resets.
        globalClass = (GlobalClass) requireActivity().getApplicationContext();
        iv_back = view.findViewById(R.id.iv_back);
        iv_list = view.findViewById(R.id.iv_list);
        iv_grid = view.findViewById(R.id.iv_grid);
        ll_sort = view.findViewById(R.id.ll_sort);
        ll_filter = view.findViewById(R.id.ll_filter);
        ll_sort_filter = view.findViewById(R.id.ll_sort_filter);
        frm_sort = view.findViewById(R.id.frm_sort);
        frm_filter = view.findViewById(R.id.frm_filter);

        rv_product_tab = view.findViewById(R.id.rv_cat_product);

        cl_header_main = view.findViewById(R.id.cl_header_main);
        btn_retry = view.findViewById(R.id.btn_retry);
        retry_layout = view.findViewById(R.id.retry_layout);

        rv_product_list = view.findViewById(R.id.rv_product_list);

        tv_title = view.findViewById(R.id.tv_title);
        tv_no_data = view.findViewById(R.id.tv_no_data);

        al_product_tab = new ArrayList<>();
        al_products = new ArrayList<>();
        al_sort = new ArrayList<>();

        productid = getArguments().getString("id");
        featured = getArguments().getString("featured");
        brandid = getArguments().getString("brandid");
        search_key = getArguments().getString("search");
        // The search key is copied onto GlobalClass so that other screens can read it there.
        globalClass.search_key = search_key;
        query_string = getArguments().getString("query_string");
        product_type = getArguments().getString("producttype");
        all = getArguments().getString("all");
        filter = getArguments().getString("filter");

        /// set layout manager ///

        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // The grid has two columns, and the vertical linear manager backs the list view. Both are
        // kept, so switching layouts reuses them.
        linearLayoutManager = new LinearLayoutManager(getContext());

        linearLayoutManagertab = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_product_tab.setLayoutManager(linearLayoutManagertab);

        productListTabAdapter = new ProductListTabAdapter(al_product_tab);
        rv_product_tab.setAdapter(productListTabAdapter);

        //// set adapter ////
        productListAdapter = new ProductListAdapter(al_products);
        //set recyclerview in grid/list format
        setRecyclerViewLayoutManager(isGridView = true);
        // setRecyclerViewLayoutManager already set the adapter, and this sets the same one again.
        rv_product_list.setAdapter(productListAdapter);

        // isSelected is a static on the tab adapter, so it outlives this fragment. If it is null,
        // it is seeded with the id from the arguments. A non-empty value then overrides productid.
        // For example, with "12" as the argument and "34" picked earlier, the rebuilt view asks
        // for category 34.
        if(ProductListTabAdapter.isSelected==null)
        {
            ProductListTabAdapter.isSelected=productid;
        }
        if(!ProductListTabAdapter.isSelected.equalsIgnoreCase(""))
        {
            Log.i("productid", "init: "+ProductListTabAdapter.isSelected);
            productid=ProductListTabAdapter.isSelected;
        }
        else
        {
            Log.i("productid", "init: "+ProductListTabAdapter.isSelected);
        }

        // With no connection, the tabs, list and sort bar are hidden and the retry panel is shown.
        // btn_retry rebuilds the view and runs this check again.
        if (Checkconnectivity.isNetworkOnline(getContext())) {
            showDialog("");
            // An empty jsonObject means no filter is active, so the plain listing is requested
            // with the shared page number. Otherwise FilterFragment's filterShowResult produces
            // the results.
            if(globalClass.jsonObject.length()==0) {
                onProductListApi(GlobalClass.preferences.getString("languagecode", ""), productid,
                        String.valueOf(globalClass.pagination), globalClass.sortBy,
                        GlobalClass.preferences.getString("customerid", ""), featured, filter, search_key, brandid, all, product_type,query_string);
            }
            else
            {
                FilterFragment.getInstance().filterShowResult();
            }
        } else {
            rv_product_tab.setVisibility(View.GONE);
            rv_product_list.setVisibility(View.GONE);
            ll_sort_filter.setVisibility(View.GONE);
            retry_layout.setVisibility(View.VISIBLE);
        }

        //////   product tab recycler events ///////////

        rv_product_tab.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {

            // Both branches reset the page to 1, so the response clears the old tabs and products.
            // They rebuild the sort and filter panels for the new category and request again. They
            // differ in what they store as the selection and in the value of all.
            @Override
            public void onItemClick(View view, int position) {

                if (position == 0) {
                    tab_position = position;
                    productid = al_product_tab.get(position).id;
                    Log.i("changetabid", "onItemClick: " + productid);
                    loadfragment(productid);

                    if (Checkconnectivity.isNetworkOnline(getContext())) {
                        // The current products are cleared at once, so the old category does not
                        // stay on screen while the request runs.
                        al_products.clear();
                        productListAdapter.notifyDataSetChanged();
                        ProductListTabAdapter.isSelected ="";
                        prod_tab_id = ProductListTabAdapter.isSelected;

                        // During a search the category id is dropped, so the first tab spans the
                        // whole search result instead of one category.
                        if(!search_key.equalsIgnoreCase(""))
                        {
                            ProductListTabAdapter.isSelected ="";
                            prod_tab_id = ProductListTabAdapter.isSelected;
                            productid="";
                        }


                        globalClass.pagination = 1;
                        all="1";
                        showDialog("");

                        onProductListApi(GlobalClass.preferences.getString("languagecode", ""), productid,
                                String.valueOf(globalClass.pagination), globalClass.sortBy,
                                GlobalClass.preferences.getString("customerid", ""), featured, filter, search_key, brandid, all,product_type,query_string);

                    } else {
                        rv_product_tab.setVisibility(View.GONE);
                        rv_product_list.setVisibility(View.GONE);
                        ll_sort_filter.setVisibility(View.GONE);
                        retry_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    tab_position = position;
                    // A tab other than the first becomes the stored selection, so init uses its id
                    // if the view is rebuilt.
                    productid = al_product_tab.get(position).id;
                    Log.i("changetabid", "onItemClick: " + productid);
                    loadfragment(productid);

                    if (Checkconnectivity.isNetworkOnline(getContext())) {
                        al_products.clear();
                        productListAdapter.notifyDataSetChanged();
                        globalClass.pagination = 1;
                        ProductListTabAdapter.isSelected = al_product_tab.get(position).id;
                        prod_tab_id = ProductListTabAdapter.isSelected;
                        all="0";
                        showDialog("");

                        onProductListApi(GlobalClass.preferences.getString("languagecode", ""), productid,
                                String.valueOf(globalClass.pagination), globalClass.sortBy,
                                GlobalClass.preferences.getString("customerid", ""), featured, filter, search_key, brandid, all, product_type,query_string);

                    } else {
                        rv_product_tab.setVisibility(View.GONE);
                        rv_product_list.setVisibility(View.GONE);
                        ll_sort_filter.setVisibility(View.GONE);
                        retry_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }));
    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {

            // The two branches below share what the back key does in onResume.
            case R.id.iv_back:
                // Leaving the screen clears the shared sort and filter state. jsonObject in
                // particular decides in init whether the next listing loads plainly or through
                // FilterFragment. commit writes the preferences synchronously. The panels' back
                // stack entries go first, so a later back press isn't spent on them.
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getActivity().onBackPressed();
                globalClass.pagination=1;
                globalClass.sortBy="";
                globalClass.jsonObject=new JSONObject();
                InfiniteListAdapter.sb=new StringBuilder();
                globalClass.al_sub_category_filter.clear();
                GlobalClass.editor.putString("selectedposition","");
                GlobalClass.editor.putString("childposition","");
                GlobalClass.editor.putString("selectedid","");
                GlobalClass.editor.commit();
                break;

            // Hiding the tapped icon and showing the other leaves only the layout that is not
            // active on offer.
            case R.id.iv_list:
                iv_list.setVisibility(View.GONE);
                iv_grid.setVisibility(View.VISIBLE);
                setRecyclerViewLayoutManager(isGridView=false);
                break;

            case R.id.iv_grid:
                iv_list.setVisibility(View.VISIBLE);
                iv_grid.setVisibility(View.GONE);
                setRecyclerViewLayoutManager(isGridView=true);
                break;

            // loadfragment runs on every tap, so the panels always match the current productid.
            // The sort panel then toggles, and opening it closes the filter panel.
            case R.id.ll_sort:
                loadfragment(productid);
                if(frm_sort.getVisibility()==View.GONE)
                {

                    frm_sort.setVisibility(View.VISIBLE);
                    frm_filter.setVisibility(View.GONE);
                }
                else
                {
                    frm_sort.setVisibility(View.GONE);

                }
                break;
            // This mirrors the sort case: opening the filter panel closes the sort panel.
            case R.id.ll_filter:
                loadfragment(productid);
                if(frm_filter.getVisibility()==View.GONE)
                {
                    frm_filter.setVisibility(View.VISIBLE);
                    frm_sort.setVisibility(View.GONE);
                }
                else
                {
                    frm_filter.setVisibility(View.GONE);

                }
                break;

            case R.id.btn_retry:

                // Detaching and attaching destroys and recreates the view. onDestroyView resets
                // the page to 1, and init checks the connection and requests again.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.detach(this);
                ft.attach(this);
                ft.commit();
                break;
        }
    }


    /**
     * Keeps the reading position across a grid/list switch. The first fully visible item is read
     * from the current manager, and the cast holds for both because GridLayoutManager extends
     * LinearLayoutManager. The manager is then swapped and the list scrolls back there. For
     * example, with item 7 at the top of the grid, the list opens at item 7. On the first call
     * from init there is no manager yet, so the position stays 0.
     */
    public void setRecyclerViewLayoutManager(Boolean isGrid) {

        int scrollPosition = 0;

        if (rv_product_list.getLayoutManager() != null) {
            scrollPosition =
                    ((LinearLayoutManager) rv_product_list.getLayoutManager())
                            .findFirstCompletelyVisibleItemPosition();
        }

        // The adapter is told the mode before the manager changes and the adapter is set again, so
        // the items are rebound with the matching item layout.
        productListAdapter.toggleLayout(isGrid);
        rv_product_list.setLayoutManager(isGrid ? gridLayoutManager : linearLayoutManager);
        rv_product_list.setAdapter(productListAdapter);
        rv_product_list.scrollToPosition(scrollPosition);
        // The load-more listener is tied to one layout manager, so it is rebuilt for the manager
        // that was just installed.
        setLoadmoreListner(isGrid);

}




    /**
     * Only one load-more listener should be active. All scroll listeners are cleared first, then
     * one bound to the chosen manager is added.
     */
    public void setLoadmoreListner(Boolean isGrid)
    {
        rv_product_list.clearOnScrollListeners();

        if(isGrid)
        {
            // This listener reacts only when it reports a page above 1, which means the user
            // scrolled to the end of the loaded items. The page sent to the server comes from
            // globalClass.pagination and not from the listener's own page. For example, after page
            // 1 is loaded, reaching the end raises the counter to 2 and requests "2", which the
            // callback appends because it is not "1".
            scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                    Log.i("grid", "onLoadMore: "+page);
                    // Triggered only when new data needs to be appended to the list

                    if(page > 1) {

                        if (tab_position == 0) {
                            if (Checkconnectivity.isNetworkOnline(getContext())) {
                                // The page number is kept globally and counts on from the last page
                                // asked for, so a listener made anew for the other layout goes on
                                // from there; onDestroyView and fragmentRefresh set it back to 1.
                                globalClass.pagination = globalClass.pagination + 1;
                                onProductListApi(GlobalClass.preferences.getString("languagecode", ""), productid,
                                        String.valueOf(globalClass.pagination),globalClass.sortBy,
                                        GlobalClass.preferences.getString("customerid", ""), featured, filter, search_key, brandid, all, product_type,query_string);
                            }
                            else {

                                rv_product_tab.setVisibility(View.GONE);
                                rv_product_list.setVisibility(View.GONE);
                                ll_sort_filter.setVisibility(View.GONE);
                                retry_layout.setVisibility(View.VISIBLE);

                            }
                        } else {

                            if (Checkconnectivity.isNetworkOnline(getContext())) {
                                globalClass.pagination = globalClass.pagination + 1;
                                onProductListApi(GlobalClass.preferences.getString("languagecode", ""), productid,
                                        String.valueOf(globalClass.pagination),
                                        globalClass.sortBy, GlobalClass.preferences.getString("customerid", ""), featured, filter, search_key, brandid, all, product_type,query_string);}
                            else
                            {
                                rv_product_tab.setVisibility(View.GONE);
                                rv_product_list.setVisibility(View.GONE);
                                ll_sort_filter.setVisibility(View.GONE);
                                retry_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // When the page reported is 1 or lower, the grid listener is asked to
                        // reset its state. The list listener below has no such branch.
                        scrollListener.resetState();
                    }
                }
            };
            // Adds the scroll listener to RecyclerView
            rv_product_list.addOnScrollListener(scrollListener);
            // The listener from the list layout is removed as well, so scrolling the grid cannot
            // fire it.
            rv_product_list.removeOnScrollListener(list_scrollListener);
        } else {
            // This is the list-layout twin of the grid listener above, bound to
            // linearLayoutManager and sharing the same global page counter.
            list_scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                    Log.i("liner", "onLoadMore: "+page);
                    // Triggered only when new data needs to be appended to the list

                    if(page > 1) {
                        if (tab_position == 0) {

                            if (Checkconnectivity.isNetworkOnline(getContext())) {
                                globalClass.pagination = globalClass.pagination + 1;
                                onProductListApi(GlobalClass.preferences.getString("languagecode", ""), productid,
                                        String.valueOf(globalClass.pagination),
                                        globalClass.sortBy,
                                        GlobalClass.preferences.getString("customerid", ""), featured, filter, search_key, brandid, all, product_type,query_string);
                            }
                            else {

                                rv_product_tab.setVisibility(View.GONE);
                                rv_product_list.setVisibility(View.GONE);
                                ll_sort_filter.setVisibility(View.GONE);
                                retry_layout.setVisibility(View.VISIBLE);

                            }
                        } else {

                            if (Checkconnectivity.isNetworkOnline(getContext())) {
                                globalClass.pagination = globalClass.pagination + 1;
                                onProductListApi(GlobalClass.preferences.getString("languagecode", ""), productid,
                                        String.valueOf(globalClass.pagination),
                                        globalClass.sortBy,
                                        GlobalClass.preferences.getString("customerid", ""), featured, filter, search_key, brandid, all, product_type,query_string);
                            }
                            else
                            {
                                rv_product_tab.setVisibility(View.GONE);
                                rv_product_list.setVisibility(View.GONE);
                                ll_sort_filter.setVisibility(View.GONE);
                                retry_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            };
            // Adds the scroll listener to RecyclerView
            rv_product_list.addOnScrollListener(list_scrollListener);
            // The grid listener is removed so that only this one requests more pages while the
            // list is shown.
            rv_product_list.removeOnScrollListener(scrollListener);
        }

    }

    /////// get product list api //////

    public void onProductListApi(String languagecode, String catid, String pagination, String sortby, String cust_id,
                                 String featured, String filter, String searchkey, String brandid, String all, String producttype, String querystring)
    {

        // Builds the service and sends a single listing request. The parameters go in the order
        // this method receives them, and the saved API token is sent as a Bearer value. The page
        // argument arrives as a string and decides below whether results replace or extend the
        // lists.
        WebServices webServices = ServiceGenerator.createService(WebServices.class);

        Call<ProductListingMainModel> call = webServices.productListingApi("Bearer "+ GlobalClass.preferences.getString("apitoken","")
                ,"XMLHttpRequest",languagecode,catid,pagination,sortby,
                cust_id,featured,
                filter,searchkey,brandid,all,producttype,querystring);

        // The request runs asynchronously. Retrofit on Android calls back on the main thread, so
        // the callback can touch the views directly.
        call.enqueue(new Callback<ProductListingMainModel>() {
            @Override
            public void onResponse(Call<ProductListingMainModel> call, Response<ProductListingMainModel> response) {

                // The dialog is closed first, so it goes away even when the body is null or the
                // code is not "200". In those cases nothing else on screen changes.
                hideDialog();
                if (response.body() != null) {
                    if (response.body().code.equalsIgnoreCase("200")) {

                        // The title changes only when the response carries a category label, so a
                        // response without one keeps the old title.
                        if(response.body().data.category_label!=null) {
                            header=response.body().data.category_label.label;
                            tv_title.setText(response.body().data.category_label.label);
                        }
                        try {

                            // The tabs are updated only when the count differs from what is held,
                            // and they are cleared first only on page "1". For example, with 5
                            // tabs held, a response with 5 leaves them as they are. A response
                            // with 6 replaces them on page 1 but appends to make 11 on a later
                            // page. An exception, such as a missing category list, is logged and
                            // skips the rest of this block.
                            if (al_product_tab.size() != response.body().data.category.size()) {
                                    rv_product_tab.setVisibility(View.VISIBLE);

                                    if (pagination.equalsIgnoreCase("1")) {
                                        al_product_tab.clear();
                                    }

                                    al_product_tab.addAll(response.body().data.category);
                            }
                            productListTabAdapter.notifyDataSetChanged();

                            // Posting waits until the tab row has laid out the new items, so the
                            // scroll can land. The loop checks every tab, and the last one
                            // matching prod_tab_id sets the scroll. The matched index minus one
                            // goes to the left edge: a match at index 3 puts tab 2 first, so the
                            // tab before the selection stays visible.
                            rv_product_tab.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(al_product_tab.size()!=0)
                                    {
                                        for (int i = 0; i < al_product_tab.size(); i++) {
                                            if(al_product_tab.get(i).id.equalsIgnoreCase(prod_tab_id)) {
                                                Log.i("position", "onResponse: "+i);
                                                linearLayoutManagertab.scrollToPositionWithOffset(i-1, 0);
                                            }
                                        }
                                    }
                                }
                            });

                        } catch (Exception e) {
                            Log.i("productlist", "onResponse: " + e.getMessage());
                        }

                        // Best-selling listings never show the sort and filter bar, whatever the
                        // response holds.
                        if (producttype.equalsIgnoreCase("best_selling")) {
                            ll_sort_filter.setVisibility(View.GONE);
                        } else {

                            try {
                                // If the response has no sort options, the bar is hidden, because
                                // there would be nothing to choose from.
                                if (response.body().data.sortBy.size() != 0) {
                                    ll_sort_filter.setVisibility(View.VISIBLE);
                                    al_sort.clear();
                                    al_sort.addAll(response.body().data.sortBy);
                                } else {
                                    ll_sort_filter.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                Log.i("productlist", "onResponse: " + e.getMessage());
                            }
                        }
                        try {
                            // Non-empty results are shown and appended, with a clear first on page
                            // "1". An empty page 1 shows the no-data text and hides the sort bar.
                            // An empty later page changes nothing, so the list simply stops
                            // growing.
                            if (response.body().data.products.size() != 0) {
                                rv_product_list.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);

                                if (pagination.equalsIgnoreCase("1")) {
                                    al_products.clear();
                                }
                                al_products.addAll(response.body().data.products);
                                productListAdapter.notifyDataSetChanged();
                                // Logs the shared page number and each product id held so far.
                                for (int i = 0; i < al_products.size(); i++) {
                                   Log.i("page", "onResponse: "+globalClass.pagination);
                                    Log.i("product", "onResponse: "+al_products.get(i).id);
                                }
                            } else {
                                if (pagination.equalsIgnoreCase("1")) {
                                    rv_product_list.setVisibility(View.GONE);
                                    tv_no_data.setVisibility(View.VISIBLE);
                                    ll_sort_filter.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            Log.i("productlist", "onResponse: " + e.getMessage());
                        }
                    }
                }
            }

            // On a network failure the dialog is closed and the error is logged. The retry panel
            // is not shown here.
            @Override
            public void onFailure(Call<ProductListingMainModel> call, Throwable t) {
                Log.i("failure", "onFailure: "+t.getMessage());
                hideDialog();
            }
        });

    }

    public void showDialog(String message) {
        // Each call creates a new dialog and keeps only the latest in progressDialogFragment,
        // which is what hideDialog dismisses. It is shown through the activity's framework
        // fragment manager, and the user cannot cancel it.
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getActivity().getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        // Any exception thrown while dismissing is caught and ignored, so closing the dialog never
        // ends the response handling.
        try {
            if (progressDialogFragment != null) {

                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host activity implements FragmentNavigation, it is stored in the inherited
        // mFragmentNavigation. Both branches log the same message.
        if (context instanceof FragmentNavigation) {
            mFragmentNavigation = (FragmentNavigation) context;
            Log.e("fragmentadded", "true");
        } else {
            Log.e("fragmentadded", "true");
        }
    }

    /**
     * Coming back to the screen with a new view starts again from page 1; one that only stopped
     * keeps its pages and goes on from the last.
     */
    public void onDestroyView() {
        super.onDestroyView();
        globalClass.pagination=1;

    }

    /**
     * The page goes back to 1 before the view is rebuilt, so the reload in init starts from the
     * first page.
     */
    public void fragmentRefresh() {
        globalClass.pagination=1;
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(this);
        ft.attach(this);
        ft.commit();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // If there is no view there is nothing to focus, so no key listener is set.
        if (getView() == null) {
            return;
        }

        // The root view takes focus so that it receives key events and can catch the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // The back key is acted on only when it is released, and it gets the same cleanup
                // as the back icon. Returning true consumes it, so it is not handled a second
                // time. Every other key returns false and passes on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    getActivity().onBackPressed();
                    globalClass.pagination=1;
                    globalClass.sortBy="";
                    globalClass.jsonObject=new JSONObject();
                    InfiniteListAdapter.sb=new StringBuilder();
                    globalClass.al_sub_category_filter.clear();
                    GlobalClass.editor.putString("selectedposition","");
                    GlobalClass.editor.putString("childposition","");
                    GlobalClass.editor.putString("selectedid","");
                    GlobalClass.editor.commit();
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Puts a new sort panel and a new filter panel, keyed to cat_id, into their containers in a
     * single transaction with fade animations for both showing and popping.
     */
    public void loadfragment(String cat_id)
    {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out
                , android.R.animator.fade_in, android.R.animator.fade_out);
        SortFragment sortFragment = new SortFragment();
        Bundle bundle = new Bundle();

        sortFragment.toString();

        // add puts this SortFragment on top of any already in frm_sort. The FilterFragment below
        // instead replaces whatever is in frm_filter.
        transaction.add(R.id.frm_sort, sortFragment);

        // Only the filter panel receives the category id, under the key "productid". The sort
        // panel gets no arguments.
        bundle.putString("productid", cat_id);

        FilterFragment filterFragment = new FilterFragment();
        filterFragment.setArguments(bundle);

        String filter = filterFragment.toString();
        transaction.replace(R.id.frm_filter, filterFragment);
        // The transaction goes on the back stack under the filter fragment's toString. The back
        // handlers therefore pop every such entry inclusively before leaving the screen.
        transaction.addToBackStack(filter);

        transaction.commit();
    }



}
