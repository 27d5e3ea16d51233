/*
 * Runs the checkout address step. Each resume that is not a return from the address book resets
 * the rate adapter's selection and requests the customer's default shipping and billing addresses.
 * The response decides which address views and buttons are visible, and fills the fields that the
 * Continue button sends to the shipping-estimate call. That call's payment, shipping and totals
 * lists are then passed to the order-confirmation screen. The address-book and edit screens are
 * opened from click handlers, and their result comes back through GlobalClass fields (str_type,
 * is_shipping, is_billing and the name, address and phone strings), which onResume reads and
 * clears. A progress dialog is shown before each network call and hidden in both callbacks of that
 * call.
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

import com.belnonex.www.Cart.Adapter.EstimateRateAdapter;
import com.belnonex.www.Cart.Model.CheckoutMainModel;
import com.belnonex.www.Cart.Model.EstimanteShippingDataDetailModel;
import com.belnonex.www.Cart.Model.EstimationPaymentMethods;
import com.belnonex.www.Cart.Model.EstimationShipping;
import com.belnonex.www.Cart.Model.ShippingMethods;
import com.belnonex.www.Cart.Model.Totals;
import com.belnonex.www.MyAccount.Activity.AddressBookActivity;
import com.belnonex.www.MyAccount.Activity.EditAddressActivity;
import com.belnonex.www.OrderConfirmation.Activity.OrderConfirm;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own View.OnClickListener, so the single switch on view ids in onClick handles every
 * view registered in clickEvent.
 */
