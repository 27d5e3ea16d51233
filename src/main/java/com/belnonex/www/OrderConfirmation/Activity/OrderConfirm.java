/*
 * Shows the checkout confirmation screen. It reads payment methods, shipping methods, totals,
 * coupon state and a billing address from the launching intent, and lists the first three in three
 * RecyclerViews. The coupon controls apply or remove a code through one web service call, and on
 * success they refill the totals list. Confirming sends the shipping, carrier and payment codes
 * held on the shared GlobalClass object to the server, then opens the payment review screen with
 * the returned cart, totals and a formatted billing address. Each network call first shows a
 * non-cancellable progress dialog that its callbacks dismiss, and a successful reply writes the
 * returned quote id and item total back to shared preferences.
 */
package com.belnonex.www.OrderConfirmation.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Cart.Model.EstimationPaymentMethods;
import com.belnonex.www.Cart.Model.ShippingMethods;
import com.belnonex.www.Cart.Model.Totals;
import com.belnonex.www.MyAccount.Model.BillingAddress;
import com.belnonex.www.OrderConfirmation.Adapter.PaymentMethod;
import com.belnonex.www.OrderConfirmation.Adapter.ShippingMethod;
import com.belnonex.www.OrderConfirmation.Adapter.TotalAmount;
import com.belnonex.www.OrderConfirmation.ModelClass.ApplyCoupon;
import com.belnonex.www.OrderConfirmation.ModelClass.SetShipping;
import com.belnonex.www.OrderConfirmation.ModelClass.Shipping;
import com.belnonex.www.OrderConfirmation.ModelClass.ShippingCart;
import com.belnonex.www.OrderConfirmation.ModelClass.TotalAmountModel;
import com.belnonex.www.PaymentReview.Activity.Payment_ReviewActivity;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks through View.OnClickListener, so every registered view is routed to the
 * single onClick(View) switch below by its id.
 */
