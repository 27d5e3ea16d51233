/*
 * Lets the user pick a payment mode, places the order through the web service and, for non-cash
 * modes, hands the order total to the QPay SDK before reporting the payment result to the server.
 * The place-order button calls onPlaceOrderApi. A cash order opens PlaceOrderActivity at once;
 * otherwise setPaymentParameter starts the SDK payment, and onActivityResult parses the JSON reply
 * and calls onUpdateOrderApi. The place-order response fills orderno and total, which the payment
 * step reads, so that call must come first. Each response also stores quoteid and itemtotal in
 * shared preferences and updates the dashboard's cart badge.
 */
package com.belnonex.www.MyAccount.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.belnonex.www.Cart.Activity.CheckoutActivity;
import com.belnonex.www.Cart.Fragment.CartFragment;
import com.belnonex.www.Cart.Model.PaymentMethods;
import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.MyAccount.Interface.PaymentChangeFragment;
import com.belnonex.www.MyAccount.Model.OrderUpdateMainModel;
import com.belnonex.www.MyAccount.Model.PlaceOrderMainModel;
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

public class AddPaymentActivity extends AppCompatActivity implements View.OnClickListener, PaymentChangeFragment {

    GlobalClass globalClass;
    Checkconnectivity checkconnectivity;
    /**
     * Public and static, so the message of the last 201 place-order reply stays readable after
     * this instance is gone.
     */
    public static String msg = "";
    ImageView iv_cash;
    ImageView iv_smartcard, iv_paypal, iv_back;
    /**
     * Payment methods from the launching Intent; the place-order click reads entry 0 for cash and
     * entry 1 for every other mode.
     */
    ArrayList<PaymentMethods> paymentMethod;
    String payment_method = "";
    Button btn_place_order;
    ConstraintLayout cl_payment;
    /**
     * Grand total of the placed order, set from the place-order response and passed to the SDK as
     * the payment amount.
     */
    public double total;
    QpaySdk reqParams;
    String orderno;
    /**
     * Selected mode: "cash", "smartcard", "paypal", or empty when nothing is chosen; while it is
     * empty the place-order click only shows a validation message.
     */
    String mode = "";
    String status = "";
    JSONObject jsonObject;
    String orderid = "";
    String transactionId = "";
    String amount = "";
    String datetime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payment);

        init();
        ClickEvent();
    }

    private void init() {
        globalClass = (GlobalClass) getApplicationContext();
        reqParams = new QpaySdk(AddPaymentActivity.this);
        iv_cash = findViewById(R.id.iv_cash_on_del);
        iv_smartcard = findViewById(R.id.iv_smart_card);
        iv_paypal = findViewById(R.id.iv_paypal);
        iv_back = findViewById(R.id.iv_back);
        btn_place_order = findViewById(R.id.btn_place_order);
        cl_payment = findViewById(R.id.cl_payment);
        paymentMethod = (ArrayList<PaymentMethods>) getIntent().getSerializableExtra("payment_method");
    }

    private void ClickEvent() {
        iv_cash.setOnClickListener(this);
        iv_paypal.setOnClickListener(this);
        iv_smartcard.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_place_order.setOnClickListener(this);
    }

    public void onPlaceOrderApi(String language_code, String quote_id, String payment_code, String email, String customerid) {
        // Every request sends the stored API token as a Bearer header plus an XMLHttpRequest
        // marker; Retrofit runs the call in the background and delivers the callback on the main
        // thread, so the badge and navigation work below runs on the UI thread.
        ServiceGenerator.createService(WebServices.class).placeOrderApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""), "XMLHttpRequest", language_code, quote_id, payment_code, email, customerid).enqueue(new Callback<PlaceOrderMainModel>() {
            @Override
            public void onResponse(Call<PlaceOrderMainModel> call, Response<PlaceOrderMainModel> response) {
                // The dialog is closed before any check, so every reply, including one with a null
                // body, clears the spinner.
                hideDialog();
                if (response.body() != null) {
                    if (response.body().code == 200) {
                        if (response.body().data != null) {
                            orderno = response.body().data.orderId;
                            // grandTotal arrives as a string, e.g. "125.50" becomes 125.5 here.
                            total = Double.parseDouble(response.body().data.grandTotal);
                            // Cash needs no gateway step, so the confirmation screen opens
                            // immediately with the new order id.
                            if (mode.equalsIgnoreCase("cash")) {
                                GlobalClass.editor.putString("quoteid", response.body().data.quoteId);
                                GlobalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                                GlobalClass.editor.commit();
                                // The badge shows the stored item total when the server sends one
                                // and is hidden when it is null.
                                if (response.body().data.itemTotals != null) {
                                    DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                                    DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                                } else {
                                    DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                                }
                                Intent i = new Intent(AddPaymentActivity.this, PlaceOrderActivity.class);
                                i.putExtra("orderid", orderno);
                                startActivity(i);
                                mode = "";
                            } else {
                                // Non-cash modes clear the selection before the SDK payment
                                // starts; onActivityResult resets the icons if the payment does
                                // not succeed.
                                mode = "";
                                GlobalClass.editor.putString("quoteid", response.body().data.quoteId);
                                GlobalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                                GlobalClass.editor.commit();
                                if (response.body().data.itemTotals != null) {
                                    DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                                    DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                                } else {
                                    DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                                }
                                // Runs only after orderno and total have been set above, since the
                                // SDK request uses both.
                                setPaymentParameter();
                            }
                        }
                    } else if (response.body().code == 201) {
                        GlobalClass.editor.putString("quoteid", response.body().data.quoteId);
                        GlobalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                        GlobalClass.editor.commit();
                        if (response.body().data.itemTotals != null) {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                            DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                        } else {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                        }
                        msg = response.body().message;
                        Snackbar.make(cl_payment, response.body().message, Snackbar.LENGTH_SHORT).show();
                        CartFragment.newInstance(2);
                    }
                }
            }

            @Override
            public void onFailure(Call<PlaceOrderMainModel> call, Throwable t) {
                hideDialog();
            }
        });
    }


    /**
     * Sends the SDK's payment result for an order to the server, with the stored quoteid as the
     * last parameter.
     */
    public void onUpdateOrderApi(String language_code, String order_id, String status, String transactionid, String amount, String datetime) {
        ServiceGenerator.createService(WebServices.class).updateOrderApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""), "XMLHttpRequest", language_code, order_id, status, transactionid, amount, datetime, GlobalClass.preferences.getString("quoteid", "")).enqueue(new Callback<OrderUpdateMainModel>() {
            @Override
            public void onResponse(Call<OrderUpdateMainModel> call, Response<OrderUpdateMainModel> response) {
                hideDialog();
                if (response.body() != null) {
                    // Code 200 with data means the payment was accepted; the confirmation screen
                    // opens with the returned order id.
                    if (response.body().code == 200 && response.body().data != null) {
                        GlobalClass.editor.putString("quoteid", response.body().data.quoteId);
                        GlobalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                        GlobalClass.editor.commit();
                        if (response.body().data.itemTotals != null) {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                            DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                        } else {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                        }
                        if (response.body().data != null) {
                            orderno = response.body().data.orderId;
                            Intent i = new Intent(AddPaymentActivity.this, PlaceOrderActivity.class);
                            i.putExtra("orderid", orderno);
                            startActivity(i);
                        }
                    } else if (response.body().code == 501) {
                        GlobalClass.editor.putString("quoteid", response.body().data.quoteId);
                        GlobalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                        GlobalClass.editor.commit();
                        if (response.body().data.itemTotals != null) {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                            DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                        } else {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                        }
                        Intent i = new Intent(AddPaymentActivity.this, PlaceOrderActivity.class);
                        i.putExtra("orderid", "failed");
                        startActivity(i);
                    } else if (response.body().code == 502) {
                        GlobalClass.editor.putString("quoteid", response.body().data.quoteId);
                        GlobalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                        GlobalClass.editor.commit();
                        if (response.body().data.itemTotals != null) {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.VISIBLE);
                            DashboardActivity.getInstance().tv_cart_total.setText(GlobalClass.preferences.getString("itemtotal", ""));
                        } else {
                            DashboardActivity.getInstance().tv_cart_total.setVisibility(View.GONE);
                        }
                        Intent i = new Intent(AddPaymentActivity.this, PlaceOrderActivity.class);
                        i.putExtra("orderid", "cancel");
                        startActivity(i);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderUpdateMainModel> call, Throwable t) {
                hideDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each tab click sets mode and swaps the tab images to mark the choice; a tab click sends
        // no request.
        switch (view.getId()) {
            case R.id.iv_cash_on_del:
                mode = "cash";
                iv_smartcard.setImageResource(R.drawable.smart_card_tab);
                iv_paypal.setImageResource(R.drawable.paypal_tab);
                iv_cash.setImageResource(R.drawable.cash_on_del_active_tab);
                break;
            case R.id.iv_smart_card:
                mode = "smartcard";
                iv_smartcard.setImageResource(R.drawable.smart_card_active_tab);
                iv_paypal.setImageResource(R.drawable.paypal_tab);
                iv_cash.setImageResource(R.drawable.cash_on_del_tab);
                onPaymentFragmentChangeListner("smartcard","");
                break;
            case R.id.iv_paypal:
                mode = "paypal";
                iv_cash.setImageResource(R.drawable.cash_on_del_tab);
                iv_smartcard.setImageResource(R.drawable.smart_card_tab);
                iv_paypal.setImageResource(R.drawable.smart_card_active_tab);
                onPaymentFragmentChangeListner("paypal","");
                break;
            case R.id.btn_place_order:
                if (!mode.equalsIgnoreCase("")) {
                    // Only the last pass of this loop counts: cash maps to the first entry's code
                    // and any other mode to the second, so non-cash modes need at least two
                    // entries, and an empty list leaves payment_method at its previous value.
                    for (int i = 0; i < paymentMethod.size(); i++) {
                        if (mode.equalsIgnoreCase("cash")) {
                            payment_method = paymentMethod.get(0).code;
                        } else {
                            payment_method = paymentMethod.get(1).code;
                        }
                    }
                    // Without a network the order is not sent and a Snackbar says so; with one, a
                    // progress dialog covers the screen until a callback hides it.
                    if (Checkconnectivity.isNetworkOnline(this)) {
                        showDialog("");
                        onPlaceOrderApi(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("quoteid", ""), payment_method, GlobalClass.preferences.getString("email", ""), GlobalClass.preferences.getString("customerid", ""));
                    } else {
                        Snackbar.make(cl_payment, getResources().getString(R.string.txt_no_internet), Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(cl_payment, getResources().getString(R.string.txt_select_payment_method_validation), Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_back:
                finish();
                break;

        }
    }

    /**
     * Builds the QPay request from the checkout's static address fields, the stored email and
     * first name, and the order placed just before, then starts the payment with doPayment.
     */
    private void setPaymentParameter() {
        reqParams.setCurrency("QAR");
        reqParams.setCountry(CheckoutActivity.countryId);
        reqParams.setCity(CheckoutActivity.city);
        reqParams.setState(CheckoutActivity.region);
        reqParams.setEmail(GlobalClass.preferences.getString("email", ""));
        reqParams.setAddress("customerAddress");//pass address object as per request
        reqParams.setName(GlobalClass.preferences.getString("firstname", ""));
        reqParams.setPhone("5550100000");

        // BigDecimal.valueOf goes through Double.toString, so a total of 125.5 becomes exactly
        // 125.5 rather than the long binary expansion that new BigDecimal(double) would give.
        reqParams.setAmount(BigDecimal.valueOf(total)); //pass amount object as per request
        reqParams.setDescription("just testing");
        // The order id from the place-order response serves as the payment reference, tying the
        // payment to that order.
        reqParams.setReferenceId(orderno); //pass any id of your own

        reqParams.setGatewayId("YOUR_GATEWAY_ID"); //pass from QPAY
        reqParams.setSecretKey("YOUR_SECRET_KEY"); //pass from QPAY

        reqParams.setMode("live"); //test or live

        reqParams.doPayment();
    }

    public ProgressDialogFragment progressDialogFragment;

    /**
     * Each call creates a new dialog and keeps only the latest in progressDialogFragment; it is
     * made non-cancelable so the back key cannot dismiss it while a request runs.
     */
    public void showDialog(String message) {
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * Does nothing when no dialog was created; any exception thrown by dismiss is caught and
     * ignored.
     */
    public void hideDialog() {
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onPaymentFragmentChangeListner(String paymentType, String id) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(
                android.R.animator.fade_in, android.R.animator.fade_out,
                android.R.animator.fade_in, android.R.animator.fade_out);

        if (paymentType.equalsIgnoreCase("cashondelivery")) {
        } else if (paymentType.equalsIgnoreCase("smartcard")) {
        } else if (paymentType.equalsIgnoreCase("paypal")) {

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with returned data is handled; every other result resets the
        // smart-card and cash icons and clears mode, so the user has to pick again.
        if (requestCode == 101 && data != null) {
            // The "data" extra is parsed as a JSON object with status, orderId, transactionId,
            // datetime and amount.
            String result = data.getStringExtra("data");
            Log.i("data", "onActivityResult: " + result);
            if (result != null) {
                result.split("\\?status");
                try {
                    jsonObject = new JSONObject(result);
                    status = jsonObject.getString("status");
                    // Only a "success" status, in any letter case, reaches the server update; the
                    // values are kept in fields and passed on as strings.
                    if (status.equalsIgnoreCase("success")) {
                        orderid = jsonObject.getString("orderId");
                        transactionId = jsonObject.getString("transactionId");
                        datetime = jsonObject.getString("datetime");
                        amount = jsonObject.getString("amount");
                        showDialog("");
                        onUpdateOrderApi(GlobalClass.preferences.getString("languagecode", ""), orderid, status, transactionId, amount, datetime);
                        Log.i("Data", "onActivityResult: " + jsonObject.getString("status") + jsonObject.getString("orderId"));

                    } else {
                        // A non-success status, a parse error or a null result all reset the
                        // selection the same way.
                        iv_smartcard.setImageResource(R.drawable.smart_card_tab);
                        iv_cash.setImageResource(R.drawable.cash_on_del_tab);
                        mode = "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    iv_smartcard.setImageResource(R.drawable.smart_card_tab);
                    iv_cash.setImageResource(R.drawable.cash_on_del_tab);
                    mode = "";
                }
            } else {
                iv_smartcard.setImageResource(R.drawable.smart_card_tab);
                iv_cash.setImageResource(R.drawable.cash_on_del_tab);
                mode = "";
            }
        } else {
            iv_smartcard.setImageResource(R.drawable.smart_card_tab);
            iv_cash.setImageResource(R.drawable.cash_on_del_tab);
            mode = "";
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        globalClass = (GlobalClass) newBase.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(GlobalClass.wrap(newBase, GlobalClass.preferences.getString("languagecode", "")));
        } else {
            super.attachBaseContext(newBase);
        }
    }

}
