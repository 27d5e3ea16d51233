/*
 * Fetches the customer's order list over Retrofit and shows it in a vertical RecyclerView with an
 * item count. onCreateView calls init, which binds the views and then takes one of two paths. When
 * online, it shows a non-cancelable progress dialog and calls onOrderListing. When offline, it
 * hides the list and shows the retry layout. The async callback dismisses the dialog, stops if the
 * fragment is no longer added, then fills the adapter or shows a Snackbar. Retry detaches and
 * reattaches the fragment so the whole path runs again.
 */
package com.belnonex.www.MyAccount.Fragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Dashboard.Fragment.BaseFragment;
import com.belnonex.www.MyAccount.Adapter.OrderListingAdapter;
import com.belnonex.www.MyAccount.Model.OrderListingMainModel;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.google.android.material.snackbar.Snackbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderFragment extends BaseFragment implements View.OnClickListener {
    OrderListingAdapter orderListingAdapter;
    ConstraintLayout no_orders,retry;
    GlobalClass globalClass;
    ProgressDialogFragment progressDialogFragment;
    RecyclerView rv_myorders;
    TextView tv_total_items;
    ImageView iv_back;
    Button btn_retry;
    Checkconnectivity checkconnectivity;
    ConstraintLayout cl_main;
    public MyOrderFragment() {
        // Required empty public constructor
    }

    public static  MyOrderFragment newInstance(int someInt) {
        MyOrderFragment myFragment = new MyOrderFragment();

        Bundle args = new Bundle();
        args.putInt("com.belnonex.www.argsInstance", someInt);

        myFragment.setArguments(args);

        return myFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.activity_myorder, container, false);
        // init must run first because clickEvent uses btn_retry and iv_back, which stay null until
        // init assigns them.
        init(v);
        clickEvent();
        return v;
    }

    private void clickEvent() {
        btn_retry.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void init(View v) {
        globalClass = (GlobalClass) getContext().getApplicationContext();
        no_orders = v.findViewById(R.id.no_orders);
        rv_myorders = v.findViewById(R.id.rv_myorders);
        retry=v.findViewById(R.id.retry_layout);
        tv_total_items = v.findViewById(R.id.tv_total_items);
        btn_retry = v.findViewById(R.id.btn_retry);
        iv_back = v.findViewById(R.id.iv_back);
        cl_main = v.findViewById(R.id.cl_main);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_myorders.setLayoutManager(layoutManager);
        // The connectivity check runs on every view creation, including the recreation done by
        // fragmentRefresh.
        if (Checkconnectivity.isNetworkOnline(getContext())) {
            // The dialog is shown before the request so that hideDialog in either callback has a
            // dialog to dismiss.
            showDialog("");
            onOrderListing();
        }
        else
        {
            rv_myorders.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
        }
    }

    public void onOrderListing() {
        WebServices webServices = ServiceGenerator.createService(WebServices.class);
        // The token, language code and customer id come from preferences and default to empty
        // strings, so a missing token sends just "Bearer ".
        Call<OrderListingMainModel> call = webServices.orderListApi("Bearer "+GlobalClass.preferences.getString("apitoken", ""),"XMLHttpRequest",GlobalClass.preferences.getString("languagecode",""),GlobalClass.preferences.getString("customerid",""));
        call.enqueue(new Callback<OrderListingMainModel>() {
            @Override
            public void onResponse(Call<OrderListingMainModel> call, Response<OrderListingMainModel> response) {
                // The dialog is dismissed before the isAdded check, so it closes even if the
                // fragment has left its activity.
                hideDialog();
                // getResources and the views need an attached fragment, so a late response is
                // dropped here.
                if (!isAdded()) return;
                if(response.body()!=null)
                {
                    // A body with null data changes neither the list nor the count and shows no
                    // message.
                    if (response.body().data != null) {
                        // For example, three orders give "3 " followed by the txt_item string.
                        tv_total_items.setText(response.body().data.size() +" "+getResources().getString(R.string.txt_item));
                        orderListingAdapter = new OrderListingAdapter(response.body().data);
                        rv_myorders.setAdapter(orderListingAdapter);
                    }
                }
                else
                {
                    // With Retrofit, a null body means a non-success HTTP status or an empty body.
                    Snackbar.make(cl_main,getResources().getString(R.string.txt_something_wrong),Snackbar.LENGTH_LONG).show();
                }

            }


            @Override
            public void onFailure(Call<OrderListingMainModel> call, Throwable t) {
                hideDialog();
                if (!isAdded()) return;
                Snackbar.make(cl_main,getResources().getString(R.string.txt_something_wrong),Snackbar.LENGTH_LONG).show();
            }
        });

    }

    public void showDialog(String title) {
        // Each call makes a new dialog and replaces the reference, so hideDialog can dismiss only
        // the most recent one.
        progressDialogFragment = new ProgressDialogFragment(title);
        FragmentManager fm = getActivity().getFragmentManager();

        progressDialogFragment.show(fm, "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * A null dialog is skipped, and any exception from dismiss is ignored. It is dismissed even
     * after the activity has saved its state.
     */
    public void hideDialog() {
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismissAllowingStateLoss();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onClick(View v) {
        // The ids are matched against the two views registered in clickEvent.
        switch (v.getId()) {
            case R.id.btn_retry:
                fragmentRefresh();
               break;
            case R.id.iv_back:
                getActivity().onBackPressed();
                getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                break;

        }
    }
    public void  fragmentRefresh()
    {
        // Detaching and reattaching destroys and rebuilds the view, so onCreateView and init run
        // again and the request is repeated.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(this);
        ft.attach(this);
        ft.commit();

    }
}
