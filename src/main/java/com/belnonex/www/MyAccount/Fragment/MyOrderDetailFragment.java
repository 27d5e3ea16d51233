/*
 * Shows one order's details, keyed by the order id passed in through newInstance. init reads the
 * arguments and gives each of three lists its own vertical layout manager. When online, it shows a
 * non-cancelable progress dialog and starts onOrderDetail. Both of that request's callbacks
 * dismiss the dialog first; then, if the fragment is still attached, the response fills the
 * header, shipping address, delivery and payment texts and rebuilds the item, total and tracking
 * lists, or a generic error snackbar appears. Offline, no request is made and no message appears.
 */
package com.belnonex.www.MyAccount.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Dashboard.Fragment.BaseFragment;
import com.belnonex.www.MyAccount.Adapter.MyOrderDetailAdapter;
import com.belnonex.www.MyAccount.Adapter.MyOrderDetailTotalAdapter;
import com.belnonex.www.MyAccount.Adapter.StatusAdapter;
import com.belnonex.www.MyAccount.Model.Items;
import com.belnonex.www.MyAccount.Model.OrderDetailMainModel;
import com.belnonex.www.MyAccount.Model.Totals;
import com.belnonex.www.MyAccount.Model.Tracking_info;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderDetailFragment extends BaseFragment {

    TextView tv_order_date, tv_order_no, tv_date, tv_phone, tv_address, tv_city, tv_name, tv_total, tv_del_method, tv_payment_method, tv_sub_total_price,tv_order_status, tv_count, tv_delivery, tv_day, tv_country, tv_postcode;
    ConstraintLayout cl_main;
    RecyclerView rv_status, rv_order_detail, rv_total;
    ImageView iv_back;
    View view2;
    StatusAdapter statusAdapter;
    LinearLayoutManager linearLayoutManager, linearLayoutManager1;
    MyOrderDetailAdapter myorderDetailAdapter;
    MyOrderDetailTotalAdapter totalAdapter;
    ArrayList<Items> al_items;
    ArrayList<Totals> al_total;
    ArrayList<Tracking_info> infoArrayList;
    Checkconnectivity checkconnectivity;
    GlobalClass globalClass;

    /**
     * init replaces these defaults with the arguments; getString gives null for a key absent from
     * the bundle.
     */
    String order_id = "", order_no = "";
    ProgressDialogFragment progressDialogFragment;


    /**
     * Both strings travel in the arguments bundle, so they are there again when the system
     * re-creates the fragment and init runs.
     */
    public static MyOrderDetailFragment newInstance(int Instance, String orderno, String orderid) {
        Bundle args = new Bundle();
        args.putInt("com.belnonex.www.argsInstance", Instance);
        args.putString("orderno", orderno);
        args.putString("orderid", orderid);
        MyOrderDetailFragment fragment = new MyOrderDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init also starts the network request, so the arguments from newInstance must already be
        // set when the view is created.
        View view = inflater.inflate(R.layout.activity_order_detail, container, false);
        init(view);
        onClickEvent();
        return view;
    }

    private void onClickEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void init(View view) {
        globalClass = (GlobalClass) getContext().getApplicationContext();
        cl_main = view.findViewById(R.id.cl_main);
        tv_order_date = view.findViewById(R.id.tv_order_date);
        tv_order_no = view.findViewById(R.id.tv_order_no);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_address = view.findViewById(R.id.tv_address);
        tv_city = view.findViewById(R.id.tv_city);
        tv_name = view.findViewById(R.id.tv_name);
        tv_postcode = view.findViewById(R.id.tv_postcode);
        tv_country = view.findViewById(R.id.tv_country);
        tv_day = view.findViewById(R.id.tv_day);
        tv_date = view.findViewById(R.id.tv_date);
        tv_del_method = view.findViewById(R.id.tv_del_method);
        tv_payment_method = view.findViewById(R.id.tv_payment_method);

        tv_count = view.findViewById(R.id.tv_count);
        iv_back = view.findViewById(R.id.iv_back);
        tv_order_status = view.findViewById(R.id.tv_order_status);

        view2 = view.findViewById(R.id.view2);
        rv_status = view.findViewById(R.id.rv_status);
        rv_order_detail = view.findViewById(R.id.rv_order_detail);
        rv_total = view.findViewById(R.id.rv_total);

        // order_id is what the request sends; getArguments must be non-null, as newInstance
        // ensures.
        order_id = getArguments().getString("orderid");
        order_no = getArguments().getString("orderno");

        al_items = new ArrayList<>();
        al_total = new ArrayList<>();
        infoArrayList = new ArrayList<>();

        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rv_status.setLayoutManager(linearLayoutManager);
        // A LayoutManager can serve only one RecyclerView, so a fresh instance is made before the
        // field is reused for the item list; the status list keeps the first one.
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rv_order_detail.setLayoutManager(linearLayoutManager);
        linearLayoutManager1 = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rv_total.setLayoutManager(linearLayoutManager1);


        if (Checkconnectivity.isNetworkOnline(getContext())) {
            // The dialog is shown before the call so both callbacks have one to dismiss; offline,
            // neither happens.
            showDialog("");
            onOrderDetail(order_id);
        }
    }

    public void onOrderDetail(String order_id) {
        WebServices apiService = ServiceGenerator.createService(WebServices.class);
        Call<OrderDetailMainModel> call = apiService.orderDetailApi("Bearer "+GlobalClass.preferences.getString("apitoken",""),"XMLHttpRequest",GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("customerid", ""), order_id );
        call.enqueue(new Callback<OrderDetailMainModel>() {
            @Override
            public void onResponse(Call<OrderDetailMainModel> call, Response<OrderDetailMainModel> response) {
                // Dismissal comes before the isAdded check, so the dialog, which lives in the
                // activity's fragment manager, is closed even if this fragment has been detached.
                hideDialog();
                // The code below uses getResources and the views, which need an attached fragment.
                if (!isAdded()) return;
                // Only data, items, shipping_address and totals are null-checked. tracking_info is
                // read directly, so a response with data must include it.
                if (response.body() != null && response.body().data != null) {
                    tv_order_status.setText(response.body().data.status);
                    tv_order_date.setText(response.body().data.date);
                    tv_order_no.setText(response.body().data.increment_id);
                    if (response.body().data.items != null) {
                        // Clearing first means a repeated call replaces the list rather than
                        // appending to it; a new adapter is set each time.
                        al_items.clear();
                        al_items.addAll(response.body().data.items);
                        myorderDetailAdapter = new MyOrderDetailAdapter(al_items);
                        rv_order_detail.setAdapter(myorderDetailAdapter);
                        // Concatenating with "" turns the count into text, because an int passed
                        // to setText would be taken as a string resource id; for example, three
                        // items show "3".
                        tv_count.setText("" + response.body().data.items.size());
                    }
                    if (response.body().data.shipping_address != null) {
                        tv_name.setText(response.body().data.shipping_address.firstname);
                        tv_address.setText(response.body().data.shipping_address.street1);
                        tv_city.setText(response.body().data.shipping_address.city);
                        tv_country.setText(response.body().data.shipping_address.countryName);
                        tv_phone.setText(response.body().data.shipping_address.telephone);
                        tv_postcode.setText(response.body().data.shipping_address.postcode);
                    }
                    // These three fields are set even when null, which leaves the text view empty.
                    tv_date.setText(response.body().data.estimate_date);
                    tv_del_method.setText(response.body().data.shipping_method);
                    tv_payment_method.setText(response.body().data.payment_method);

                    if (response.body().data.totals != null) {
                        al_total.clear();
                        al_total.addAll(response.body().data.totals);
                        totalAdapter = new MyOrderDetailTotalAdapter(al_total);
                        rv_total.setAdapter(totalAdapter);
                    }
                    // A non-empty tracking list shows the divider and status list; an empty one
                    // hides both, so no blank block remains.
                    if (response.body().data.tracking_info.size() != 0) {
                        view2.setVisibility(View.VISIBLE);
                        rv_status.setVisibility(View.VISIBLE);
                        infoArrayList.clear();
                        infoArrayList.addAll(response.body().data.tracking_info);
                        // The adapter gets the list and the response's trackingCount together.
                        statusAdapter = new StatusAdapter(infoArrayList, response.body().data.trackingCount);
                        rv_status.setAdapter(statusAdapter);
                    } else {
                        view2.setVisibility(View.GONE);
                        rv_status.setVisibility(View.GONE);
                    }

                } else {
                    // A null body or null data gets the generic message, and earlier field
                    // contents stay.
                    Snackbar.make(cl_main, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<OrderDetailMainModel> call, Throwable t) {
                hideDialog();
                if (!isAdded()) return;
                // getResources throws when the fragment is not attached, which is why isAdded is
                // checked first.
                Snackbar.make(cl_main, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Each call replaces the stored reference, so hideDialog can reach only the latest dialog. It
     * is shown through the activity's platform fragment manager and made non-cancelable, so back
     * and outside taps do not close it before the reply.
     */
    public void showDialog(String message) {
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getActivity().getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        // Exceptions from dismiss are swallowed. The callback can arrive after the activity's
        // state is saved, so the dismiss is allowed to lose state.
        try {
            // Null when showDialog never ran, as when init found the device offline.
            if (progressDialogFragment != null) {
                progressDialogFragment.dismissAllowingStateLoss();
            }
        } catch (Exception e) {

        }
    }
}
