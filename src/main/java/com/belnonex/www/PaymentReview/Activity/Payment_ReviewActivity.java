/*
 * Shows the final checkout review (cart lines, totals and delivery address passed in by the
 * caller) and turns a pay-now tap into an order. Tapping pay places the order through the web
 * service. A cash-on-delivery order goes straight to the order confirmation screen; any other
 * method fills the payment SDK request and starts its payment screen. The result of that screen
 * comes back through onActivityResult, which sends a success or cancel status to the order-update
 * service, and that reply decides which confirmation screen opens. Both service replies also store
 * the new quote id and item total in shared preferences and refresh the dashboard's cart badge.
 */
package com.belnonex.www.PaymentReview.Activity;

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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Cart.Activity.CheckoutActivity;
import com.belnonex.www.Cart.Fragment.CartFragment;
import com.belnonex.www.Cart.Model.Totals;
import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.MyAccount.Activity.PlaceOrderActivity;
import com.belnonex.www.MyAccount.Model.OrderUpdateMainModel;
import com.belnonex.www.MyAccount.Model.PlaceOrderMainModel;
import com.belnonex.www.OrderConfirmation.ModelClass.ShippingCart;
import com.belnonex.www.PaymentReview.Adapter.BookingCartDetail;
import com.belnonex.www.PaymentReview.Adapter.TotalPaymentAmount;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.google.android.material.snackbar.Snackbar;
import com.calmeria.qpayandroidsdk.base.QpaySdk;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds order state across the asynchronous steps. The place-order reply sets orderno and total,
 * and both the payment request and the cancel update reuse them. mode carries the chosen method
 * until the reply is handled.
 */
public class Payment_ReviewActivity extends AppCompatActivity implements View.OnClickListener
{
    ImageView iv_back;
    ScrollView scrollView_checkout;

    RecyclerView rv_product_detail,rv_amount;

    BookingCartDetail bookingCartDetailAdapter;

    TotalPaymentAmount totalPaymentAmountAdapter;

    TextView tv_address_details;

    LinearLayout ln_orderconfir,ln_go_to_Address,ln_tabtitle;

    Button btn_pay_now;

    ConstraintLayout retry,cl_payment_review;

    Checkconnectivity checkconnectivity;

    ArrayList<ShippingCart> shippingCarts;
    ArrayList<Totals> totalsAmountData;

    String final_Address="";

    public ProgressDialogFragment progressDialogFragment;

    String OrderData="";
    String Addadressdata="";
    String paymentmethod="";

    GlobalClass globalClass;
    String mode="";
    String status="";
    String orderid="";
    String transactionId="";
    String amount="";
    /**
     * Grand total of the placed order, parsed from the reply's string; for example "150.00"
     * becomes 150.0, which BigDecimal.valueOf later turns into 150.0 as the payment amount.
     */
    public double total;
    String datetime="";
    String orderno;
    JSONObject jsonObject;
    /**
     * Static, so the last message from a 201 place-order reply stays readable from other classes
     * after this screen is gone.
     */
    public static String msg="";
    /**
     * Set to CallingApi when pay is tapped and cleared when a cancel update is sent.
     * onActivityResult only treats a result without data as a cancel while it holds that value, so
     * a later empty result does not send a second cancel.
     */
    String is_backpress="";
    /**
     * Payment SDK request, created in init with this activity. setPaymentParameter fills it and
     * calls doPayment, and onActivityResult handles the result read back under request code 101.
     */
    QpaySdk reqParams;
    String grand_amount="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment__review);

        shippingCarts = new ArrayList<ShippingCart>();
        totalsAmountData = new ArrayList<>();

        // Only the text cashondelivery, in any letter case, skips the payment SDK later; any other
        // non-null value, including an empty one, goes to the SDK.
        paymentmethod = getIntent().getStringExtra("PaymentMethod");
        final_Address = getIntent().getStringExtra("final_Address");



        // The empty lists made above are replaced by the serialized lists from the caller; if an
        // extra is missing the field becomes null and is handed to its adapter as is.
        shippingCarts = (ArrayList<ShippingCart>) getIntent().getSerializableExtra("ShippingCartExtra");
        totalsAmountData = (ArrayList<Totals>) getIntent().getSerializableExtra("TotalAmountExtra");

        OrderData = getIntent().getStringExtra("OrderData");
        // Compared with Fill when the address row is tapped, so the caller must supply it or that
        // tap throws.
        Addadressdata = getIntent().getStringExtra("Addadressdata");

