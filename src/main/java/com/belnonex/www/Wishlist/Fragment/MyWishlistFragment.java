/*
 * Shows the signed-in customer's wishlist as a two-column grid, reloading it from the wishlist API
 * each time the screen resumes or is pulled to refresh. `onResume` and `onRefresh` pick one of
 * three states: offline shows the retry layout, no saved customer id shows the empty layout with a
 * sign-in prompt, otherwise a progress dialog opens and the API is called. A successful response
 * saves the quote id and item total to preferences, updates the cart badge on the dashboard
 * activity, and refills the list shared with the adapter, or shows the empty layout. The fragment
 * publishes itself through a static instance so the adapter can reach `no_wishlist_layout`.
 */
package com.belnonex.www.Wishlist.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.Dashboard.Fragment.BaseFragment;
import com.belnonex.www.R;
import com.belnonex.www.SignUpFlow.Activity.SignUpFlowActivity;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.DialogInterfaceClick;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.SingleButtonFragment;
import com.belnonex.www.Utility.WebServices;
import com.belnonex.www.Wishlist.Adapter.MyWishlistAdapter;
import com.belnonex.www.Wishlist.Model.MywishlistModel;
import com.belnonex.www.Wishlist.Model.MywishlistModelDetailData;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyWishlistFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in `init`, so it points at the fragment whose view was created last; read through
     * `getInstance()`.
     */
    public static MyWishlistFragment instance;
    //views
    public ConstraintLayout no_wishlist_layout, retry_layout, cl_main;
    public SwipeRefreshLayout swipe_container;
    ImageView iv_back;
    Button btn_retry, btn_signin;
    RecyclerView rv_items;
    TextView tv_sign_in_desc;
    //variables
    GlobalClass globalClass;
    ProgressDialogFragment progressDialogFragment;
    Checkconnectivity checkconnectivity;
    public MyWishlistAdapter mywishlistAdapter;
    /**
     * Owned here and handed to the adapter by reference; both this fragment and the adapter mutate
     * it.
     */
    ArrayList<MywishlistModelDetailData> al_mywishlistModelList;

    // factory for creating fragment with arguments
    public static MyWishlistFragment newInstance(int page) {
        Bundle args = new Bundle();
        // Stores the page number in the arguments bundle under this key.
        args.putInt("com.belnonex.www.argsInstance", page);
        MyWishlistFragment fragment = new MyWishlistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_wishlist, container, false);
        // Obtained before `init`, which writes to it.
        globalClass = (GlobalClass) requireActivity().getApplicationContext();
        //initialize views
        init(view);
        //click events
        clickEvent();
        return view;
    }

    //click events
    private void clickEvent() {
        btn_retry.setOnClickListener(this);
        btn_signin.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    //initialize views
    private void init(View view) {
        // Marks the wishlist as the current screen in the shared application object.
        globalClass.activity_name = "wishlist";
        no_wishlist_layout = view.findViewById(R.id.no_wishlist_layout);
        retry_layout = view.findViewById(R.id.retry_layout);
        iv_back = view.findViewById(R.id.iv_back);
        btn_retry = view.findViewById(R.id.btn_retry);
        btn_signin = view.findViewById(R.id.btn_signin);
        tv_sign_in_desc = view.findViewById(R.id.tv_signin_desc);
        swipe_container = view.findViewById(R.id.swipe_container);
        rv_items = view.findViewById(R.id.rv_wishlist_items);
        // A fresh list is made on each view creation, and a new adapter is bound to it below.
        al_mywishlistModelList = new ArrayList<>();
        cl_main = view.findViewById(R.id.cl_main);
        instance = MyWishlistFragment.this;
        // Two columns per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        rv_items.setLayoutManager(manager);
        rv_items.setVisibility(View.VISIBLE);
        // Both alternate layouts start hidden; `onResume` decides which state to show.
        retry_layout.setVisibility(View.GONE);
        no_wishlist_layout.setVisibility(View.GONE);
        swipe_container.setOnRefreshListener(this);
        // Adapter creation and set
        mywishlistAdapter = new MyWishlistAdapter(al_mywishlistModelList);
        rv_items.setAdapter(mywishlistAdapter);

    }

    public static MyWishlistFragment getInstance() {
        return instance;
    }

    public void onWishListApiCall(String language, String customer_id) {
        WebServices client = ServiceGenerator.createService(WebServices.class);
        // Sends the saved API token as a Bearer header, an "XMLHttpRequest" header, the language,
        // the customer id and the saved quote id; missing preferences become empty strings.
        final Call<MywishlistModel> call = client.wishListApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""), "XMLHttpRequest", language, customer_id, GlobalClass.preferences.getString("quoteid", ""));
        call.enqueue(new Callback<MywishlistModel>() {
            @Override
            public void onResponse(Call<MywishlistModel> call, Response<MywishlistModel> response) {
                // The loader is dismissed first, whatever the response holds.
                hideDialog();
                if (response.body() != null) {
                    GlobalClass.editor.putString("quoteid", response.body().data.quoteId);
                    GlobalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                    // `commit` writes synchronously, so the total read back on the next line is
                    // the value just stored.
                    GlobalClass.editor.commit();
                    // A total of "0" hides the cart badge; any other value, e.g. "3", shows the
                    // badge with the text 3.
                    if (Objects.requireNonNull(GlobalClass.preferences.getString("itemtotal", "")).equalsIgnoreCase("0")) {
                        DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                    } else {
                        DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                        DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                    }

                    if (response.body().code == 200) {

                        // Clearing before `addAll` keeps repeated refreshes from stacking
                        // duplicate entries.
                        if (response.body().data.products.size() != 0) {
                            swipe_container.setVisibility(View.VISIBLE);
                            no_wishlist_layout.setVisibility(View.GONE);
                            // The pull-to-refresh spinner is stopped only in this branch.
                            swipe_container.setRefreshing(false);
                            Log.e("response", "" + response.body().data.products.size());
                            al_mywishlistModelList.clear();
                            al_mywishlistModelList.addAll(response.body().data.products);
                            mywishlistAdapter.notifyDataSetChanged();

                        } else {
                            swipe_container.setVisibility(View.GONE);
                            no_wishlist_layout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-200 code is shown the same way as an empty wishlist.
                        swipe_container.setVisibility(View.GONE);
                        no_wishlist_layout.setVisibility(View.VISIBLE);
                    }

                } else if (isAdded()) {
                    // Retrofit leaves the body null for non-2xx responses, so that case ends here,
                    // with a snackbar while the screen is still shown.
                    Snackbar.make(cl_main, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_LONG).show();
                }
            }


            @Override
            public void onFailure(Call<MywishlistModel> call, Throwable t) {
                hideDialog();
                // `getResources` needs an attached fragment, so a failure arriving after the
                // screen has gone is ignored.
                if (!isAdded()) return;
                Snackbar.make(cl_main, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_LONG).show();
            }

        });
    }


    private void SingleButtonDialog(String txt_simple_msg) {
        SingleButtonFragment dialogFragment;
        dialogFragment = new SingleButtonFragment(txt_simple_msg, new DialogInterfaceClick() {
            @Override
            public void dialogClick(String btn_click) {

            }
        });
        // Shows a non-cancelable message with one button whose click does nothing.
        dialogFragment.setCancelable(false);
        dialogFragment.show(getActivity().getSupportFragmentManager(), "");

    }

    /*Loader...*/
    public void showDialog(String msg) {
        // Each call creates a new dialog and replaces the reference, so `hideDialog` dismisses
        // only the latest one.
        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(getActivity().getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        // Any exception from dismissing is printed instead of thrown, so a late response cannot
        // crash the screen.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //on click events
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                getActivity().onBackPressed();
                break;
            }
            case R.id.btn_retry: {
                // Detaching and reattaching rebuilds this fragment's view, so `onCreateView` and
                // the resume checks run again.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.detach(this);
                ft.attach(this);
                ft.commit();
                break;
            }
            case R.id.btn_signin: {
                // Opens the sign-up flow with a fade transition.
                startActivity(new Intent(getContext(), SignUpFlowActivity.class));
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Follows the same three states as `onResume`, but leaves the current layouts visible
        // while the call runs.
        if (Checkconnectivity.isNetworkOnline(getContext())) {
            if (!GlobalClass.preferences.getString("customerid", "").equalsIgnoreCase("")) {
                showDialog("");
                onWishListApiCall(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("customerid", ""));
            } else {
                // No saved customer id is treated as signed out, so the empty layout shows the
                // sign-in prompt.
                swipe_container.setVisibility(View.GONE);
                no_wishlist_layout.setVisibility(View.VISIBLE);
                btn_signin.setVisibility(View.VISIBLE);
                tv_sign_in_desc.setVisibility(View.VISIBLE);
            }

        } else {
            // Offline, the list is hidden and the retry layout is shown.
            swipe_container.setVisibility(View.GONE);
            retry_layout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the screen becomes visible, so removals made elsewhere appear here.
        if (Checkconnectivity.isNetworkOnline(getContext())) {
            if (!GlobalClass.preferences.getString("customerid", "").equalsIgnoreCase("")) {
                // The list and empty layouts stay hidden while loading; the response decides which
                // one to show.
                swipe_container.setVisibility(View.GONE);
                no_wishlist_layout.setVisibility(View.GONE);
                btn_signin.setVisibility(View.GONE);
                tv_sign_in_desc.setVisibility(View.GONE);
                showDialog("");
                onWishListApiCall(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("customerid", ""));
            } else {
                swipe_container.setVisibility(View.GONE);
                no_wishlist_layout.setVisibility(View.VISIBLE);
                btn_signin.setVisibility(View.VISIBLE);
                tv_sign_in_desc.setVisibility(View.VISIBLE);
            }

        } else {
            swipe_container.setVisibility(View.GONE);
            retry_layout.setVisibility(View.VISIBLE);
        }
    }

}