public class CheckoutActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shows al_estimateratelist in rv_payment_method. That list starts empty and this class never
     * adds to it; onResume resets the adapter's static selection fields and refreshes it before
     * each default-address load.
     */
    EstimateRateAdapter estimateRateAdapter;
    ImageView iv_back, iv_unselected, iv_selected;
    /**
     * These fields are static, so every instance shares them. Each default-address load overwrites
     * them with the default shipping address, or with the billing one when there is none.
     */
    public static String  region, city, countryId, regionId, regioncode;
    /**
     * Filled from the default-address response and read by the Continue handler. addid also
     * decides whether Continue sends a request at all.
     */
    String firstname,lastname,postcode,company,telephone,addid,email;
    TextView tv_name, tv_add, tv_shipping_change, tv_ship_name, tv_ship_add, tv_ship_phone, tv_same, tv_phone, tv_phone_label, tv_ship_ph_label, tv_change_add;
    Button btn_continue, btn_add_address, btn_billing_add_address, btn_retry;
    /**
     * True while the ll_ship toggle shows iv_selected. In that state the billing detail views are
     * hidden, and a click on ll_ship flips it.
     */
    Boolean is_shipping = false;
    /**
     * Scratch buffer for joining street lines. It is replaced with a new builder after each
     * address is rendered, so shipping and billing text never run together, and again in onResume
     * before each reload.
     */
    StringBuilder add = new StringBuilder();
    Checkconnectivity checkconnectivity;
    ConstraintLayout cl_checkout, ll_save_info, ll_ship, retry;
    RecyclerView rv_payment_method;
    LinearLayoutManager linearLayoutManager;
    ArrayList<EstimanteShippingDataDetailModel> al_estimateratelist;
    public ArrayList<EstimationPaymentMethods> paymentMethods;
    public ArrayList<ShippingMethods> shippingMethods;
    public ArrayList<Totals> totals;
    public ProgressDialogFragment progressDialogFragment;
    GlobalClass globalClass;
    LinearLayout ln_tabtitle;
    ScrollView scrollView_checkout;
    int count = 0;
    /**
     * Both ids hold "addressId:" followed by the numeric id, for example "addressId:12", and are
     * copied into globalClass for other screens.
     */
    String shipping_addid = "";
    String billing_addid = "";
    String str_address;
    /**
     * Stay "" unless an estimate response carries a coupon_code object; both are passed to
     * OrderConfirm as extras.
     */
    String status = "";
    String coupon_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before clickEvent, because clickEvent registers listeners on the views
        // that init looks up. Loading happens in onResume, which follows onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        init();
        clickEvent();

    }

    private void clickEvent() {
        btn_continue.setOnClickListener(this);
        btn_billing_add_address.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_retry.setOnClickListener(this);
        tv_change_add.setOnClickListener(this);
        ll_ship.setOnClickListener(this);
        btn_add_address.setOnClickListener(this);
        tv_shipping_change.setOnClickListener(this);
    }


    private void init() {

        // Also assigned in attachBaseContext. This second assignment uses the activity's own
        // application context once the base context is attached.
        globalClass = (GlobalClass) getApplicationContext();
        ll_ship = findViewById(R.id.ll_ship);
        ln_tabtitle = findViewById(R.id.ln_tabtitle);
        cl_checkout = findViewById(R.id.cl_checkout);
        tv_shipping_change = findViewById(R.id.tv_shipping_change);
        tv_name = findViewById(R.id.tv_name);
        tv_add = findViewById(R.id.tv_add);
        tv_phone = findViewById(R.id.tv_phone_billing);
        tv_phone_label = findViewById(R.id.tv_phone_label);
        tv_ship_name = findViewById(R.id.tv_ship_name);
        tv_ship_add = findViewById(R.id.tv_ship_add);
        tv_ship_phone = findViewById(R.id.tv_phone_ship);
        tv_ship_ph_label = findViewById(R.id.tv_phone_label_ship);
        btn_continue = findViewById(R.id.btn_continue);
        btn_billing_add_address = findViewById(R.id.btn_billing_add_address);
        retry = findViewById(R.id.retry_layout);
        btn_retry = findViewById(R.id.btn_retry);
        btn_add_address = findViewById(R.id.btn_add_address);
        iv_selected = findViewById(R.id.iv_selected);
        iv_unselected = findViewById(R.id.iv_unselected);
        iv_back = findViewById(R.id.iv_back);
        tv_change_add = findViewById(R.id.tv_change_add);
        tv_same = findViewById(R.id.tv_same);
        rv_payment_method = findViewById(R.id.rv_payment_method);
        scrollView_checkout = findViewById(R.id.scrollView_checkout);
        al_estimateratelist = new ArrayList<>();

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_payment_method.setLayoutManager(linearLayoutManager);

        // The adapter keeps a reference to al_estimateratelist, so any change to that list needs a
        // notifyDataSetChanged to appear.
        estimateRateAdapter = new EstimateRateAdapter(al_estimateratelist);
        rv_payment_method.setAdapter(estimateRateAdapter);

        // Created once and reused for every estimate. onGetShippingRate clears and refills each
        // list only when the response list is non-empty, so an empty list in a response keeps the
        // earlier contents.
        paymentMethods = new ArrayList<>();
        shippingMethods = new ArrayList<>();
        totals = new ArrayList<>();

    }

    // Loads the customer's default shipping and billing addresses and shows them
    public void onGetDefaultAddress(String language, String customer_id) {
        // The token comes from the "apitoken" preference; a missing key yields "Bearer " with
        // nothing after it. Retrofit's enqueue runs the request off the main thread and delivers
        // the callbacks on it, so the view changes below happen on the UI thread.
        Call<CheckoutMainModel> call = ServiceGenerator.createService(WebServices.class).checkoutGetDefaultAddressApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""),
                "XMLHttpRequest", language, customer_id);
        call.enqueue(new Callback<CheckoutMainModel>() {
            @Override
            public void onResponse(Call<CheckoutMainModel> call, Response<CheckoutMainModel> response) {
                // Dismissed first so the dialog closes whichever branch runs after it.
                hideDialog();
                if (response.body() != null) {
                    if (response.body().data != null) {
                        try {
                            // This block only runs when both defaults have ids. The billing branch
                            // below runs in the same case and sets iv_selected visible and tv_same
                            // visible again, so what remains from this block is the shipping views
                            // being shown.
                            if (response.body().data.default_shipping != null && response.body().data.default_billing != null && response.body().data.default_shipping.addressId != null && response.body().data.default_billing.addressId != null) {
                                tv_ship_name.setVisibility(View.VISIBLE);
                                tv_ship_ph_label.setVisibility(View.VISIBLE);
                                tv_ship_add.setVisibility(View.VISIBLE);
                                tv_ship_phone.setVisibility(View.VISIBLE);

                                ll_ship.setVisibility(View.VISIBLE);

                                iv_selected.setVisibility(View.GONE);
                                iv_unselected.setVisibility(View.VISIBLE);
                                tv_same.setVisibility(View.INVISIBLE);
                            }
                            // A shipping address with an id fills the shipping views and the
                            // Continue fields. One without an id swaps Continue for the
                            // add-address button.
                            if (response.body().data.default_shipping != null) {

                                if (response.body().data.default_shipping.addressId != null) {
                                    btn_add_address.setVisibility(View.GONE);
                                    btn_continue.setVisibility(View.VISIBLE);

                                    tv_shipping_change.setVisibility(View.VISIBLE);
                                    tv_ship_ph_label.setVisibility(View.VISIBLE);

                                    // The "addressId:" prefixed form goes to globalClass, while
                                    // addid keeps the bare id that Continue sends.
                                    shipping_addid = "addressId:" + response.body().data.default_shipping.addressId;
                                    globalClass.shipping_add_id_address = shipping_addid;
                                    // These fields feed the Continue request. The billing branch
                                    // below fills them only when there is no default shipping
                                    // address, so the estimate uses the shipping address.
                                    firstname = response.body().data.default_shipping.firstname;
                                    lastname = response.body().data.default_shipping.lastname;
                                    city = response.body().data.default_shipping.city;
                                    company = response.body().data.default_shipping.company;
                                    countryId = response.body().data.default_shipping.countryId;
                                    region = response.body().data.default_shipping.region;
                                    regionId = response.body().data.default_shipping.regionId;
                                    telephone = response.body().data.default_shipping.telephone;
                                    addid=response.body().data.default_shipping.addressId;
                                    postcode = response.body().data.default_shipping.postcode;
                                    btn_add_address.setVisibility(View.GONE);
                                        // The displayed name is first and last name joined with a
                                        // space.
                                        tv_ship_name.setText(response.body().data.default_shipping.firstname + " "+ response.body().data.default_shipping.lastname);

                                        // A null street line makes equalsIgnoreCase throw. The
                                        // catch below then shows the generic snackbar, and views
                                        // already updated keep their new state.
                                        if (!response.body().data.default_shipping.street1.equalsIgnoreCase(""))

                                        {
                                            add.append(response.body().data.default_shipping.street1);
                                            Log.i("address1", "onResponse: " + response.body().data.default_shipping.street1);
                                        }

                                        // street2 is appended directly after street1 with no
                                        // separator, while street3 is preceded by ", ".
                                        if (!response.body().data.default_shipping.street2.equalsIgnoreCase("")) {
                                            add.append(response.body().data.default_shipping.street2);
                                            Log.i("address2", "onResponse: " + response.body().data.default_shipping.street2);
                                        }

                                        if (!response.body().data.default_shipping.street3.equalsIgnoreCase("")) {
                                            add.append(", " + response.body().data.default_shipping.street3);
                                        }
                                        // The street text and the "city, region" line are split by
                                        // a newline; for example street1 "Main St", city "Pune",
                                        // region "MH" gives "Main St\nPune, MH".
                                        tv_ship_add.setText(add + "\n" + response.body().data.default_shipping.city + ", " + response.body().data.default_shipping.region);
                                        Log.e("tv_ship_add",tv_ship_add.getText().toString());
                                        tv_ship_phone.setText(response.body().data.default_shipping.telephone);

                                        // First and last name are concatenated with no space here,
                                        // unlike the displayed text. onResume compares this value
                                        // with billing_name, and the ll_ship click checks it
                                        // against "".
                                        globalClass.shipping_name=response.body().data.default_shipping.firstname+response.body().data.default_shipping.lastname;
                                        globalClass.shipping_add=add+","+response.body().data.default_shipping.city+","+response.body().data.default_shipping.region;
                                        globalClass.shipping_ph=response.body().data.default_shipping.telephone;
                                        // Cleared before the billing branch reuses the buffer.
                                        add = new StringBuilder();

                                } else {
                                    tv_shipping_change.setVisibility(View.GONE);
                                    tv_ship_ph_label.setVisibility(View.GONE);

                                    btn_add_address.setVisibility(View.GONE);
                                    btn_continue.setVisibility(View.GONE);
                                    btn_add_address.setVisibility(View.VISIBLE);
                                }
                            }
                            // A billing address with an id selects the toggle, shows its own
                            // details in the tv_name, tv_add and tv_phone views, and reveals the
                            // change link. tv_name, tv_add and tv_phone stay hidden until the
                            // toggle is cleared.
                            if (response.body().data.default_billing != null) {
                                if (response.body().data.default_billing.addressId != null) {
                                    tv_change_add.setVisibility(View.VISIBLE);
                                    btn_continue.setVisibility(View.VISIBLE);
                                    tv_change_add.setText(getResources().getString(R.string.txt_change_add));
                                    tv_name.setVisibility(View.GONE);
                                    tv_phone.setVisibility(View.GONE);
                                    ll_ship.setVisibility(View.GONE);
                                    tv_add.setVisibility(View.GONE);
                                    ll_ship.setVisibility(View.VISIBLE);
                                    tv_phone_label.setVisibility(View.GONE);
                                    iv_selected.setVisibility(View.VISIBLE);
                                    iv_unselected.setVisibility(View.GONE);
                                    tv_same.setVisibility(View.VISIBLE);
                                    tv_change_add.setVisibility(View.VISIBLE);

                                    // Kept in step with iv_selected being visible, so the next
                                    // ll_ship click moves to the unselected state.
                                    is_shipping = true;

                                    btn_billing_add_address.setVisibility(View.GONE);

                                    tv_add.setText("");
                                    btn_add_address.setVisibility(View.GONE);
                                    // Stored in globalClass as the prefixed form; the bare billing
                                    // id goes into addid only when the shipping branch did not set
                                    // it.
                                    billing_addid = "addressId:" + response.body().data.default_billing.addressId;
                                    globalClass.address_id_address=billing_addid;
                                    if (response.body().data.default_shipping == null || response.body().data.default_shipping.addressId == null) {
                                    firstname = response.body().data.default_billing.firstname;
                                    lastname = response.body().data.default_billing.lastname;
                                    city = response.body().data.default_billing.city;
                                    company = response.body().data.default_billing.company;
                                    countryId = response.body().data.default_billing.countryId;
                                    region = response.body().data.default_billing.region;
                                    regionId = response.body().data.default_billing.regionId;
                                    telephone = response.body().data.default_billing.telephone;
                                    addid=response.body().data.default_billing.addressId;
                                    postcode = response.body().data.default_billing.postcode;
                                    }
                                    // Billing street lines below are always joined with ", ",
                                    // unlike the shipping block.
                                    tv_name.setText(response.body().data.default_billing.firstname + " "+ response.body().data.default_billing.lastname);

                                    if (!response.body().data.default_billing.street1.equalsIgnoreCase("")) {
                                        add.append(response.body().data.default_billing.street1);
                                    }
                                    if (!response.body().data.default_billing.street2.equalsIgnoreCase("")) {
                                        add.append(", " + response.body().data.default_billing.street2);
                                        Log.e("street2", response.body().data.default_billing.street2);
                                    }
                                    if (!response.body().data.default_billing.street3.equalsIgnoreCase("")) {
                                        Log.e("street3", response.body().data.default_billing.street3);
                                        add.append(", " + response.body().data.default_billing.street3);
                                        Log.i("address", "onResponse: " + add);


                                    }
                                    // Same layout as the shipping text: streets, a newline, then
                                    // "city, region". The buffer is reset straight after.
                                    tv_add.setText(add + "\n" + response.body().data.default_billing.city + ", " + response.body().data.default_billing.region);
                                    add = new StringBuilder();
                                    tv_phone.setText(response.body().data.default_billing.telephone);


                                    String address = new Gson().toJson(response.body().data.default_billing);
                                    address.replaceAll("\\{","").replaceAll("\\}","").replaceAll("\"","");
                                    Log.i("response", "onResponse: " + str_address);

                                } else {
                                    tv_phone_label.setVisibility(View.GONE);
                                    tv_change_add.setVisibility(View.GONE);
                                    btn_billing_add_address.setVisibility(View.VISIBLE);
                                    btn_continue.setVisibility(View.GONE);
                                    Log.e("Nulll", "Billing");
                                }
                            } else {
                                tv_change_add.setVisibility(View.GONE);
                                tv_change_add.setText(getResources().getString(R.string.txt_add_address));
                                tv_name.setVisibility(View.GONE);
                                tv_phone.setVisibility(View.GONE);
                                tv_add.setVisibility(View.GONE);
                                tv_phone_label.setVisibility(View.GONE);
                                btn_billing_add_address.setVisibility(View.VISIBLE);
                                btn_continue.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            Snackbar.make(cl_checkout, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        btn_add_address.setVisibility(View.VISIBLE);
                        tv_change_add.setVisibility(View.GONE);
                        tv_name.setVisibility(View.GONE);
                        tv_phone.setVisibility(View.GONE);
                        ll_ship.setVisibility(View.GONE);
                        tv_add.setVisibility(View.GONE);
                        tv_phone_label.setVisibility(View.GONE);
                    }
                } else {
                    btn_add_address.setVisibility(View.VISIBLE);
                    tv_change_add.setVisibility(View.GONE);
                    tv_name.setVisibility(View.GONE);
                    tv_phone.setVisibility(View.GONE);
                    ll_ship.setVisibility(View.GONE);
                    tv_add.setVisibility(View.GONE);
                    tv_phone_label.setVisibility(View.GONE);
                }
            }

            // A network failure only logs. The dialog is hidden and the screen keeps whatever
            // layout it had.
            @Override
            public void onFailure(Call<CheckoutMainModel> call, Throwable t) {
                hideDialog();
                Log.i("failure", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Sends the address fields to getEstimationShipping in exactly this order. The Continue
     * handler passes region both as region and as regionName, and the bare addid as addressId.
     */
    public void onGetShippingRate(String language, String quoteId, String firstname, String lastname, String email, String city, String company, String countryid, String postcode, String region, String regionid, String regioncode, String telephone, String regionName, String addressId, String user) {
        Call<EstimationShipping> call = ServiceGenerator.createService(WebServices.class).getEstimationShipping(
                "Bearer " + GlobalClass.preferences.getString("apitoken", ""), "XMLHttpRequest", language, quoteId, firstname, lastname,
                email, city, company, countryid, postcode,region,regionid, regioncode,
                telephone, regionName, addressId, user);
        call.enqueue(new Callback<EstimationShipping>() {
            @Override
            public void onResponse(Call<EstimationShipping> call, Response<EstimationShipping> response) {
                hideDialog();
                if (response.body() != null) {
                    Log.e("responcode", "" + response.body().code);
                    // Only code 200 moves on. Any other code, or a null body, just hides the
                    // dialog and shows no message.
                    if (response.body().code == 200) {

                        // Null data still opens OrderConfirm, carrying whatever the three lists
                        // held from an earlier estimate.
                        if (response.body().data != null) {
                            if (response.body().data.paymentMethods.size() != 0) {
                                paymentMethods.clear();
                                paymentMethods.addAll(response.body().data.paymentMethods);
                                Log.e("paymentMethods", "" + paymentMethods.size());
                            }
                            if (response.body().data.shippingMethods.size() != 0) {
                                shippingMethods.clear();
                                shippingMethods.addAll(response.body().data.shippingMethods);
                                Log.e("shippingMethods", "" + shippingMethods.size());
                            }
                            if (response.body().data.totals.size() != 0) {
                                totals.clear();
                                totals.addAll(response.body().data.totals);
                            }
                            if (response.body().data.coupon_code != null) {
                                status = response.body().data.coupon_code.status;
                                coupon_code = response.body().data.coupon_code.coupon_code;
                            }
                            // Saves the new quote id and item total as strings, so a null field is
                            // stored as "null". commit writes the preferences synchronously before
                            // the next screen starts.
                            GlobalClass.editor.putString("quoteid",""+response.body().data.quoteId);
                            GlobalClass.editor.putString("itemtotal", ""+response.body().data.itemTotals);
                            GlobalClass.editor.commit();

                        }

                        // Each ArrayList is passed through the Serializable putExtra overload, so
                        // its element models must be serializable for the intent to be delivered.
                        Intent I_CheckoutConfirm = new Intent(CheckoutActivity.this, OrderConfirm.class);
                        I_CheckoutConfirm.putExtra("PaymentMethodExtra", paymentMethods);
                        I_CheckoutConfirm.putExtra("ShippingMethodExtra", shippingMethods);
                        I_CheckoutConfirm.putExtra("TitleMethodExtra", totals);
                        I_CheckoutConfirm.putExtra("Addadressdata", "Fill");
                        I_CheckoutConfirm.putExtra("status", status);
                        I_CheckoutConfirm.putExtra("coupon_code",coupon_code);
                        I_CheckoutConfirm.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(I_CheckoutConfirm);
                    }
                }
            }

            @Override
            public void onFailure(Call<EstimationShipping> call, Throwable t) {
                hideDialog();
                Log.i("failure", "onFailure: " + t.getMessage());
                Snackbar.make(cl_checkout, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_LONG).show();

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_continue:
                // When offline, the form and tab title are swapped for the retry layout instead of
                // sending anything.
                if (Checkconnectivity.isNetworkOnline(CheckoutActivity.this)) {

                    // addid stays null until a default address with an id has loaded or a shipping
                    // address has been picked. Without one, Continue only shows a validation message.
                    if (addid != null) {
                        showDialog("");
                        // Language, quote id, email and customer id come from preferences and
                        // default to "". The remaining values are the fields set by the
                        // default-address load or by onResume.
                        onGetShippingRate(GlobalClass.preferences.getString("languagecode", ""),
                                GlobalClass.preferences.getString("quoteid", ""), firstname, lastname, GlobalClass.preferences.getString("email", ""), city, company, countryId,
                                postcode, region, regionId, regioncode, telephone, region, addid, GlobalClass.preferences.getString("customerid", ""));
                    } else {
                        Snackbar.make(cl_checkout, getResources().getString(R.string.txt_add_address_validation), Snackbar.LENGTH_SHORT).show();
                    }
                }else{
                    scrollView_checkout.setVisibility(View.GONE);
                    retry.setVisibility(View.VISIBLE);
                    ln_tabtitle.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_retry:
                // Retry restarts this activity with its original intent. The new instance's
                // onResume then reloads the addresses.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
                break;
            case R.id.tv_shipping_change:
                // The "shipping" marker is read in onResume on return, but only when
                // globalClass.str_type equals "addressbook" at that point.
                Intent I_AddressBook_shipping = new Intent(CheckoutActivity.this, AddressBookActivity.class);
                globalClass.is_shipping="shipping";
                startActivity(I_AddressBook_shipping);

                break;
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                break;
            // Toggles between the selected state, where the billing detail views are hidden, and
            // the unselected state, where they are shown.
            case R.id.ll_ship:
                if (is_shipping) {
                    iv_selected.setVisibility(View.GONE);
                    iv_unselected.setVisibility(View.VISIBLE);
                    is_shipping = false;
                    // The billing detail views come back only when a shipping name has been stored
                    // in globalClass; "" means none is known.
                    if (!globalClass.shipping_name.equalsIgnoreCase("")) {
                        tv_name.setVisibility(View.VISIBLE);
                        tv_phone_label.setVisibility(View.VISIBLE);
                        tv_add.setVisibility(View.VISIBLE);
                        tv_phone.setVisibility(View.VISIBLE);
                    }
                    // The phone label and change link follow the billing texts: if name, address
                    // and phone are all empty, both are hidden.
                    if (tv_name.getText().toString().isEmpty() && tv_add.getText().toString().isEmpty() && tv_phone.getText().toString().isEmpty()) {
                        tv_phone_label.setVisibility(View.GONE);
                        tv_change_add.setVisibility(View.GONE);
                    } else {
                        tv_phone_label.setVisibility(View.VISIBLE);
                        tv_change_add.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.e("Close", "Close");
                    iv_selected.setVisibility(View.VISIBLE);
                    iv_unselected.setVisibility(View.GONE);
                    tv_same.setVisibility(View.VISIBLE);
                    is_shipping = true;
                    tv_name.setVisibility(View.GONE);
                    tv_phone_label.setVisibility(View.GONE);
                    tv_add.setVisibility(View.GONE);
                    tv_phone.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_change_add:
                // An empty customerid sends the user to the edit screen with an empty addressid. A
                // logged-in customer goes to the address book with the billing marker set.
                if (GlobalClass.preferences.getString("customerid", "").equalsIgnoreCase("")) {
                    Intent intent1 = new Intent(CheckoutActivity.this, EditAddressActivity.class);
                    intent1.putExtra("addressid","");
                    startActivity(intent1);
                } else {
                    Intent I_AddressBook_billing = new Intent(CheckoutActivity.this, AddressBookActivity.class);
                    globalClass.is_billing="billing";
                    startActivity(I_AddressBook_billing);
                }
                break;
            case R.id.btn_billing_add_address:
                Intent I_AddressBook_billing = new Intent(CheckoutActivity.this, AddressBookActivity.class);
                globalClass.is_billing="billing";
                startActivity(I_AddressBook_billing);
                break;
            case R.id.btn_add_address:
                // Same guest check as the billing link, but a logged-in customer opens the address
                // book with the shipping marker set.
                if (GlobalClass.preferences.getString("customerid", "").equalsIgnoreCase("")) {
                    Intent intent2 = new Intent(CheckoutActivity.this, EditAddressActivity.class);
                    intent2.putExtra("addressid","");
                    startActivity(intent2);
                } else {
                    Intent I_AddressBook_shipping_add = new Intent(CheckoutActivity.this, AddressBookActivity.class);
                    globalClass.is_shipping="shipping";
                    startActivity(I_AddressBook_shipping_add);
                }
                break;

        }

    }


    /**
     * Each call creates a new fragment and overwrites progressDialogFragment, so hideDialog only
     * dismisses the latest one. It is not cancelable, so it stays until a callback hides it.
     */
    public void showDialog(String msg) {
        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * The null check covers a callback arriving before any dialog was shown. Exceptions from
     * dismiss, for example after the activity has saved its state, are swallowed.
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
    protected void onResume() {
        super.onResume();
        // A return from the address book updates the views from the globalClass fields without a
        // network call. Any other resume reloads the defaults from the server.
        if (globalClass.str_type.equalsIgnoreCase("addressbook")) {
                if (globalClass.is_shipping.equalsIgnoreCase("shipping")) {
                    // A different shipping and billing name means a separate shipping address was
                    // picked. addid changes to that address's id, while firstname, city and the
                    // other Continue fields keep their default-address values.
                    if (!globalClass.shipping_name.equalsIgnoreCase(globalClass.billing_name)) {
                        iv_selected.setVisibility(View.GONE);
                        iv_unselected.setVisibility(View.VISIBLE);
                        tv_same.setVisibility(View.INVISIBLE);
                        btn_add_address.setVisibility(View.GONE);

                        tv_ship_name.setVisibility(View.VISIBLE);
                        tv_ship_ph_label.setVisibility(View.VISIBLE);
                        tv_ship_add.setVisibility(View.VISIBLE);
                        tv_ship_phone.setVisibility(View.VISIBLE);
                        tv_ship_name.setText(globalClass.shipping_name);
                        tv_ship_add.setText(globalClass.shipping_add);
                        tv_ship_phone.setText(globalClass.shipping_ph);

                        shipping_addid = "addressId:" + globalClass.addressId_shipping;
                        globalClass.shipping_add_id_address = shipping_addid;
                        addid = globalClass.addressId_shipping;
                        // Clearing str_type and is_shipping makes the next resume take the reload
                        // path.
                        globalClass.str_type="";
                        globalClass.is_shipping="";
                    } else {
                        iv_selected.setVisibility(View.VISIBLE);
                        iv_unselected.setVisibility(View.GONE);
                        tv_same.setVisibility(View.VISIBLE);
                        tv_change_add.setVisibility(View.VISIBLE);
                        globalClass.is_shipping="";
                    }

                } else if(globalClass.is_billing.equalsIgnoreCase("billing")){
                    tv_name.setVisibility(View.VISIBLE);
                    tv_phone.setVisibility(View.VISIBLE);
                    ll_ship.setVisibility(View.VISIBLE);
                    tv_add.setVisibility(View.VISIBLE);
                    tv_name.setText(globalClass.billing_name);
                    tv_add.setText(globalClass.billing_add);
                    tv_phone.setText(globalClass.billing_ph);

                    billing_addid = "addressId:" + globalClass.addressId_billing;
                    globalClass.address_id_address = billing_addid;
                    globalClass.str_type="";
                    globalClass.is_billing="";
                }
        } else {
            // Resets the adapter's static selection state before the lists can change, so no old
            // row is marked selected.
            EstimateRateAdapter.positionSelectedOld = -1;
            EstimateRateAdapter.selected = 0;
            estimateRateAdapter.notifyDataSetChanged();
            if (Checkconnectivity.isNetworkOnline(CheckoutActivity.this)) {
                showDialog("");
                // A fresh buffer, so street text from the last load is not added to the new one.
                add = new StringBuilder();
                onGetDefaultAddress(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("customerid", ""));
                // Runs right after enqueue, before the response arrives, so these defaults are
                // applied first and the response handler may override them.
                if (globalClass.str_type.equalsIgnoreCase("")) {
                    iv_selected.setVisibility(View.VISIBLE);
                    iv_unselected.setVisibility(View.GONE);
                    tv_same.setVisibility(View.VISIBLE);
                    btn_add_address.setVisibility(View.GONE);
                    globalClass.is_billing="";
                }
            }else{
                scrollView_checkout.setVisibility(View.GONE);
                retry.setVisibility(View.VISIBLE);
                ln_tabtitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Taken from newBase because the activity's own getApplicationContext relies on the base
        // context, which is not attached yet. This runs before onCreate.
        globalClass = (GlobalClass) newBase.getApplicationContext();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // On API 24 and above the base context goes through GlobalClass.wrap with the stored
            // language code. Older versions attach newBase unchanged.
            super.attachBaseContext(GlobalClass.wrap(newBase, GlobalClass.preferences.getString("languagecode", "")));
        } else {
            super.attachBaseContext(newBase);
        }
    }

}