        // init must run before click and before the address text is set, because both use the
        // views it looks up.
        init();
        click();

        tv_address_details.setText(final_Address);

        // Both lists sit in RecyclerViews with nested scrolling off, so the outer ScrollView
        // scrolls the whole page as one.
        bookingCartDetailAdapter = new BookingCartDetail(shippingCarts);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv_product_detail.setLayoutManager(mLayoutManager);
        rv_product_detail.setItemAnimator(new DefaultItemAnimator());
        rv_product_detail.setAdapter(bookingCartDetailAdapter);
        rv_product_detail.setNestedScrollingEnabled(false);

        totalPaymentAmountAdapter = new TotalPaymentAmount(totalsAmountData);
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext());
        rv_amount.setLayoutManager(mLayoutManager1);
        rv_amount.setItemAnimator(new DefaultItemAnimator());
        rv_amount.setAdapter(totalPaymentAmountAdapter);
        rv_amount.setNestedScrollingEnabled(false);
    }

    private void click()
    {
        iv_back.setOnClickListener(this);
        ln_orderconfir.setOnClickListener(this);
        ln_go_to_Address.setOnClickListener(this);
        btn_pay_now.setOnClickListener(this);
    }

    private void init()
    {
        // Built once with this activity; each pay attempt overwrites its fields before doPayment.
        reqParams = new QpaySdk(this);

        // The cast only works because the application class is GlobalClass; attachBaseContext has
        // already set this field the same way.
        globalClass = (GlobalClass) getApplicationContext();
        rv_product_detail = findViewById(R.id.rv_product_detail);
        scrollView_checkout = findViewById(R.id.scrollView_checkout);
        iv_back = findViewById(R.id.iv_back);
        rv_amount = findViewById(R.id.rv_amount);
        tv_address_details = findViewById(R.id.tv_address_details);
        ln_orderconfir = findViewById(R.id.ln_orderconfir);
        ln_go_to_Address = findViewById(R.id.ln_go_to_Address);
        btn_pay_now = findViewById(R.id.btn_pay_now);
        retry = findViewById(R.id.retry_layout);
        ln_tabtitle = findViewById(R.id.ln_tabtitle);
        cl_payment_review = findViewById(R.id.cl_payment_review);
    }

    @Override
    public void onClick(View v)
    {
        // The back arrow and the order-confirmation tab both just leave this screen without
        // animation.
        switch (v.getId())
        {
            case R.id.iv_back:
                onBackPressed();
                overridePendingTransition(0,0);
                break;
            case R.id.ln_orderconfir:
                onBackPressed();
                overridePendingTransition(0,0);
                break;
            case R.id.ln_go_to_Address:
                // Only the value Fill opens the checkout screen again; any other value makes the
                // tap do nothing.
                if (Addadressdata.equalsIgnoreCase("Fill"))
                {
                    Intent intent = new Intent(this, CheckoutActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
                break;
            case R.id.btn_pay_now:
                // The progress dialog and the flag are set before the call is queued, so the
                // dialog covers the whole request and a result arriving without data can be
                // recognised as a cancel.
                if (Checkconnectivity.isNetworkOnline(this))
                {
                    showDialog("");
                    mode = paymentmethod;

                    //set backpress flag
                    is_backpress ="CallingApi";

                    // A stored customer id marks a signed-in user whose email comes from
                    // preferences; otherwise the guest email kept on the application object is
                    // sent along with the empty customer id.
                    if (!GlobalClass.preferences.getString("customerid","").equalsIgnoreCase(""))
                    {
                        onPlaceOrderApi(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("quoteid", ""),paymentmethod,GlobalClass.preferences.getString("email", ""),GlobalClass.preferences.getString("customerid",""));
                    }
                    else {
                        onPlaceOrderApi(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("quoteid", ""),paymentmethod, globalClass.customer_email,GlobalClass.preferences.getString("customerid",""));
                    }
                }
                else
                {
                    Snackbar.make(cl_payment_review, getResources().getString(R.string.txt_no_internet), Snackbar.LENGTH_SHORT).show();
                    // The page content and tab title are hidden and the retry layout shown;
                    // onResume does the same when the screen returns while offline.
                    scrollView_checkout.setVisibility(View.GONE);
                    retry.setVisibility(View.VISIBLE);
                    ln_tabtitle.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(0,0);
    }

    public void showDialog(String msg)
    {
        // A new non-cancelable dialog is made on each call so the user cannot dismiss it while a
        // request runs; the field keeps only the latest one for hideDialog.
        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(getFragmentManager(), "");

        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog()
    {
        // Any exception from dismiss is ignored, so hiding never stops the callback code that
        // follows it.
        try {
            if (progressDialogFragment != null)
                progressDialogFragment.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the offline case changes the layout here; being online leaves the current views as
        // they are.
        if (!Checkconnectivity.isNetworkOnline(this))
        {
            scrollView_checkout.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
            ln_tabtitle.setVisibility(View.GONE);
        }
    }

    private void onPlaceOrderApi(String code,String quote_id,String payment_method,String email,String customer_id)
    {

        // Queues the place-order call; Retrofit on Android delivers the callback on the main
        // thread, so the views and other activities can be touched directly inside it.
        WebServices apiService = ServiceGenerator.createService(WebServices.class);

        Call<PlaceOrderMainModel> call = apiService.placeOrderApi("Bearer "+GlobalClass.preferences.getString("apitoken",""),"XMLHttpRequest",code,quote_id,payment_method,email,customer_id);
        call.enqueue(new Callback<PlaceOrderMainModel>() {
            @Override
            public void onResponse(Call<PlaceOrderMainModel> call, Response<PlaceOrderMainModel> response) {

                // The dialog is dismissed first, so it closes for every reply, including one with
                // no body or an unhandled code.
                hideDialog();

                if (response.body()!=null)
                {
                    // Only codes 200 and 201 are handled; any other code, or a null body, leaves
                    // the screen unchanged with the dialog closed.
                    if (response.body().code ==200)
                    {
                        if (response.body().data != null)
                        {
                            orderno = response.body().data.orderId;
                            // A grandTotal that is not a number throws NumberFormatException here,
                            // and a null one throws NullPointerException, before any screen
                            // change.
                            total =   Double.parseDouble(response.body().data.grandTotal);

                            // Cash on delivery needs no payment step, so the confirmation screen
                            // opens at once with the order id from the reply.
                            if (mode.equalsIgnoreCase("cashondelivery")) //When Open Cash On Delivery Then Do This
                            {
                                // The reply's quote id and item total replace the stored ones.
                                // commit writes them synchronously before the badge reads
                                // itemtotal back.
                                GlobalClass.editor.putString("quoteid",response.body().data.quoteId);
                                GlobalClass.editor.putString("itemtotal",response.body().data.itemTotals);
                                GlobalClass.editor.commit();

                                if (response.body().data.itemTotals != null)
                                {
                                    // The dashboard badge is reached through its static instance,
                                    // so the dashboard must still exist. The text comes from the
                                    // preference just written.
                                    DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                                    DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                                }
                                else
                                {
                                    DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                                }

                                Intent intent = new Intent(Payment_ReviewActivity.this, PlaceOrderActivity.class);
                                intent.putExtra("orderid",orderno);
                                startActivity(intent);
                                mode = "";
                            }
                            else    //Otherwise open the QPay payment gateway screen
                            {
                                // mode is cleared before the SDK starts, so it no longer holds the
                                // payment method when the result comes back.
                                mode = "";

                                GlobalClass.editor.putString("quoteid",response.body().data.quoteId);
                                GlobalClass.editor.putString("itemtotal",response.body().data.itemTotals);
                                GlobalClass.editor.commit();

                                if (response.body().data.itemTotals != null)
                                {
                                    DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                                    DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                                }
                                else
                                {
                                    DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                                }

                                // Called only after orderno and total are set from this reply,
                                // since the payment request uses both.
                                setPaymentParameter();
                            }
                        }
                    }
                    else if (response.body().code ==201)
                    {
                        // A 201 reply does not open the payment or confirmation screens. The cart
                        // values are refreshed, the server message is kept in msg and shown in a
                        // snackbar, and this screen stays open.
                        GlobalClass.editor.putString("quoteid",response.body().data.quoteId);
                        GlobalClass.editor.putString("itemtotal",response.body().data.itemTotals);
                        GlobalClass.editor.commit();

                        if (response.body().data.itemTotals != null)
                        {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                            DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                        }
                        else
                        {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                        }

                        msg =response.body().message;
                        Snackbar.make(cl_payment_review, response.body().message, Snackbar.LENGTH_SHORT).show();

                        CartFragment.newInstance(2);
                    }
                }
            }
            @Override
            public void onFailure(Call<PlaceOrderMainModel> call, Throwable t) {
                hideDialog();
                Log.i("failure", "onFailure: " + t.getMessage());
                // A transport failure only closes the dialog and shows a generic message; the
                // order state fields keep their earlier values.
                Snackbar.make(cl_payment_review, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    private void setPaymentParameter()
    {
        // An empty stored customer id selects the guest branch, which uses the guest email as both
        // email and name with fixed location values. A signed-in user gets the country, city and
        // region held statically by CheckoutActivity and the stored email and first name.
        if(GlobalClass.preferences.getString("customerid","").equalsIgnoreCase("")) {

            reqParams.setCurrency("QAR");
            reqParams.setCountry("QA");
            reqParams.setCity("Doha");
            reqParams.setState("Qatar");
            reqParams.setEmail(globalClass.customer_email);
            reqParams.setAddress("customerAddress");
            reqParams.setName(globalClass.customer_email);
            reqParams.setPhone("5550100000");
            // Both branches pay the grand total from the place-order reply and use its order id as
            // the reference, so the amount matches the order the server created.
            reqParams.setAmount(BigDecimal.valueOf(total));
            reqParams.setDescription("just testing");
            reqParams.setReferenceId(orderno);
            reqParams.setGatewayId("YOUR_GATEWAY_ID");
            reqParams.setSecretKey("YOUR_SECRET_KEY");
            reqParams.setMode("live");

            reqParams.doPayment();
        }else{

            reqParams.setCurrency("QAR");
            reqParams.setCountry(CheckoutActivity.countryId);
            reqParams.setCity(CheckoutActivity.city);
            reqParams.setState(CheckoutActivity.region);

            reqParams.setEmail(GlobalClass.preferences.getString("email",""));
            reqParams.setAddress("customerAddress");
            reqParams.setName(GlobalClass.preferences.getString("firstname",""));
            reqParams.setPhone("5550100000");
            reqParams.setAmount(BigDecimal.valueOf(total));
            reqParams.setDescription("just testing");
            reqParams.setReferenceId(orderno);
            reqParams.setGatewayId("YOUR_GATEWAY_ID");
            reqParams.setSecretKey("YOUR_SECRET_KEY");
            reqParams.setMode("live");

            reqParams.doPayment();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // check if the request code is same as what is passed  here it is  101
        if(requestCode== 101 && data!=null)
        {
            // The SDK returns its outcome as text in the data extra. A JSON object is read on
            // success, and a cancel is recognised by the status=cancel text or by text that does
            // not start with a brace.
            String str  = data.getStringExtra("data");
            Log.e("data", "onActivityResult: "+str);

            if (str!=null)
            {
                if(str.contains("status=cancel") || !str.startsWith("{"))
                {
                    Log.e("ContainData", "Yes");
                    Log.e("ClickCancleorderid", orderno);
                    Log.e("ClickCancletotal", total+"");

                    // A cancel sends an update for the order placed earlier, with orderno and
                    // total from the place-order reply; transactionId and datetime go as they
                    // stand, empty unless an earlier success set them.
                    status = "cancel";
                    if ("cancel".equalsIgnoreCase("cancel"))
                    {
                        is_backpress = "";
                        showDialog("");
                        onUpdateOrderApi(GlobalClass.preferences.getString("languagecode", ""),orderno,status,transactionId,String.valueOf(total),datetime);
                    }
                    else
                    {
                        mode = "";
                    }
                }

                // Parsing runs even after the cancel branch above: text that is not JSON throws
                // JSONException, which the catch handles by only clearing mode.
                try {
                    jsonObject = new JSONObject(str);
                    status = jsonObject.getString("status");
                    // On success the order id, transaction id, time and amount all come from the
                    // SDK's JSON. getString throws if any of them is missing, which lands in the
                    // catch before the dialog or update starts.
                    if (status.equalsIgnoreCase("success"))
                    {
                        orderid = jsonObject.getString("orderId");
                        transactionId = jsonObject.getString("transactionId");
                        datetime = jsonObject.getString("datetime");
                        amount = jsonObject.getString("amount");

                        showDialog("");
                        onUpdateOrderApi(GlobalClass.preferences.getString("languagecode", ""),orderid,status,transactionId,amount,datetime);
                        Log.i("Data", "onActivityResult: "+jsonObject.getString("status")+jsonObject.getString("orderId"));
                    }
                    else
                    {
                        mode = "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Warning_messgae",e.getMessage());
                    mode = "";
                }
            }
            else
            {
                mode = "";
            }

        }
        else if (data==null && is_backpress.equalsIgnoreCase("CallingApi"))
        {
            // A result without data, while the flag from the pay tap is still set, is handled like
            // the cancel text above and sends a cancel update for the placed order.
            Log.e("Backorderid",orderno);
            Log.e("Backtotal",total+"");

            status = "cancel";
            if ("cancel".equalsIgnoreCase("cancel"))
            {
                is_backpress = "";
                showDialog("");
                onUpdateOrderApi(GlobalClass.preferences.getString("languagecode", ""),orderno,status,transactionId,String.valueOf(total),datetime);
            }
            else
            {
                mode = "";
            }
        }
    }

    public void onUpdateOrderApi(String lang_code, String id, String status,String txn_id,String amount,String datetime)
    {
        // Sends the payment outcome together with the stored quote id; the reply code decides what
        // the user sees next.
        WebServices apiService = ServiceGenerator.createService(WebServices.class);
        Call<OrderUpdateMainModel> call = apiService.updateOrderApi("Bearer "+GlobalClass.preferences.getString("apitoken",""),"XMLHttpRequest",lang_code,id,status,txn_id,amount,datetime,GlobalClass.preferences.getString("quoteid",""));
        call.enqueue(new Callback<OrderUpdateMainModel>() {
            @Override
            public void onResponse(Call<OrderUpdateMainModel> call, Response<OrderUpdateMainModel> response) {

                // The dialog is closed for every reply, so an unhandled code or null body leaves
                // this screen open with nothing shown.
                hideDialog();

                if (response.body()!=null)
                {
                    // Code 200 with data opens the confirmation screen for the order id in the
                    // reply. Code 501 opens it with the text failed instead of an id. Code 502
                    // only refreshes the cart count and stays on this screen.
                    if (response.body().code == 200 && response.body().data != null)
                    {
                        GlobalClass.editor.putString("quoteid",response.body().data.quoteId);
                        GlobalClass.editor.putString("itemtotal",response.body().data.itemTotals);
                        GlobalClass.editor.commit();

                        if (response.body().data.itemTotals != null) {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                            DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                        } else {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                        }


                        if (response.body().data != null)
                        {
                            // The order id from this reply replaces the one from the place-order
                            // reply before it is passed on.
                            orderno = response.body().data.orderId;

                            Intent intent = new Intent(Payment_ReviewActivity.this, PlaceOrderActivity.class);
                            intent.putExtra("orderid",orderno);
                            startActivity(intent);
                        }
                    }
                    else if (response.body().code == 501)
                    {
                        GlobalClass.editor.putString("quoteid",response.body().data.quoteId);
                        GlobalClass.editor.putString("itemtotal",response.body().data.itemTotals);
                        GlobalClass.editor.commit();

                        if (response.body().data.itemTotals != null) {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                            DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                        } else {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                        }

                        Intent intent = new Intent(Payment_ReviewActivity.this, PlaceOrderActivity.class);
                        // The confirmation screen receives failed in place of an order id, so it
                        // has to treat that value as a failed payment.
                        intent.putExtra("orderid","failed");
                        startActivity(intent);
                    }
                    else if (response.body().code == 502)
                    {
                        GlobalClass.editor.putString("quoteid",response.body().data.quoteId);
                        GlobalClass.editor.putString("itemtotal",response.body().data.itemTotals);
                        GlobalClass.editor.commit();

                        if (response.body().data.itemTotals != null) {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                            DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                        } else {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<OrderUpdateMainModel> call, Throwable t) {
                hideDialog();
                // A failed update closes the dialog, shows a generic message and leaves this
                // screen open.
                Snackbar.make(cl_payment_review, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate. It sets globalClass early and, from API 24 on, wraps the context
        // with the stored language code so resources load in that language.
        // GlobalClass.preferences must already be initialised at this point.
        globalClass = (GlobalClass) newBase.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            super.attachBaseContext(GlobalClass.wrap(newBase, GlobalClass.preferences.getString("languagecode","")));
        }
        else
        {
            super.attachBaseContext(newBase);
        }
    }

}
