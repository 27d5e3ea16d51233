/*
 * Shows the signed-in customer's orders in a vertical list loaded from a web service. On creation
 * it binds the views and sets up the list. If a network is available, it shows a progress dialog
 * the user cannot cancel and starts an asynchronous order-list request. If not, it hides the list
 * and shows a retry layout. The callback always hides the dialog, then either fills the item count
 * and the adapter or shows an error snackbar. Retry relaunches the activity with its own intent,
 * which runs the whole load again.
 */
package com.belnonex.www.MyAccount.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class MyorderActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView rv_myorders;
    TextView tv_total_items;
    GlobalClass globalClass;
    ImageView iv_back;
    Button btn_retry;
    Checkconnectivity checkconnectivity;
    ProgressDialogFragment progressDialogFragment;
    ConstraintLayout no_orders, retry, cl_main;
    OrderListingAdapter orderListingAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        // init must run first because clickEvent attaches listeners to btn_retry and iv_back,
        // which are only looked up in init.
        init();
        clickEvent();
    }

    private void clickEvent() {
        btn_retry.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void init() {
        globalClass = (GlobalClass) getApplicationContext();
        no_orders = findViewById(R.id.no_orders);
        rv_myorders = findViewById(R.id.rv_myorders);
        retry = findViewById(R.id.retry_layout);
        tv_total_items = findViewById(R.id.tv_total_items);
        btn_retry = findViewById(R.id.btn_retry);
        iv_back = findViewById(R.id.iv_back);
        cl_main = findViewById(R.id.cl_main);

        LinearLayoutManager itemsLayoutManager = new LinearLayoutManager(MyorderActivity.this,
                LinearLayoutManager.VERTICAL, false);
        rv_myorders.setLayoutManager(itemsLayoutManager);

        // The connectivity check runs once, at creation. Going offline later does not show the
        // retry layout; a failed request ends in onFailure instead.
        if (Checkconnectivity.isNetworkOnline(MyorderActivity.this)) {
            // The dialog is shown before the request starts, so that hideDialog in either callback
            // has a dialog to dismiss.
            showDialog("");
            onOrderListing();
        } else {

            rv_myorders.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
        }
    }

    public void onOrderListing() {
        WebServices api = ServiceGenerator.createService(WebServices.class);
        // The token comes from shared preferences. If no token is stored, the header is just
        // "Bearer " with nothing after it.
        final String token = "Bearer " + GlobalClass.preferences.getString("apitoken", "");
        // The call carries the token, a fixed request-type value, and the stored language code and
        // customer id. The raw Call type is what lets it be enqueued with a typed callback.
        Call call = api.orderListApi(token, "XMLHttpRequest", GlobalClass.preferences.getString("languagecode", ""),
                GlobalClass.preferences.getString("customerid", ""));
        call.enqueue(new Callback<OrderListingMainModel>() {
            @Override
            public void onResponse(Call<OrderListingMainModel> call, Response<OrderListingMainModel> response) {
                hideDialog();

                // Retrofit gives a null body for an unsuccessful HTTP status, and that case shows
                // the snackbar. A body whose data is null changes nothing on screen, with no count
                // and no message.
                if (response.body() != null) {
                    if (response.body().data != null) {
                        // The count is the size of the returned list followed by the item label.
                        // For example, three orders show "3 " followed by the localized item word.
                        tv_total_items.setText(response.body().data.size() + " "+getResources().getString(R.string.txt_item));
                        orderListingAdapter = new OrderListingAdapter(response.body().data);
                        rv_myorders.setAdapter(orderListingAdapter);
                    }
                } else {
                    // cl_main is the parent view for the snackbar, so it must have been found in
                    // init.
                    Snackbar.make(cl_main, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<OrderListingMainModel> call, Throwable t) {
                hideDialog();
                Snackbar.make(cl_main, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Each call creates a new fragment and overwrites the reference. Only the latest dialog can be
     * dismissed through hideDialog.
     */
    public void showDialog(String message) {
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * Any exception from dismiss is swallowed, so a response that arrives after the screen has
     * gone cannot crash the app.
     */
    public void hideDialog() {
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Finishing and then restarting with the same intent runs onCreate and init again,
            // including the connectivity check and the request.
            case R.id.btn_retry:
                Intent intent = getIntent();
                finish();
                startActivity(intent);
                break;

            case R.id.iv_back:
                finish();
                // The fade animations replace the default exit transition. They must be set right
                // after finish to take effect.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }

    /**
     * Runs before onCreate. It reads GlobalClass.preferences, so the application must have set
     * that field up before any activity is attached.
     */
    @Override
    protected void attachBaseContext(Context context) {
        globalClass = (GlobalClass) context.getApplicationContext();
        // On API 24 and above, the context is wrapped with the stored language code. Below that
        // level, the context passes through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(GlobalClass.wrap(context, GlobalClass.preferences.getString("languagecode", "")));
        } else {
            super.attachBaseContext(context);
        }
    }
}
