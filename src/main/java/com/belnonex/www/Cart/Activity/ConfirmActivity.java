/*
 * Shows the order confirmation screen. It sends the chosen shipping and billing addresses and the
 * carrier and method codes to a set-shipping web service, then fills the screen from the reply.
 * onCreate runs init: if the device is online, init shows a non-cancelable progress dialog and
 * starts the request; if offline, it hides the content and shows the retry layout. A reply with
 * code 200 saves the returned quote id and item total to preferences and updates the dashboard's
 * cart badge. It also fills the cart and totals lists and the phone and postcode fields, and keeps
 * the payment methods that the place-order button passes to AddPaymentActivity. attachBaseContext
 * applies the saved language before any of this runs.
 */
package com.belnonex.www.Cart.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Cart.Adapter.ConfirmOrderAdapter;
import com.belnonex.www.Cart.Adapter.ConfirmTotalAdapter;
import com.belnonex.www.Cart.Model.CartConfirm;
import com.belnonex.www.Cart.Model.PaymentMethods;
import com.belnonex.www.Cart.Model.SetShippingMainModel;
import com.belnonex.www.Cart.Model.Totals;
import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.MyAccount.Activity.AddPaymentActivity;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmActivity extends AppCompatActivity implements View.OnClickListener {

    Button btn_retry, btn_place_order;
    ImageView iv_back;
    RecyclerView rv_cart_detail, rv_total;
    LinearLayoutManager linearLayoutManager, linearLayoutManager1;
    GlobalClass globalClass;
    Checkconnectivity checkconnectivity;
    public ProgressDialogFragment progressDialogFragment;
    ArrayList<CartConfirm> al_cartconfirm;
    ConfirmOrderAdapter confirmOrderAdapter;
    ArrayList<Totals> al_totalslist;
    ConfirmTotalAdapter confirmTotalAdapter;
    ArrayList<PaymentMethods> al_paymetmethod;
    ScrollView scrollView_confirm;
    ConstraintLayout retry;
    TextView tv_phone_billing, tv_phone_shipping, tv_poBox_billing, tv_poBox_shipping;
    LinearLayout ll_billing, ll_shipping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because every findViewById in init searches this
        // layout.
        setContentView(R.layout.activity_confirm);

        init();
        clickEvent();
    }

    private void clickEvent() {

        btn_retry.setOnClickListener(this);
        btn_place_order.setOnClickListener(this);
        iv_back.setOnClickListener(this);

    }

    private void init() {

        ll_billing = findViewById(R.id.ll_billing);
        ll_shipping = findViewById(R.id.ll_shipping);

        retry = findViewById(R.id.retry_layout);
        btn_retry = findViewById(R.id.btn_retry);
        btn_place_order = findViewById(R.id.btn_place_order);
        iv_back = findViewById(R.id.iv_back);
        rv_cart_detail = findViewById(R.id.rv_product_detail);
        rv_total = findViewById(R.id.rv_total);
        tv_phone_billing = findViewById(R.id.tv_phone_billing);
        tv_phone_shipping = findViewById(R.id.tv_phone_shipping);
        tv_poBox_billing = findViewById(R.id.tv_poBox_billing);
        tv_poBox_shipping = findViewById(R.id.tv_poBox_shipping);
        scrollView_confirm = findViewById(R.id.scrollView_confirm);

        al_cartconfirm = new ArrayList<>();
        al_totalslist = new ArrayList<>();
        al_paymetmethod = new ArrayList<>();

        globalClass = (GlobalClass) getApplicationContext();

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_cart_detail.setLayoutManager(linearLayoutManager);

        linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_total.setLayoutManager(linearLayoutManager1);

        // These intent extras are passed on unchanged as the shipping and billing ids in the
        // request.
        String billingadd = getIntent().getStringExtra("billingadd");
        String shippingadd = getIntent().getStringExtra("shippingadd");


        if (Checkconnectivity.isNetworkOnline(this)) {

            // The dialog opens before the request is queued and is dismissed in both callbacks, so
            // it stays up for exactly one round trip.
            showDialog("");
            onSetShippingApi(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("customerid", ""), GlobalClass.preferences.getString("quoteid", ""),
                    shippingadd, billingadd, globalClass.carriedcode, globalClass.methodcode);
        } else {

            // Offline, the request is skipped and the retry button becomes the only way forward.
            scrollView_confirm.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Note that setShippingApi takes quote_id before cust_id, the reverse of this method's order.
     */
    public void onSetShippingApi(String languageCode, String cust_id, String quote_id, String shipping_id, String billing_id, String carriedcode, String methodcode) {

        // Customer id, quote id and language come from shared preferences, and the call is
        // asynchronous through Retrofit's enqueue. Everything after it runs in the callbacks
        // below.
        Log.d("CID", cust_id);
        Call<SetShippingMainModel> call = ServiceGenerator.createService(WebServices.class).setShippingApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""), "XMLHttpRequest", languageCode, quote_id, cust_id, shipping_id, billing_id, carriedcode, methodcode);

        call.enqueue(new Callback<SetShippingMainModel>() {
            @Override
            public void onResponse(Call<SetShippingMainModel> call, Response<SetShippingMainModel> response) {

                // Dismissed first, so the dialog closes for any reply. A missing body or a code
                // other than 200 leaves the screen as it was, with no message shown.
                hideDialog();

                if (response.body() != null) {

                    if (response.body().code == 200) {

                        // Written and committed before the cart badge reads itemtotal back from
                        // preferences a few lines below.
                        GlobalClass.editor.putString("quoteid", response.body().data.quoteId);
                        GlobalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                        GlobalClass.editor.commit();

                        if (response.body().data.itemTotals != null) {

                            // Updates the dashboard's cart badge through its static instance; this
                            // screen doesn't hold a reference to that activity.
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                            DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                        } else {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                        }

                        if (response.body().data.cart != null) {

                            // Clearing before addAll replaces any earlier contents instead of
                            // appending, and a fresh adapter is attached each time.
                            al_cartconfirm.clear();
                            al_cartconfirm.addAll(response.body().data.cart);
                            confirmOrderAdapter = new ConfirmOrderAdapter(al_cartconfirm, ConfirmActivity.this);
                            rv_cart_detail.setAdapter(confirmOrderAdapter);
                        }

                        // Like the cart list, totals are replaced only when the reply includes
                        // them, so a null totals field keeps what is already shown.
                        if (response.body().data.totals != null){

                            al_totalslist.clear();
                            al_totalslist.addAll(response.body().data.totals);
                            confirmTotalAdapter = new ConfirmTotalAdapter(al_totalslist);
                            rv_total.setAdapter(confirmTotalAdapter);
                        }

                        tv_phone_billing.setText(response.body().data.billingMethod.telephone);
                        tv_phone_shipping.setText(response.body().data.shippingMethod.telephone);
                        tv_poBox_billing.setText(response.body().data.billingMethod.postcode);
                        tv_poBox_shipping.setText(response.body().data.shippingMethod.postcode);

                        // Payment methods are replaced only when the reply has at least one.
                        // Otherwise the list keeps its previous contents, which are empty on the
                        // first load.
                        if (response.body().data.paymentMethods.size() != 0){

                            al_paymetmethod.clear();
                            al_paymetmethod.addAll(response.body().data.paymentMethods);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<SetShippingMainModel> call, Throwable t) {

                // A failed request only logs and closes the dialog. The content stays visible and
                // the retry layout is not shown.
                Log.i("failure", "onFailure: " + t.getMessage());
                hideDialog();
            }
        });
    }

    public void showDialog(String msg) {
        // Non-cancelable, so the user can't dismiss the dialog before a callback closes it.
        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);

    }

    public void hideDialog() {
        // The null check covers a call before any dialog was shown. Any exception from dismiss is
        // caught and ignored, so hideDialog never throws to the Retrofit callback.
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

            case R.id.btn_retry:

                // Finishing and restarting with the same intent runs onCreate again, with the same
                // address extras, the connectivity check and the request.
                Intent intent = getIntent();
                finish();
                startActivity(intent);

                break;

            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case R.id.btn_place_order :

                Intent intent2 = new Intent(this, AddPaymentActivity.class);
                // The ArrayList goes as a Serializable extra, so PaymentMethods must be
                // serializable. If no successful reply has arrived yet, the next screen gets an
                // empty list.
                intent2.putExtra("payment_method", al_paymetmethod);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so globalClass is first set here.
        // GlobalClass.preferences must already be set up by the application when this runs.
        globalClass = (GlobalClass) base.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above the base context is wrapped with the saved language code; below
            // that, the base is used unchanged.
            super.attachBaseContext(GlobalClass.wrap(base, GlobalClass.preferences.getString("languagecode", "")));
        } else {
            super.attachBaseContext(base);
        }
    }
}
