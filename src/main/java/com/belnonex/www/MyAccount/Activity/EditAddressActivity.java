/*
 * Runs the screen where a customer adds a new address or edits a saved one, then saves it after a
 * one-time code sent to the phone is verified. The "addressid" extra picks the mode: a non-empty
 * id fetches the saved address, fills the form and then loads the country, region and city lists;
 * an empty id loads those lists straight away. Submitting validates the form, sends the code and
 * opens a code dialog whose submit button verifies it and saves. Guests then get a shipping
 * estimate and go on to OrderConfirm, while signed-in users store the returned quote and close.
 * Spinner callbacks and requests share countryId, areaId and areaName, and one progress-dialog
 * reference is shared by every request.
 */
package com.belnonex.www.MyAccount.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.alium.nibo.placepicker.NiboPickerFragment;
import com.alium.nibo.placepicker.NiboPlacePickerActivity;
import com.alium.nibo.utils.NiboStyle;
import com.belnonex.www.Cart.Model.EstimationPaymentMethods;
import com.belnonex.www.Cart.Model.EstimationShipping;
import com.belnonex.www.Cart.Model.ShippingMethods;
import com.belnonex.www.Cart.Model.Totals;
import com.belnonex.www.MyAccount.Adapter.CitySpinnerAdapter;
import com.belnonex.www.MyAccount.Adapter.CountrySpinnerAdapter;
import com.belnonex.www.MyAccount.Adapter.StateSpinnerAdapter;
import com.belnonex.www.MyAccount.Model.BillingAddress;
import com.belnonex.www.MyAccount.Model.CityDataModel;
import com.belnonex.www.MyAccount.Model.CountriesDataModel;
import com.belnonex.www.MyAccount.Model.CountryMainModel;
import com.belnonex.www.MyAccount.Model.OTPSend;
import com.belnonex.www.MyAccount.Model.RegionsDataModel;
import com.belnonex.www.MyAccount.Model.SaveAddressDataModel;
import com.belnonex.www.MyAccount.Model.SaveAddressMainModel;
import com.belnonex.www.OrderConfirmation.Activity.OrderConfirm;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps a static reference to the most recently initialised instance, returned by getInstance, and
 * handles every click itself through onClick.
 */