public class OrderConfirm extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_back;
    /**
     * Adapters for the three lists; only totalAmount is notified again later, after a coupon
     * change refills its list.
     */
    private PaymentMethod mAdapter;
    private ShippingMethod shippingMethod;
    private TotalAmount totalAmount;
    private List<Shipping> shippingList = new ArrayList<>();
    private List<TotalAmountModel> totalAmountModelArrayList = new ArrayList<>();
    Button btn_apply, btn_confirm_screen, btn_remove;
    RecyclerView rv_payment_method, rv_shipping_method, rv_amount;
    public ProgressDialogFragment progressDialogFragment;
    /**
     * These lists are replaced in onCreate by the objects read from the intent, so their contents
     * come from the previous screen.
     */
    ArrayList<EstimationPaymentMethods> paymentMethods;
    ArrayList<ShippingMethods> shippingmethods;
    ConstraintLayout cl_checkout, retry;
    ArrayList<Totals> totalsAmountData;
    ArrayList<ShippingCart> shippingCarts;
    /**
     * Buffer for the billing address text shown on the review screen; setShipping starts it again
     * for each successful reply.
     */
    StringBuilder add = new StringBuilder();
    GlobalClass globalClass;
    EditText et_coupon_code;
    Snackbar snackbar;
    LinearLayout ln_tabtitle;
    Checkconnectivity checkconnectivity;
    ScrollView scrollView_checkout;
    String addressId = "";
    String firstname = "", lastname = "", city = "", company = "", countryId = "", countryName = "",
            postcode = "", region = "", regionId = "", telephone = "", street1 = "", street2 = "",
            street3 = "", Addadressdata="";
    StringBuilder add_address = new StringBuilder();
    /**
     * status comes from the intent, and "0" selects the coupon entry layout, while any other value
     * shows coupon_code as already applied.
     */
    String coupon_code = "", status = "";
    TextView tv_coupon_code;
    /**
     * Multi-line billing address built in setShipping and passed to the review screen as
     * "final_Address".
     */
    String final_Address = "";
    LinearLayout ln_go_to_Address;
    /**
     * Billing address from the intent, read only when no customer id is stored, to build the guest
     * shipping string.
     */
    BillingAddress BillingaddressModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderconfirmation);
        // The buffer is reset on each creation, so a recreated activity starts with an empty
        // address.
        add = new StringBuilder();
        // init must run before onClick(), because registering listeners needs the views that init
        // finds.
        init();

        onClick();

        // The empty lists made here are immediately replaced by the intent extras read below; if
        // an extra is missing, the field becomes null.
        shippingCarts = new ArrayList<>();
        paymentMethods = new ArrayList<>();
        shippingmethods = new ArrayList<>();
        totalsAmountData = new ArrayList<>();

        // The intent keys must match the caller; the totals list arrives under "TitleMethodExtra".
        paymentMethods = (ArrayList<EstimationPaymentMethods>) getIntent().getSerializableExtra("PaymentMethodExtra");
        shippingmethods = (ArrayList<ShippingMethods>) getIntent().getSerializableExtra("ShippingMethodExtra");
        totalsAmountData = (ArrayList<Totals>) getIntent().getSerializableExtra("TitleMethodExtra");
        Addadressdata = getIntent().getStringExtra("Addadressdata");
        status = getIntent().getStringExtra("status");
        coupon_code = getIntent().getStringExtra("coupon_code");
        BillingaddressModel = (BillingAddress) getIntent().getSerializableExtra("billing_address");


        // Each adapter is built from the list passed to it; applyCoupon and removeCoupon later
        // clear and refill totalsAmountData rather than replacing it.
        mAdapter = new PaymentMethod(paymentMethods);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv_payment_method.setLayoutManager(mLayoutManager);
        rv_payment_method.setItemAnimator(new DefaultItemAnimator());
        rv_payment_method.setAdapter(mAdapter);
        // Nested scrolling is turned off on each list so the outer scroll view handles all
        // scrolling of the page.
        rv_payment_method.setNestedScrollingEnabled(false);

        shippingMethod = new ShippingMethod(shippingmethods);
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext());
        rv_shipping_method.setLayoutManager(mLayoutManager1);
        rv_shipping_method.setItemAnimator(new DefaultItemAnimator());
        rv_shipping_method.setAdapter(shippingMethod);
        rv_shipping_method.setNestedScrollingEnabled(false);

        totalAmount = new TotalAmount(totalsAmountData);
        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext());
        rv_amount.setLayoutManager(mLayoutManager2);
        rv_amount.setItemAnimator(new DefaultItemAnimator());
        rv_amount.setAdapter(totalAmount);
        rv_amount.setNestedScrollingEnabled(false);


        // Coupon layout: with status "0", the edit field and Apply button show; otherwise the code
        // is shown read-only with the Remove button.
        if (status.equalsIgnoreCase("0")) {
            tv_coupon_code.setVisibility(View.GONE);
            et_coupon_code.setVisibility(View.VISIBLE);
            btn_apply.setVisibility(View.VISIBLE);
            btn_remove.setVisibility(View.GONE);
        } else {
            tv_coupon_code.setVisibility(View.VISIBLE);
            tv_coupon_code.setText(coupon_code);
            et_coupon_code.setVisibility(View.GONE);
            btn_apply.setVisibility(View.GONE);
            btn_remove.setVisibility(View.VISIBLE);
        }
    }


    //Register click listeners
    private void onClick() {
        iv_back.setOnClickListener(this);
        btn_confirm_screen.setOnClickListener(this);
        btn_apply.setOnClickListener(this);
        btn_remove.setOnClickListener(this);
        ln_go_to_Address.setOnClickListener(this);
    }

    private void init() {
        add_address = new StringBuilder();
        globalClass = (GlobalClass) getApplicationContext();
        rv_payment_method = findViewById(R.id.rv_payment_method);
        scrollView_checkout = findViewById(R.id.scrollView_checkout);
        btn_apply = findViewById(R.id.btn_apply);
        iv_back = findViewById(R.id.iv_back);
        rv_shipping_method = findViewById(R.id.rv_shipping_method);
        rv_amount = findViewById(R.id.rv_amount);
        btn_confirm_screen = findViewById(R.id.btn_confirm_screen);
        retry = findViewById(R.id.retry_layout);
        et_coupon_code = findViewById(R.id.et_coupon_code);
        cl_checkout = findViewById(R.id.cl_checkout);
        btn_remove = findViewById(R.id.btn_remove);
        ln_tabtitle = findViewById(R.id.ln_tabtitle);
        tv_coupon_code = findViewById(R.id.tv_coupon_code);
        ln_go_to_Address = findViewById(R.id.ln_go_to_Address);
    }

    //Handles clicks on this screen
    @Override
    public void onClick(View v) {
        // Dispatch goes by view id; ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                overridePendingTransition(0, 0);
                break;

            case R.id.btn_confirm_screen:

                // These values are set elsewhere on the shared application object, from the
                // shipping and payment selections, before this button is pressed.
                String shipping_id = globalClass.shipping_add_id_address;
                String address_id = globalClass.address_id_address;
                String paymentMethod = globalClass.paymentMethod;
                String carrierCode = globalClass.carrierCode;
                String methodCode = globalClass.methodCode;

                Log.e("shipping_id", shipping_id);
                Log.e("address_id", address_id);
                Log.e("paymentMethod", paymentMethod);
                Log.e("carrierCode", carrierCode);
                Log.e("methodCode", methodCode);
                // With no connection, no request is made and the retry layout replaces the scroll
                // view and tab title instead.
                if (Checkconnectivity.isNetworkOnline(OrderConfirm.this)) {
                    // The dialog shown here is dismissed in both setShipping callbacks.
                    showDialog("");
                    // A non-empty stored customer id selects the signed-in path, which sends saved
                    // address ids and the customer id.
                    if (!GlobalClass.preferences.getString("customerid", "").equalsIgnoreCase("")) {
                        setShipping(GlobalClass.preferences.getString("languagecode", ""),
                                GlobalClass.preferences.getString("quoteid", ""),
                                globalClass.shipping_add_id_address,
                                GlobalClass.preferences.getString("customerid", ""),
                                globalClass.address_id_address,
                                globalClass.methodCode,
                                globalClass.carrierCode, globalClass.paymentMethod
                                , globalClass.customer_email);
                    }else {
                        // Guest path: the address is sent as comma-separated key:value text, for
                        // example "firstname:Ann,lastname:Lee,city:...". The postcode is always
                        // empty, the region name also fills regionCode, and the company is fixed.
                        String shippingaddress = "firstname:" + BillingaddressModel.firstname +
                                ",lastname:" + BillingaddressModel.lastname +
                                ",city:" + BillingaddressModel.city +
                                ",countryId:" + BillingaddressModel.country_id +
                                ",postcode:" + "" +
                                ",region:" + BillingaddressModel.state +
                                ",regionId:" + BillingaddressModel.stateId +
                                ",regionCode:" + BillingaddressModel.state +
                                ",telephone:" + BillingaddressModel.telephone +
                                ",street1:" + BillingaddressModel.street1 +
                                ",company:" + "Concierge"+
                                ",street2:" + BillingaddressModel.street2 +
                                ",street3:" + BillingaddressModel.street3;

                        // The same address string goes as both shipping and billing address, with
                        // an empty customer id.
                        setShipping(GlobalClass.preferences.getString("languagecode", ""),
                                GlobalClass.preferences.getString("quoteid", ""),
                                shippingaddress,"",shippingaddress,
                                globalClass.methodCode,
                                globalClass.carrierCode, globalClass.paymentMethod
                                , globalClass.customer_email);
                    }
                }else{
                    scrollView_checkout.setVisibility(ConstraintLayout.GONE);
                    retry.setVisibility(ConstraintLayout.VISIBLE);
                    ln_tabtitle.setVisibility(LinearLayout.GONE);
                }
                break;

            case R.id.btn_apply:
                if (Checkconnectivity.isNetworkOnline(OrderConfirm.this)) {
                    // The code is trimmed first, so a field holding only spaces counts as empty
                    // and only shows the hint snackbar.
                    if (et_coupon_code.getText().toString().trim().length() == 0) {
                        snackbar = Snackbar.make(cl_checkout, R.string.txt_apply_code, Snackbar.LENGTH_LONG);
                        snackbar.show();
                    } else {
                        showDialog("");
                        // The last argument "0" asks applyCoupon to apply the code.
                        applyCoupon(GlobalClass.preferences.getString("languagecode", ""),
                                GlobalClass.preferences.getString("quoteid", ""),
                                et_coupon_code.getText().toString().trim(), "0");
                    }
                }else{
                    scrollView_checkout.setVisibility(ConstraintLayout.GONE);
                    retry.setVisibility(ConstraintLayout.VISIBLE);
                    ln_tabtitle.setVisibility(LinearLayout.GONE);
                }
                break;

            case R.id.btn_remove:
                if (Checkconnectivity.isNetworkOnline(OrderConfirm.this)) {
                    // The code to remove is read from the read-only text view that applyCoupon
                    // filled, not from the edit field.
                    if (tv_coupon_code.getText().toString().trim().length() == 0) {
                        snackbar = Snackbar.make(cl_checkout, R.string.txt_apply_code, Snackbar.LENGTH_LONG);
                        snackbar.show();
                    } else {
                        showDialog("");
                        // The same applyCoupon endpoint is used with "1" to remove the coupon.
                        removeCoupon(GlobalClass.preferences.getString("languagecode", ""),
                                GlobalClass.preferences.getString("quoteid", ""),
                                tv_coupon_code.getText().toString().trim(), "1");
                    }
                }else{
                    scrollView_checkout.setVisibility(ConstraintLayout.GONE);
                    retry.setVisibility(ConstraintLayout.VISIBLE);
                    ln_tabtitle.setVisibility(LinearLayout.GONE);
                }
                break;

            case R.id.ln_go_to_Address:
                // Going back from the address row happens only when the caller passed "Fill".
                // setShipping passes "Fill" to the payment review screen in the same way.
                if (Addadressdata.equalsIgnoreCase("Fill")) {
                    onBackPressed();
                    overridePendingTransition(0, 0);
                }
                break;

        }
    }

    //Sends shipping and payment details, then opens the payment review
    private void setShipping(String languageCode, String quoteId, String shippingAddress, String customer_id, String billingAddress
            , String methodCode, String carrierCode, String paymentMethod, String email) {

        // The request carries the stored API token as a Bearer value and "XMLHttpRequest" as a
        // header value, followed by the arguments in the order the service method declares them.
        Call<SetShipping> call = ServiceGenerator.createService(WebServices.class).setShipping("Bearer " + GlobalClass.preferences.getString("apitoken", "")
                , "XMLHttpRequest", languageCode, quoteId, shippingAddress, customer_id, billingAddress, methodCode
                , carrierCode, paymentMethod, email);

        // enqueue runs the call in the background; on Android, Retrofit delivers the callbacks on
        // the main thread, so they may update views directly.
        call.enqueue(new Callback<SetShipping>() {
            @Override
            public void onResponse(Call<SetShipping> call, Response<SetShipping> response) {
                // The dialog is dismissed before any checks, so it closes on every reply,
                // including when the body is null or the code isn't 200; in those cases nothing
                // else happens.
                hideDialog();

                if (response.body() != null && response.body().data != null) {
                    if (response.body().code == 200) {
                        // The cart copy is guarded by the size of totals, not of cart, so an empty
                        // totals list keeps the previous cart list.
                        if (response.body().data.totals.size() != 0) {
                            shippingCarts.clear();
                            shippingCarts.addAll(response.body().data.cart);
                        }


                        if (response.body().data.totals.size() != 0) {
                            totalsAmountData.clear();
                            totalsAmountData.addAll(response.body().data.totals);
                        }

                        // A fresh builder is used so that a second confirm does not append to the
                        // address from the first.
                        add = new StringBuilder();
                        // Address lines are added only when the reply carries an address id;
                        // otherwise final_Address is an empty string.
                        if (response.body().data.billingMethod.addressId != null) {

                            // The name line is added when either part is non-empty, so firstname
                            // "Ann" with an empty lastname gives "Ann \n" with a trailing space.
                            if (!response.body().data.billingMethod.firstname.equalsIgnoreCase("") ||
                                    !response.body().data.billingMethod.lastname.equalsIgnoreCase("")) {
                                add.append(response.body().data.billingMethod.firstname + " " + response.body().data.billingMethod.lastname + "\n");
                            }
                            // Each remaining part goes on its own line only when non-empty, so
                            // empty street2 and street3 leave no blank lines.
                            if (!response.body().data.billingMethod.street1.equalsIgnoreCase("")) {
                                add.append(response.body().data.billingMethod.street1 + "\n");
                            }
                            if (!response.body().data.billingMethod.street2.equalsIgnoreCase("")) {
                                add.append(response.body().data.billingMethod.street2 + "\n");
                            }
                            if (!response.body().data.billingMethod.street3.equalsIgnoreCase("")) {
                                add.append(response.body().data.billingMethod.street3 + "\n");
                            }

                            if (!response.body().data.billingMethod.region.equalsIgnoreCase("")) {
                                add.append(response.body().data.billingMethod.region + "\n");
                            }
                            if (!response.body().data.billingMethod.telephone.equalsIgnoreCase("")) {
                                add.append(response.body().data.billingMethod.telephone + "\n");
                            }
                        }


                        final_Address = add.toString();
                        // The quote id and item total from the reply overwrite the stored ones,
                        // and other calls read "quoteid" from preferences; commit writes
                        // synchronously.
                        globalClass.editor.putString("quoteid", response.body().data.quoteId + "");
                        globalClass.editor.putString("itemtotal", response.body().data.itemTotals + "");
                        globalClass.editor.commit();

                        // The review screen receives the refreshed cart and totals, the "Fill"
                        // markers, the formatted address and the payment method returned by the
                        // server.
                        Intent intent_payment = new Intent(OrderConfirm.this, Payment_ReviewActivity.class);
                        intent_payment.putExtra("ShippingCartExtra", shippingCarts);
                        intent_payment.putExtra("TotalAmountExtra", totalsAmountData);
                        intent_payment.putExtra("OrderData", "Fill");
                        intent_payment.putExtra("Addadressdata", "Fill");
                        intent_payment.putExtra("final_Address", final_Address);
                        intent_payment.putExtra("PaymentMethod", response.body().data.paymentMethod);
                        intent_payment.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent_payment);
                    }
                }
            }

            @Override
            public void onFailure(Call<SetShipping> call, Throwable t) {
                hideDialog();
                Log.i("failure", "onFailure: " + t.getMessage());
                Snackbar.make(cl_checkout, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    //ApplyCoupon
    public void applyCoupon(String languagecode, String quoteid, String couponcode, String remove) {
        // Built the same way as in setShipping; the last argument selects apply or remove on the
        // server.
        Call<ApplyCoupon> call = ServiceGenerator.createService(WebServices.class).applyCoupon("Bearer " +
                        GlobalClass.preferences.getString("apitoken", "")
                , "XMLHttpRequest", languagecode, quoteid, couponcode, remove);
        call.enqueue(new Callback<ApplyCoupon>() {
            @Override
            public void onResponse(Call<ApplyCoupon> call, Response<ApplyCoupon> response) {
                // As in setShipping, the dialog closes before the reply is checked.
                hideDialog();
                if (response.body() != null && response.body().data != null) {
                    Log.e("responcode", response.body().code + "");
                    if (response.body().code == 200) {
                        tv_coupon_code.setVisibility(View.VISIBLE);
                        et_coupon_code.setVisibility(View.GONE);
                        // The shown code is copied from the edit field when the reply arrives, so
                        // it is whatever the field holds at that moment.
                        tv_coupon_code.setText(et_coupon_code.getText().toString().trim());
                        btn_apply.setVisibility(View.GONE);
                        btn_remove.setVisibility(View.VISIBLE);
                        Log.e("Message", response.body().message);
                        Snackbar.make(cl_checkout, getResources().getString(R.string.str_coupon_success), Snackbar.LENGTH_LONG).show();
                        // Totals are refilled and the adapter notified only when the reply carries
                        // a non-empty list; otherwise the old rows stay.
                        if (response.body().data.totals.size() != 0) {
                            totalsAmountData.clear();
                            totalsAmountData.addAll(response.body().data.totals);
                            totalAmount.notifyDataSetChanged();

                        }
                        // The quote id and item total are stored even when totals was empty, so
                        // later calls use the updated quote.
                        globalClass.editor.putString("quoteid", response.body().data.quoteId + "");
                        globalClass.editor.putString("itemtotal", response.body().data.itemTotals + "");
                        globalClass.editor.commit();
                    } else {
                        // Any code other than 200 shows the generic error and leaves the coupon
                        // layout unchanged.
                        Snackbar.make(cl_checkout, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(cl_checkout, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApplyCoupon> call, Throwable t) {
                hideDialog();
                Log.i("failure", "onFailure: " + t.getMessage());
                Snackbar.make(cl_checkout, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    //RemoveCoupon
    public void removeCoupon(String languagecode, String quoteid, String couponcode, String remove) {
        // removeCoupon sends the same request as applyCoupon; the two differ only in how the
        // success reply updates the views.
        Call<ApplyCoupon> call = ServiceGenerator.createService(WebServices.class).applyCoupon("Bearer " + GlobalClass.preferences.getString("apitoken", "")
                , "XMLHttpRequest", languagecode, quoteid, couponcode, remove);
        call.enqueue(new Callback<ApplyCoupon>() {
            @Override
            public void onResponse(Call<ApplyCoupon> call, Response<ApplyCoupon> response) {
                hideDialog();
                if (response.body() != null && response.body().data != null) {
                    Log.e("responcode", response.body().code + "");
                    if (response.body().code == 200) {

                        // Clearing the field before showing it means the removed code isn't
                        // offered again for editing.
                        et_coupon_code.setText("");
                        tv_coupon_code.setVisibility(View.GONE);
                        et_coupon_code.setVisibility(View.VISIBLE);

                        Snackbar.make(cl_checkout, getResources().getString(R.string.str_coupon_remove), Snackbar.LENGTH_LONG).show();
                        Log.e("Message", response.body().message);

                        btn_apply.setVisibility(View.VISIBLE);
                        btn_remove.setVisibility(View.GONE);
                        // The list is updated in place for the same adapter, as in applyCoupon.
                        if (response.body().data.totals.size() != 0) {
                            totalsAmountData.clear();
                            totalsAmountData.addAll(response.body().data.totals);
                            totalAmount.notifyDataSetChanged();
                        }
                        globalClass.editor.putString("quoteid", response.body().data.quoteId + "");
                        globalClass.editor.putString("itemtotal", response.body().data.itemTotals + "");
                        globalClass.editor.commit();
                    } else {
                        Snackbar.make(cl_checkout, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(cl_checkout, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApplyCoupon> call, Throwable t) {
                hideDialog();
                Log.i("failure", "onFailure: " + t.getMessage());
                Snackbar.make(cl_checkout, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    //HideProgressBar
    public void hideDialog() {
        // Safe to call when no dialog was ever shown, because of the null check; any exception
        // from dismiss is caught and ignored.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // The zero transition after finishing keeps the screen change without animation; the back
        // icon handler calls it again, with the same effect.
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    //Show ProgressBar
    public void showDialog(String msg) {
        // A new fragment is made on each call and replaces the field, so hideDialog dismisses only
        // the most recent dialog.
        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(getFragmentManager(), "");
        // Not cancelable, so the user can't close the dialog by back press or outside touch while
        // a request is running.
        progressDialogFragment.setCancelable(false);
    }

    //Applies the saved language to the context
    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so globalClass and its preferences are read here
        // before init sets the field again.
        globalClass = (GlobalClass) newBase.getApplicationContext();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // On Android N and later, the base context is wrapped with the stored language code;
            // on older versions it is used as given.
            super.attachBaseContext(GlobalClass.wrap(newBase, GlobalClass.preferences.getString("languagecode", "")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