public class EditAddressActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Backing lists for the three spinners; a spinner position is used directly as an index into
     * the matching list, so each list must stay in step with its adapter.
     */
    ArrayList<CountriesDataModel> al_countryDataModel;
    /**
     * Index 0 always holds a placeholder region with an empty id once regions load, so server
     * regions start at position 1.
     */
    ArrayList<RegionsDataModel> al_regionsDataModels;
    ArrayList<CityDataModel> al_cityDataModels;
    /**
     * Filled from the shipping-estimate response and passed as extras to OrderConfirm; they are
     * created empty in init, so the extras are never null.
     */
    public ArrayList<EstimationPaymentMethods> paymentMethods;
    public ArrayList<ShippingMethods> shippingMethods;
    public ArrayList<Totals> totals;
    CountrySpinnerAdapter countrySpinnerAdapter;
    StateSpinnerAdapter stateSpinnerAdapter;
    CitySpinnerAdapter citySpinnerAdapter;

    EditText et_firstName, et_lastName, et_phone, et_email, et_apartment, et_building, et_street, et_zone, et_city;
    Spinner sp_country, sp_area, sp_city;
    ConstraintLayout cl_editadd;

    /**
     * Start values for add mode: countryId "QA" is sent in the first country request and areaId ""
     * means no area is chosen, which validationCheck rejects while the area spinner is visible.
     */
    String countryName = "Qatar", countryId = "QA", areaName = "Area", areaId = "", city = "", cityid = "";

    GlobalClass globalClass;
    ArrayList<SaveAddressDataModel> al_saveaddmodellist;

    Button btn_delete_add, btn_new_add, btn_retry;
    ImageView iv_back, iv_shipping_selected, iv_shipping_unselected, iv_billing_unselected;
    TextView tv_address_book, tv_shipping, tv_delete_desc, tv_pick_loc;
    ConstraintLayout ll_shipping, retry_layout;
    LinearLayout ll_pick_location;
    String edit_country_id = "", editstate = "", edit_state_id = "", edit_city = "";
    /**
     * default_shipping becomes "1" or "0" when the delivery row is tapped; both flags are sent as
     * strings with the save request.
     */
    String default_billing = "", default_shipping = "";
    String addressId = "";
    /**
     * Set in init to the newest instance; getInstance returns null until an instance has run init.
     */
    public static EditAddressActivity instance;
    ScrollView scrollView_add_address;
    Checkconnectivity checkconnectivity;
    /**
     * Holds only the most recently shown progress dialog, so hideDialog dismisses that one; a
     * second showDialog replaces the reference to the first.
     */
    ProgressDialogFragment progressDialogFragment;
    int count = 0;
    /**
     * is_shipping mirrors the delivery checkbox and flips on each tap of the delivery row.
     */
    Boolean is_billing = false, is_shipping = false, is_edited;

    GoogleApiClient googleApiClient;
    private LatLng currentLatLng;

    LocationManager mLocationManager;
    private LocationListener mLocationListener;
    /**
     * Thresholds for requestLocationUpdates: a new fix at most every 1000 ms and only after moving
     * 10 metres.
     */
    public static final int LOCATION_UPDATE_MIN_DISTANCE = 10;
    public static final int LOCATION_UPDATE_MIN_TIME = 1000;
    /**
     * Built only for guest checkout in validationCheck, given the verified phone number after the
     * save succeeds, and sent to OrderConfirm as "billing_address".
     */
    BillingAddress BillingAddressModel;
    /**
     * Request code passed to startResolutionForResult when the location-settings dialog is needed.
     */
    private static final int REQUEST_LOCATION = 3256;

    /**
     * Copied from the coupon block of the shipping estimate and forwarded to OrderConfirm; both
     * stay "" when the response has no coupon.
     */
    String status = "", coupon_code = "";


    /**
     * init must run before clickEvent, because clickEvent attaches listeners to the views that
     * init looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        init();
        clickEvent();
    }

    /**
     * Binds the views, creates the empty lists, then picks edit or add mode from the intent and
     * starts the first request, or shows the retry layout when offline.
     */
    private void init() {
        // The application object is cast to GlobalClass; its editor and preferences carry the API
        // token, customer id, language code and quote id used by every request.
        globalClass = (GlobalClass) getApplicationContext();
        paymentMethods = new ArrayList<>();
        shippingMethods = new ArrayList<>();
        totals = new ArrayList<>();
        instance = this;

        sp_country = findViewById(R.id.sp_country);
        sp_area = findViewById(R.id.sp_state);
        sp_city = findViewById(R.id.sp_city);
        cl_editadd = findViewById(R.id.cl_editadd);
        et_firstName = findViewById(R.id.et_first_name);
        et_lastName = findViewById(R.id.et_last_name);
        et_phone = findViewById(R.id.et_phone);
        et_email = findViewById(R.id.et_email);
        et_apartment = findViewById(R.id.et_apartment);
        et_building = findViewById(R.id.et_building);
        et_street = findViewById(R.id.et_street);
        et_zone = findViewById(R.id.et_zone);
        btn_delete_add = findViewById(R.id.btn_delete_add);
        btn_new_add = findViewById(R.id.btn_add_new_add);
        tv_address_book = findViewById(R.id.tv_address_book);
        tv_shipping = findViewById(R.id.tv_shipping);
        tv_delete_desc = findViewById(R.id.tv_delete_desc);
        tv_pick_loc = findViewById(R.id.tv_pick_loc);
        ll_shipping = findViewById(R.id.ll_delivery_add);
        ll_pick_location = findViewById(R.id.ll_pick_location);
        iv_billing_unselected = findViewById(R.id.iv_billing_unselected);
        iv_shipping_selected = findViewById(R.id.iv_shipping_selected);
        iv_shipping_unselected = findViewById(R.id.iv_shipping_unselected);
        iv_back = findViewById(R.id.iv_back);
        scrollView_add_address = findViewById(R.id.scrollView_add_address);
        retry_layout = findViewById(R.id.retry_layout);
        btn_retry = findViewById(R.id.btn_retry);


        al_countryDataModel = new ArrayList<>();
        al_regionsDataModels = new ArrayList<>();
        al_saveaddmodellist = new ArrayList<>();
        al_cityDataModels = new ArrayList<>();

        // The extra must be present, since equalsIgnoreCase is called on it directly; an empty
        // string selects add mode.
        addressId = getIntent().getStringExtra("addressid");
        // Marks the shared application object with "editadd" while this screen is open.
        globalClass.str_type = "editadd";
        // In edit mode the country lists are not loaded here; onEditAddress loads them after the
        // saved address arrives, so the saved country and region can be preselected.
        if (!addressId.equalsIgnoreCase("")) {
            tv_address_book.setText(getResources().getString(R.string.txt_edit_address));
            tv_delete_desc.setVisibility(View.VISIBLE);
            btn_delete_add.setVisibility(View.VISIBLE);

            if (Checkconnectivity.isNetworkOnline(EditAddressActivity.this)) {
                showDialog("");
                onEditAddress(GlobalClass.preferences.getString("languagecode", ""),
                        GlobalClass.preferences.getString("customerid", ""), addressId);
            } else {
                // Offline start hides the form and shows the retry layout; btn_retry restarts the
                // activity with the same intent so this check runs again.
                scrollView_add_address.setVisibility(View.GONE);
                retry_layout.setVisibility(View.VISIBLE);
            }

        }

        // Add mode loads the lists for the default "QA" country and an empty region id.
        if (addressId.equalsIgnoreCase("")) {
            if (Checkconnectivity.isNetworkOnline(EditAddressActivity.this)) {
                showDialog("");
                onGetCountryApi(GlobalClass.preferences.getString("languagecode", ""), countryId, areaId);
            } else {
                scrollView_add_address.setVisibility(View.GONE);
                retry_layout.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Every listener is this activity, so each tap is handled by the switch in onClick.
     */
    private void clickEvent() {
        btn_new_add.setOnClickListener(this);
        ll_shipping.setOnClickListener(this);
        ll_pick_location.setOnClickListener(this);
        btn_delete_add.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_retry.setOnClickListener(this);
    }

    /**
     * Fetches one saved address with the stored token and quote id; the reply also carries a quote
     * id and item total, which are saved before the form is filled.
     */
    public void onEditAddress(String languageCode, String customerId, String addressId) {

        WebServices webServices = ServiceGenerator.createService(WebServices.class);
        Call<SaveAddressMainModel> call = webServices.editAddressApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""),
                "XMLHttpRequest",
                languageCode,
                customerId,
                addressId, GlobalClass.preferences.getString("quoteid", ""), GlobalClass.preferences.getString("email", ""));
        call.enqueue(new Callback<SaveAddressMainModel>() {
            @Override
            public void onResponse(Call<SaveAddressMainModel> call, Response<SaveAddressMainModel> response) {
                hideDialog();
                if (response.body() != null) {
                    if (response.body().data != null) {
                        // The quote id is committed first, because the onGetCountryApi call made
                        // below reads "quoteid" from preferences.
                        globalClass.editor.putString("quoteid", response.body().data.quoteId);
                        globalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                        globalClass.editor.commit();

                        if (!addressId.equalsIgnoreCase("")) {
                            et_firstName.setText(response.body().data.firstname);
                            et_lastName.setText(response.body().data.lastname);
                            et_phone.setText(response.body().data.telephone);
                            et_email.setText(response.body().data.email);

                            // The apartment text comes from street4; with a comma, split with
                            // limit -1 keeps empty pieces and only the first two are joined, e.g.
                            // "12,B" gives "12B", "12,B,C" gives "12B" and "12," gives "12".
                            String str_apartment = response.body().data.street4;

                            if (str_apartment.contains(",")) {

                                String[] split = str_apartment.split("\\,", -1);

                                str_apartment = split[0] + split[1];
                                et_apartment.setText(str_apartment);
                            } else {
                                et_apartment.setText(str_apartment);
                            }

                            et_building.setText(response.body().data.street1);
                            et_street.setText(response.body().data.street2);
                            et_zone.setText(response.body().data.street3);
                            // areaName is stored so the region loop in onGetCountryApi can find
                            // and select the saved region by its name.
                            areaName = response.body().data.region;
                            city = response.body().data.city;

                            countryId = response.body().data.countryId;
                            areaId = response.body().data.regionId;
                            // The lists are reloaded only when the saved address has a region id;
                            // a new progress dialog is created only if none was created before,
                            // and init already created one.
                            if (!areaId.equalsIgnoreCase("")) {
                                if (progressDialogFragment == null) {
                                    showDialog("");
                                }
                                onGetCountryApi(GlobalClass.preferences.getString("languagecode", ""), countryId, areaId);
                            }


                            // Only the string "1" shows the selected delivery icon; any other
                            // value shows the unselected one.
                            if (response.body().data.default_shipping.equalsIgnoreCase("1")) {
                                iv_shipping_selected.setVisibility(View.VISIBLE);
                                iv_shipping_unselected.setVisibility(View.GONE);
                            } else {
                                iv_shipping_selected.setVisibility(View.GONE);
                                iv_shipping_unselected.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        // A body without data shows the generic error; a null body shows nothing
                        // and leaves the form empty.
                        Snackbar.make(cl_editadd, R.string.txt_something_wrong, Snackbar.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SaveAddressMainModel> call, Throwable t) {
                hideDialog();
                Snackbar.make(cl_editadd, R.string.txt_something_wrong, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads countries, regions and cities for the given country code and region id, rebuilds the
     * spinner adapters and installs listeners that keep countryId, areaId and areaName current.
     */
    public void onGetCountryApi(String languageCode, String store, String regionId) {

        WebServices webServices = ServiceGenerator.createService(WebServices.class);
        Call<CountryMainModel> call = webServices.countryApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""),
                "XMLHttpRequest",
                languageCode,
                store,
                GlobalClass.preferences.getString("quoteid", ""),
                regionId);
        call.enqueue(new Callback<CountryMainModel>() {
            @Override
            public void onResponse(Call<CountryMainModel> call, Response<CountryMainModel> response) {

                hideDialog();
                if (response.body() != null && response.body().data != null) {
                    // Countries and regions are each applied only when the server sends a
                    // non-empty list.
                    if (response.body().data.countries.size() != 0) {
                        // The list is cleared and refilled in place, so the listener created below
                        // always reads the latest countries.
                        al_countryDataModel.clear();
                        al_countryDataModel.addAll(response.body().data.countries);
                        countrySpinnerAdapter = new CountrySpinnerAdapter(EditAddressActivity.this, al_countryDataModel);
                        sp_country.setAdapter(countrySpinnerAdapter);
                        // The loop does not break, so the last country whose code matches
                        // countryId ignoring case is selected; with no match the spinner keeps
                        // position 0.
                        for (int i = 0; i < al_countryDataModel.size(); i++) {
                            if (al_countryDataModel.get(i).code.equalsIgnoreCase(countryId)) {
                                sp_country.setSelection(i);
                            }
                        }
                        // A spinner also reports its first selection, so the guard only reloads
                        // when the chosen code differs from countryId; a reload rebuilds every
                        // adapter and installs these listeners again.
                        sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                if (!countryId.equalsIgnoreCase(al_countryDataModel.get(position).code)) {
                                    countryName = al_countryDataModel.get(position).lable;
                                    countryId = al_countryDataModel.get(position).code;
                                    Log.i("country", "onItemSelected: " + countryId);
                                    if (Checkconnectivity.isNetworkOnline(EditAddressActivity.this)) {
                                        onGetCountryApi(GlobalClass.preferences.getString("languagecode", ""), countryId, areaId);
                                    } else {
                                        Snackbar.make(cl_editadd, R.string.txt_no_internet, Snackbar.LENGTH_LONG).show();
                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }
                    // Cities are replaced on every response, so an empty server list leaves the
                    // city spinner empty.
                    al_cityDataModels.clear();
                    al_cityDataModels.addAll(response.body().data.cities);
                    citySpinnerAdapter = new CitySpinnerAdapter(EditAddressActivity.this, al_cityDataModels);
                    sp_city.setAdapter(citySpinnerAdapter);
                    if (response.body().data.regions.size() != 0) {
                        // The placeholder has id "", so leaving it selected keeps areaId empty and
                        // validationCheck blocks saving; with 3 server regions the spinner shows 4
                        // entries.
                        RegionsDataModel areaPlaceholder = new RegionsDataModel();
                        areaPlaceholder.name = getResources().getString(R.string.txt_area);
                        areaPlaceholder.id = "";
                        al_regionsDataModels.clear();

                        al_regionsDataModels.add(areaPlaceholder);
                        al_regionsDataModels.addAll(response.body().data.regions);
                        stateSpinnerAdapter = new StateSpinnerAdapter(EditAddressActivity.this, al_regionsDataModels);
                        sp_area.setAdapter(stateSpinnerAdapter);
                        for (int i = 0; i < al_regionsDataModels.size(); i++) {
                            // Matching is by name ignoring case, and the id is taken from the same
                            // entry so areaId and areaName stay paired; with no match areaId keeps
                            // its old value.
                            if (al_regionsDataModels.get(i).name.equalsIgnoreCase(areaName)) {
                                areaId = al_regionsDataModels.get(i).id;
                                areaName = al_regionsDataModels.get(i).name;
                                sp_area.setSelection(i);
                            }
                        }

                        // Each selection, the first automatic one included, copies the id and name
                        // of that position without any network call; position 0 resets areaId to
                        // "".
                        sp_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                areaId = al_regionsDataModels.get(position).id;
                                areaName = al_regionsDataModels.get(position).name;
                                Log.i("state detail", "onItemSelected: " + areaName + areaId);

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<CountryMainModel> call, Throwable t) {
                hideDialog();
                Snackbar.make(cl_editadd, R.string.txt_something_wrong, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the instance stored by init, or null before init has run.
     */
    public static EditAddressActivity getInstance() {
        return instance;
    }


    /**
     * Reads the Spinner's private mPopup field by reflection and sets the country dropdown height
     * to 500 pixels; if the field is missing or is not a ListPopupWindow, the error is only
     * printed.
     */
    private void spinnerData() {
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            android.widget.ListPopupWindow popupWindow;
            popupWindow = (android.widget.ListPopupWindow) popup.get(sp_country);
            popupWindow.setHeight(500);
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches clicks by view id; unknown ids do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delete_add:
                if (Checkconnectivity.isNetworkOnline(EditAddressActivity.this)) {

                    // Removal is delegated to AddressBookActivity's instance, and this screen
                    // closes right away without waiting for that request's result.
                    AddressBookActivity.getInstance().onRemoveAddress(GlobalClass.preferences.getString("languagecode", ""),
                            GlobalClass.preferences.getString("customerid", ""), addressId);
                    finish();
                } else {
                    scrollView_add_address.setVisibility(View.GONE);
                    retry_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_add_new_add:
                validationCheck();
                break;
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.ll_pick_location:
                // From API 23 getColor takes a theme argument; older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tv_pick_loc.setTextColor(getResources().getColor(R.color.white, null));
                } else {
                    tv_pick_loc.setTextColor(getResources().getColor(R.color.white));
                }
                // The row switches to white text on a black background as feedback before the
                // place picker opens.
                ll_pick_location.setBackground(getResources().getDrawable(R.drawable.round_black));

                Log.d("Locationlatlng", "" + globalClass.current_latitude + globalClass.current_longitude);

                launchPickerFragment();
                break;

            // Each tap flips the delivery checkbox and sets default_shipping to the matching "1"
            // or "0" for the save request.
            case R.id.ll_delivery_add:
                if (is_shipping) {
                    iv_shipping_unselected.setVisibility(View.VISIBLE);
                    iv_shipping_selected.setVisibility(View.GONE);
                    default_shipping = "0";
                    is_shipping = false;
                } else {
                    iv_shipping_unselected.setVisibility(View.GONE);
                    iv_shipping_selected.setVisibility(View.VISIBLE);
                    default_shipping = "1";
                    is_shipping = true;
                }
                break;
            case R.id.btn_retry:
                // Restarting with the same intent reruns init, so the mode choice and the network
                // check happen again.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and shows only the first failure; when all pass and the
     * device is online, it prepares guest data and opens the code dialog.
     */
    private void validationCheck() {

        Pattern specialCharacter = Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE);
        Pattern alphabet = Pattern.compile("[a-z ]");
        Pattern digitOrSpace = Pattern.compile("[0-9 ]");

        if (et_firstName.getText().toString().trim().length() == 0) {
            Snackbar.make(cl_editadd, R.string.txt_first_name_blank, Snackbar.LENGTH_SHORT).show();
        } else if (et_lastName.getText().toString().trim().length() == 0) {
            Snackbar.make(cl_editadd, R.string.txt_last_name_blank, Snackbar.LENGTH_SHORT).show();
        } else if (et_phone.getText().toString().trim().length() == 0) {
            Snackbar.make(cl_editadd, R.string.txt_mobile_number_blank, Snackbar.LENGTH_SHORT).show();
        } else if (et_phone.getText().toString().trim().length() < 8) {
            Snackbar.make(cl_editadd, R.string.txt_phone_validation, Snackbar.LENGTH_SHORT).show();
        } else if (!digitOrSpace.matcher(et_phone.getText().toString()).find()) {
            Snackbar.make(cl_editadd, R.string.txt_accept_number, Snackbar.LENGTH_SHORT).show();
        } else if (et_email.getText().toString().trim().length() == 0) {
            Snackbar.make(cl_editadd, R.string.txt_email_notvalid, Snackbar.LENGTH_SHORT).show();
        } else if (et_apartment.getText().toString().trim().length() == 0) {
            Snackbar.make(cl_editadd, R.string.txt_address_blank, Snackbar.LENGTH_SHORT).show();
        } else if (sp_area.getVisibility() == View.VISIBLE && areaId.equalsIgnoreCase("")) {
            Snackbar.make(cl_editadd, R.string.txt_state_select_blank, Snackbar.LENGTH_SHORT).show();
        } else {
            if (Checkconnectivity.isNetworkOnline(EditAddressActivity.this)) {
                // The heading and delete button change before the code flow starts, whatever the
                // mode.
                tv_address_book.setText("Add new address");
                btn_delete_add.setVisibility(View.GONE);
                showDialog("");
                // The entered email is stored on the shared application object.
                globalClass.customer_email = et_email.getText().toString();

                BillingAddressModel = new BillingAddress();
                // A guest has an empty customer id: the form is copied into BillingAddressModel,
                // with city and state both set from the area, region set to the country name, and
                // single spaces for company and postcode.
                if (GlobalClass.preferences.getString("customerid", "").equalsIgnoreCase("")) {
                    BillingAddressModel.firstname = et_firstName.getText().toString();
                    BillingAddressModel.lastname = et_lastName.getText().toString();
                    BillingAddressModel.city = areaName;
                    BillingAddressModel.cityId = areaId;

                    BillingAddressModel.country_id = countryId;

                    BillingAddressModel.company = " ";
                    BillingAddressModel.postcode = " ";

                    BillingAddressModel.state = areaName;
                    BillingAddressModel.stateId = areaId;
                    BillingAddressModel.countryName = countryName;
                    BillingAddressModel.telephone = et_phone.getText().toString();

                    BillingAddressModel.street1 = et_building.getText().toString();
                    BillingAddressModel.street2 = et_street.getText().toString();
                    BillingAddressModel.street3 = et_zone.getText().toString();
                    BillingAddressModel.street4 = et_apartment.getText().toString();
                    BillingAddressModel.region = countryName;
                    // Both branches open the same code dialog; only guests get a
                    // BillingAddressModel first.
                    showOTPDialog();


                } else {
                    showOTPDialog();
                }
            } else {
                Snackbar.make(cl_editadd, R.string.txt_no_internet, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the guest address to the shipping-estimate endpoint; on code 200 it copies the
     * payment, shipping and totals lists, stores the quote, opens OrderConfirm and closes this
     * screen.
     */
    public void onGetShippingRate(String languageCode, String quote, String fname, String lname, String email, String city, String company,
                                  String country, String postcode, String region, String regionId, String regionCode, String telephone,
                                  String street1, String addressId, String customer_id) {

        WebServices webServices = ServiceGenerator.createService(WebServices.class);

        Call<EstimationShipping> call = webServices.getEstimationShipping("Bearer " + GlobalClass.preferences.getString("apitoken", ""),
                "XMLHttpRequest",
                languageCode,
                quote,
                fname,
                lname,
                email,
                city,
                company,
                country,
                postcode,
                region,
                regionId,
                regionCode,
                telephone,
                street1,
                addressId,
                customer_id);

        call.enqueue(new Callback<EstimationShipping>() {
            @Override
            public void onResponse(Call<EstimationShipping> call, Response<EstimationShipping> response) {
                hideDialog();
                if (response.body() != null) {
                    Log.e("responcode", "" + response.body().code);
                    if (response.body().code == 200) {
                        if (response.body().data != null) {
                            // Each list is replaced only when the response list is non-empty, so
                            // an empty list keeps whatever the field held before.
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
                            // Without a coupon block, status and coupon_code keep their earlier
                            // values, "" on a fresh screen.
                            if (response.body().data.coupon_code != null){
                                status =  response.body().data.coupon_code.status;
                                coupon_code = response.body().data.coupon_code.coupon_code;
                            }

                            // The "" + concatenation turns a null quote id or item total into the
                            // text "null" rather than removing the key.
                            globalClass.editor.putString("quoteid", "" + response.body().data.quoteId);
                            globalClass.editor.putString("itemtotal", "" + response.body().data.itemTotals);
                            globalClass.editor.commit();
                        }

                        // OrderConfirm opens on any code 200, even with null data, using whatever
                        // the three lists hold.
                        Intent intent = new Intent(EditAddressActivity.this, OrderConfirm.class);
                        intent.putExtra("PaymentMethodExtra", paymentMethods);
                        intent.putExtra("ShippingMethodExtra", shippingMethods);
                        intent.putExtra("TitleMethodExtra", totals);
                        intent.putExtra("Addadressdata", "Fill");
                        intent.putExtra("status", status);

                        intent.putExtra("coupon_code", coupon_code);
                        intent.putExtra("billing_address", BillingAddressModel);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        // Finishing here keeps Back from returning to this form after the order
                        // screen opens.
                        finish();
                    }
                }

            }

            // A failed request only logs and dismisses the dialog; the user stays on the form with
            // no message.
            @Override
            public void onFailure(Call<EstimationShipping> call, Throwable t) {
                hideDialog();
                Log.i("failure", "onFailure: " + t.getMessage());
            }
        });

    }

    /**
     * Builds the phone number, starts the code request, then shows a dialog whose submit button
     * verifies the code and saves the address.
     */
    private void showOTPDialog() {

        // Prefix the Qatar country code when it is missing
        String mob_number;
        // e.g. "55512345" becomes "97455512345", while "97455512345" is sent unchanged; this same
        // value is later saved as the telephone.
        if (et_phone.getText().toString().trim().startsWith("974")) {
            mob_number = et_phone.getText().toString().trim();
        } else {
            mob_number = "974".concat(et_phone.getText().toString().trim());
        }
        // The code request runs asynchronously, so the dialog appears without waiting for it; its
        // callback dismisses the progress dialog opened in validationCheck.
        onOTPSend(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("customerid", ""), mob_number);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_otp_verification, null, false);
        EditText editOTP = view.findViewById(R.id.et_otp);
        Button btnSubmit = view.findViewById(R.id.btn_submit);

        // After the first edit the submit button is enabled only while the code field holds text.
        editOTP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                    btnSubmit.setEnabled(false);
                } else {
                    btnSubmit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Hides the keyboard and shows progress before verifying; the code dialog itself stays
        // open during the request.
        btnSubmit.setOnClickListener(view1 -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            showDialog("");
            // Argument order must match the parameter list exactly. areaName and areaId are passed
            // for both the city/region pair and the state/stateId pair, mob_number carries the 974
            // prefix, and the company and postcode slots are sent as "".
            onOTPVerifyAndAddNewAddress(
                    GlobalClass.preferences.getString("languagecode", ""),
                    GlobalClass.preferences.getString("customerid", ""),
                    addressId,
                    editOTP.getText().toString().trim(),
                    et_firstName.getText().toString(),
                    et_lastName.getText().toString(),
                    areaName,
                    areaId,
                    "",
                    countryId,
                    "",
                    areaName,
                    areaId,
                    mob_number,
                    default_billing,
                    default_shipping,
                    et_building.getText().toString(),
                    et_street.getText().toString(),
                    et_zone.getText().toString(),
                    et_apartment.getText().toString());

        });

        builder.setView(view);

        // The dialog is shown without a cancel setting, so the platform default applies.
        builder.show();
    }

    /**
     * Asks the server to send a code to the given number, together with the fixed values "0" and
     * "android"; a missing body or any code other than 200 shows the generic error.
     */
    private void onOTPSend(String languageCode, String customerId, String telephone) {

        WebServices webServices = ServiceGenerator.createService(WebServices.class);
        Call<OTPSend> call = webServices.sendOTPApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""),
                "XMLHttpRequest",
                languageCode,
                customerId,
                telephone,
                "0",
                "android");
        call.enqueue(new Callback<OTPSend>() {
            @Override
            public void onResponse(Call<OTPSend> call, Response<OTPSend> response) {

                hideDialog();
                if (response.body() == null || response.body().code != 200) {
                    Snackbar.make(cl_editadd, R.string.txt_something_wrong, Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OTPSend> call, Throwable t) {
                hideDialog();
                Snackbar.make(cl_editadd, R.string.txt_something_wrong, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Verifies the code and saves the address in one request; the state and stateId arguments fill
     * both the city/region and the state/stateId slots of the call.
     */
    public void onOTPVerifyAndAddNewAddress(String languageCode,
                                            String customerId,
                                            String addressId,
                                            String otp,
                                            String firstname,
                                            String lastname,
                                            String city,
                                            String region,
                                            String company,
                                            String country_id,
                                            String postcode,
                                            String state,
                                            String stateId,
                                            String telephone,
                                            String default_billing,
                                            String default_shipping,
                                            String street1,
                                            String street2,
                                            String street3,
                                            String street4) {

        WebServices webServices = ServiceGenerator.createService(WebServices.class);
        // Besides the form data, the request carries the fixed value "0", the stored quote id and
        // "android".
        Call<SaveAddressMainModel> call = webServices.otpVerifyAndNewAddressApi("Bearer " +
                        GlobalClass.preferences.getString("apitoken", ""),
                "XMLHttpRequest",
                languageCode,
                customerId,
                addressId,
                "0",
                otp,
                firstname,
                lastname,
                state,
                stateId,
                company,
                country_id,
                postcode,
                state,
                stateId,
                telephone,
                default_billing,
                default_shipping,
                street1,
                street2,
                street3,
                street4,
                GlobalClass.preferences.getString("quoteid", ""),
                "android");
        call.enqueue(new Callback<SaveAddressMainModel>() {
            @Override
            public void onResponse(Call<SaveAddressMainModel> call, Response<SaveAddressMainModel> response) {
                try {
                    // A null body makes this dereference throw, which the catch below turns into a
                    // dismissed dialog and a printed stack trace.
                    if (response.body().code == 200) {


                        // Guests keep the progress dialog open and go on to the shipping estimate,
                        // whose callback dismisses it; signed-in users store the quote and close.
                        if (GlobalClass.preferences.getString("customerid", "").equalsIgnoreCase("")) {

                            BillingAddressModel.telephone = telephone;

                            // The street argument joins building, street and zone with ", ", e.g.
                            // "B12", "St 5", "Zone 3" gives "B12, St 5, Zone 3"; the apartment is
                            // not included.
                            onGetShippingRate(GlobalClass.preferences.getString("languagecode", ""),
                                    GlobalClass.preferences.getString("quoteid", ""),
                                    BillingAddressModel.firstname,
                                    BillingAddressModel.lastname,
                                    et_email.getText().toString(),
                                    areaName,
                                    "",
                                    countryId,
                                    "",
                                    areaName,
                                    areaId, //region id
                                    areaName,
                                    BillingAddressModel.telephone,//phone number
                                    BillingAddressModel.street1 + ", " + BillingAddressModel.street2 + ", " + BillingAddressModel.street3,//address
                                    "",
                                    GlobalClass.preferences.getString("customerid", ""));

                        } else {
                            // For signed-in users the screen closes only when data is present;
                            // otherwise it stays open with no message.
                            hideDialog();
                            if (response.body().data != null) {
                                globalClass.editor.putString("quoteid", response.body().data.quoteId);
                                globalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                                globalClass.editor.commit();
                                finish();
                            }
                        }

                    } else {
                        hideDialog();
                        // A non-empty server message is shown as it is; otherwise the generic
                        // error string is used.
                        if (response.body().message != null && !response.body().message.equals("")) {
                            Snackbar.make(cl_editadd, response.body().message, Snackbar.LENGTH_SHORT).show();
                        } else
                            Snackbar.make(cl_editadd, R.string.txt_something_wrong, Snackbar.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    hideDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SaveAddressMainModel> call, Throwable t) {
                hideDialog();
                Snackbar.make(cl_editadd, R.string.txt_something_wrong, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    public boolean isEmailValid(CharSequence email) {
        // Uses the platform email pattern and requires the whole text to match, not just part of
        // it.
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Each call creates a new non-cancelable progress fragment on the platform fragment manager
     * and stores it for hideDialog.
     */
    public void showDialog(String message) {
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * dismissAllowingStateLoss lets the dismissal happen even after the activity has saved its
     * state; any exception is printed and swallowed.
     */
    public void hideDialog() {
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismissAllowingStateLoss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Needs mLocationManager set by gpsEnable. It asks for updates from each enabled provider and
     * reads the last known fix; with both enabled the GPS fix replaces the network one.
     */
    private void getCurrentLocation() {
        boolean isGPSEnable = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnable = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Location location = null;
        // With no provider enabled, location stays null and the stored coordinates are left as
        // they were.
        if (!(isGPSEnable || isNetworkEnable)) {

        } else {
            if (isNetworkEnable) {
                // Without fine or coarse permission the method returns before asking for updates
                // or storing a location.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_UPDATE_MIN_TIME, LOCATION_UPDATE_MIN_DISTANCE, mLocationListener);
                location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (isGPSEnable) {
                {
                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_UPDATE_MIN_TIME, LOCATION_UPDATE_MIN_DISTANCE, mLocationListener);
                    location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
        }
        // A non-null fix is kept as currentLatLng and copied to the shared application object's
        // latitude and longitude.
        if (location != null) {
            Log.d("DashboardLocation", "lati lng" + location.getLatitude() + location.getLongitude());
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            globalClass.current_latitude = location.getLatitude();
            globalClass.current_longitude = location.getLongitude();
        }
    }

    /**
     * Gets the location manager and, when GPS is off but the device has a GPS provider, asks the
     * user to turn location on through enableLoc.
     */
    private void gpsEnable() {

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            //do nothing
        }

        hasGPSDevice(this);

        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(this)) {
            enableLoc();
        }
    }

    /**
     * Returns false when the manager or its provider list is null; otherwise true only if the list
     * includes the GPS provider.
     */
    private boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Builds and connects the Play Services client only once, so later calls do nothing; it then
     * checks the settings against a high-accuracy request.
     */
    private void enableLoc() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // A suspended connection is reconnected at once.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {

                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The interval is 30 * 1000 = 30000 ms and the fastest interval 5 * 1000 = 5000 ms.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // setAlwaysShow asks Play Services to show the enable-location dialog directly when
            // the settings need changing.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied. The client can
                            // initialize location requests here.
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied, but this can be fixed
                            // by showing the user a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult().
                                status.startResolutionForResult(EditAddressActivity.this, REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way
                            // to fix the settings so we won't show the dialog.
                            break;
                    }
                }
            });
        }
    }


    /**
     * Configures the picker through its static builder before launching, because the picker reads
     * that builder when it starts; request code 300 identifies the launch.
     */
    private void launchPickerFragment() {
        Intent intent = new Intent(EditAddressActivity.this, NiboPlacePickerActivity.class);
        NiboPlacePickerActivity.setBuilder(new NiboPlacePickerActivity.NiboPlacePickerBuilder()
                .setSearchBarTitle("Search for an area")
                .setConfirmButtonTitle("Pick here bish")
                .setMarkerPinIconRes(R.drawable.pick_location)
                .setStyleEnum(NiboStyle.DEFAULT));
        startActivityForResult(intent, 300);
    }

    /**
     * The picked address is taken from the picker's static temp_address when this screen resumes,
     * written into the apartment field and then cleared so later resumes do not apply it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NiboPickerFragment.temp_address != null) {
            Log.i("Location", "onResume: " + NiboPickerFragment.temp_address + NiboPickerFragment.selectedcity);
            et_apartment.setText(NiboPickerFragment.temp_address);
            NiboPickerFragment.temp_address = null;

        }


    }


    /**
     * Runs before onCreate, so globalClass is set here first; from Android N the base context is
     * wrapped with the stored language code, which requires GlobalClass.preferences to be ready
     * already.
     */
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
