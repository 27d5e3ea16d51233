/*
 * Lists the customer's saved addresses and opens the edit screen for a new or an existing one. On
 * creation it binds the views and, when the network is online, shows a blocking progress dialog.
 * It then fetches the addresses using the token, language code and customer id stored in shared
 * preferences, and the response callback hides the dialog and rebuilds the list adapter. Removal
 * uses the same callback shape and replaces the list with whatever the server returns. Tapping
 * add-new checks location settings, reads a current fix into the application object and then
 * starts the edit screen.
 */
package com.belnonex.www.MyAccount.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belnonex.www.MyAccount.Adapter.AddressAdapter;
import com.belnonex.www.MyAccount.Model.AddressDetailDataModel;
import com.belnonex.www.MyAccount.Model.AddressMainModel;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.snackbar.Snackbar;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressBookActivity extends AppCompatActivity implements View.OnClickListener{

    GoogleApiClient googleApiClient;
    /**
     * Request code given to startResolutionForResult and matched again in onActivityResult to
     * recognise the answer from the location-settings dialog.
     */
    private static final int REQUEST_LOCATION =3256;
    /**
     * Latest fix, set together with globalClass.current_latitude and current_longitude whenever a
     * location arrives.
     */
    private com.google.android.gms.maps.model.LatLng currentLatlng;
    LocationManager mLocationManager;
    /**
     * Created only when the add-new button is tapped; getCurrentLocation registers it with the
     * providers, so it must exist before that call.
     */
    private LocationListener mLocationListener;
    /**
     * Minimum time and distance between updates passed to both provider registrations in
     * getCurrentLocation.
     */
    public static final int LOCATION_UPDATE_MIN_TIME = 1000; // milliseconds
    public static final int LOCATION_UPDATE_MIN_DISTANCE = 10; // meters
    LinearLayoutManager linearLayoutManager;
    /**
     * Backing list handed to each new AddressAdapter; it is cleared and refilled on every
     * successful fetch or removal.
     */
    ArrayList<AddressDetailDataModel> al_adddetaillist;
    AddressAdapter addressAdapter;
    Checkconnectivity checkconnectivity;
    GlobalClass globalClass;
    /**
     * Set in init to the most recently created activity and returned by getInstance; being static,
     * it keeps that reference until another instance replaces it.
     */
    public static AddressBookActivity instance;
    ImageView iv_back;
    public ConstraintLayout cl_add_book;
    public Button btn_add_new_address;
    public SwipeMenuRecyclerView rv_address;
    public ConstraintLayout retry_layout;
    public ConstraintLayout no_address;
    public Button btn_retry;
    ProgressDialogFragment progressDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);

        // init must run first because ClickEvent attaches listeners to views that init looks up.
        init();
        ClickEvent();



    }

    private void ClickEvent() {
        iv_back.setOnClickListener(this);
        btn_add_new_address.setOnClickListener(this);
        btn_retry.setOnClickListener(this);
    }
    /**
     * Reloads the screen by starting the same intent and finishing this instance, so init checks
     * connectivity and fetches again.
     */
    public void refreshActivity()
    {
        startActivity(getIntent());
        finish();
    }
    private void init() {
        // The cast holds only when the application object is a GlobalClass; the same object is
        // also assigned earlier in attachBaseContext.
        globalClass=(GlobalClass) getApplicationContext();
        instance =this;
        btn_add_new_address=findViewById(R.id.btn_add_new_add);
        rv_address=findViewById(R.id.rv_address);
        cl_add_book = findViewById(R.id.cl_add_book);
        iv_back=findViewById(R.id.iv_back);
        al_adddetaillist=new ArrayList<>();
        retry_layout=findViewById(R.id.retry_layout);
        no_address=findViewById(R.id.no_address);
        btn_retry=findViewById(R.id.btn_retry);
        linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rv_address.setLayoutManager(linearLayoutManager);
        // Offline, the list and add button are hidden and the retry layout shown; btn_retry
        // restarts the activity to try again.
        if (Checkconnectivity.isNetworkOnline(this)) {

            // The dialog goes up before the request, and both callbacks call hideDialog to take it
            // down.
            showDialog("");

            // Missing preferences are sent as empty strings rather than failing here.
            onGetAddress(GlobalClass.preferences.getString("languagecode",""), GlobalClass.preferences.getString("customerid",""));
        } else {
            rv_address.setVisibility(View.GONE);
            btn_add_new_address.setVisibility(View.GONE);
            retry_layout.setVisibility(View.VISIBLE);

        }

    }
    /**
     * Registers mLocationListener with each enabled provider and takes that provider's last known
     * fix as an immediate value. Network is read before GPS, so when both are enabled the GPS
     * result replaces the network one even if it is null. Example: network returns a fix and GPS
     * has none, so location ends as null and nothing is stored.
     */
    private void getCurrentLocation() {
        Location location = null;
        boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGPSEnabled || isNetworkEnabled) {
            if (isNetworkEnabled) {
                // check permission
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Without either location permission the method returns without registering a
                    // listener or reading a location.
                    return;
                }
                mLocationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        LOCATION_UPDATE_MIN_TIME,
                        LOCATION_UPDATE_MIN_DISTANCE, mLocationListener);
                location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            //Get GPS location
            if (isGPSEnabled) {
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                mLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        LOCATION_UPDATE_MIN_TIME,
                        LOCATION_UPDATE_MIN_DISTANCE, mLocationListener);
                location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

        }
        // Other screens read the result from globalClass; with no fix, the values already stored
        // there stay unchanged.
        if (location != null)
        {
            Log.d("DashboardLocation","lati lng"+location.getLatitude()+""+location.getLongitude());

            currentLatlng= new com.google.android.gms.maps.model.LatLng(location.getLatitude(),location.getLongitude());

           globalClass.current_latitude = location.getLatitude();
           globalClass.current_longitude = location.getLongitude();

        }


    }

    /**
     * Sets mLocationManager, which getCurrentLocation depends on, and asks for the settings dialog
     * only when the device has a GPS provider that is switched off.
     */
    private void gpsEnable() {
        mLocationManager =(LocationManager) getSystemService(Context.LOCATION_SERVICE);

        boolean  isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean deviceHasGPS = hasGPSDevice(this);
        deviceHasGPS = hasGPSDevice(this);
        // getting GPS status
        isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        //display gps dialog
        if (!isGPSEnabled && deviceHasGPS) {
            //show gps dialog
            enableLoc();
        }



    }
    /**
     * True only when the location service exists and lists the GPS provider among all providers,
     * whether enabled or not.
     */
    private boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }
    /**
     * Builds a Play services client once and checks settings against a high-accuracy request. Only
     * RESOLUTION_REQUIRED is acted on, by showing the system dialog whose answer arrives in
     * onActivityResult, and other status codes are ignored. Because the whole body is guarded by a
     * null client, later calls do nothing until the client is cleared, as the refusal path in
     * onActivityResult does.
     */
    private void enableLoc() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(@Nullable Bundle bundle) {

                }

                @Override
                public void onConnectionSuspended(int i) {
                    // A suspended connection is simply reconnected.
                    googleApiClient.connect();
                }
            }).addOnConnectionFailedListener(connectionResult -> {
                Log.d("Location error", "Location error " + connectionResult.getErrorCode());
            }).build();
            googleApiClient.connect();
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // A 30 s interval with a 5 s fastest interval; here these values only shape the
            // settings check, not the updates in getCurrentLocation.
            locationRequest.setInterval(30000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(settingsResult -> {
                final Status status = settingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult().
                            status.startResolutionForResult(this, REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            });
        }
    }
    /**
     * Returns the activity stored by init, or null if no instance has run init yet.
     */
    public static AddressBookActivity getInstance()
    {
        return  instance;
    }
    /**
     * Fetches saved addresses. With code 200 and data present, the list is replaced and a new
     * adapter set. With code 200 and null data, or with a null body, the no-address view replaces
     * the list. A non-200 code with a body leaves the screen unchanged. A transport failure shows
     * a snackbar.
     */
    public  void onGetAddress(String languagecode, String customerid)
    {
        Callback<AddressMainModel> callback=new Callback<AddressMainModel>() {
            @Override
            public void onResponse(Call<AddressMainModel> call, Response<AddressMainModel> response) {
                hideDialog();
                if (response.body()!=null)
                {
                    if (response.body().code==200)
                    {
                        if (response.body().data!=null)
                        {
                            al_adddetaillist.clear();
                            al_adddetaillist.addAll(response.body().data);
                            addressAdapter=new AddressAdapter(al_adddetaillist);
                            rv_address.setAdapter(addressAdapter);
                        }
                        else
                        {
                            no_address.setVisibility(View.VISIBLE);
                            rv_address.setVisibility(View.GONE);
                        }

                    }
                }
                else
                {
                    no_address.setVisibility(View.VISIBLE);
                    rv_address.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<AddressMainModel> call, Throwable t) {
                hideDialog();

                Snackbar.make(cl_add_book, R.string.txt_something_wrong, Snackbar.LENGTH_SHORT).show();
                Log.i("failure", "onFailure: "+t.getMessage());

            }
        };

        // The authorization header is "Bearer " plus the stored token, so an absent token sends
        // just the prefix.
        Call<AddressMainModel> call=ServiceGenerator.createService(WebServices.class).getSavedAddressApi("Bearer " + GlobalClass.preferences.getString("apitoken",""), "XMLHttpRequest", languagecode, customerid);
        call.enqueue(callback);
    }

    /**
     * Deletes one address and shows the remaining list the server returns. When the data is null
     * the list is emptied, but the no-address view is not shown, unlike onGetAddress. A non-200
     * code shows the server's message, and a null body changes nothing visible. hideDialog
     * dismisses whichever dialog showDialog created last.
     */
    public void onRemoveAddress(String languagecode, String customerid, String addressid)
    {
        Callback<AddressMainModel> callback=new Callback<AddressMainModel>() {
            @Override
            public void onResponse(Call<AddressMainModel> call, Response<AddressMainModel> response) {
                hideDialog();
                if (response.body()!=null)
                {
                    if (response.body().code==200)
                    {
                        if (response.body().data!=null)
                        {

                            al_adddetaillist.clear();
                            al_adddetaillist.addAll(response.body().data);
                            addressAdapter=new AddressAdapter(al_adddetaillist);
                            rv_address.setAdapter(addressAdapter);
                            Snackbar.make(cl_add_book,response.body().message, Snackbar.LENGTH_LONG).show();

                        }
                        else
                        {
                            al_adddetaillist.clear();
                            addressAdapter=new AddressAdapter(al_adddetaillist);
                            rv_address.setAdapter(addressAdapter);
                            Snackbar.make(cl_add_book,response.body().message, Snackbar.LENGTH_LONG).show();
                        }

                    }
                    else
                    {
                        Snackbar.make(cl_add_book,response.body().message, Snackbar.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<AddressMainModel> call, Throwable t) {
                hideDialog();
                Snackbar.make(cl_add_book,getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_LONG).show();
                Log.i("failure remove address", "onFailure: "+t.getMessage());

            }
        };

        Call<AddressMainModel>call=ServiceGenerator.createService(WebServices.class).removedAddressApi("Bearer " + GlobalClass.preferences.getString("apitoken",""), "XMLHttpRequest", languagecode, customerid, addressid);
        call.enqueue(callback);
    }
    /**
     * Opens EditAddressActivity with the given id in the "addressid" extra; both add-new paths
     * pass an empty string.
     */
    public void getAddress(String addid)
    {
        Log.i("latlong", "getAddress: "+globalClass.current_latitude+globalClass.current_longitude);
        Intent intent=new Intent(this, EditAddressActivity.class);
        intent.putExtra("addressid",addid);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.btn_retry:
                // Retry restarts the activity with its own intent so init runs its connectivity
                // check and fetch again.
                Intent intent=getIntent();
                finish();
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_add_new_add:
                // The listener keeps the first non-null fix and then unregisters itself, so
                // updates stop after one location.
                mLocationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location)
                    {
                        if (location != null) {
                            currentLatlng = new com.google.android.gms.maps.model.LatLng(location.getLatitude(), location.getLongitude());
                            globalClass.current_latitude = location.getLatitude();
                            globalClass.current_longitude = location.getLongitude();
                            Log.d("Locationlatlng",""+globalClass.current_latitude+globalClass.current_longitude);
                            mLocationManager.removeUpdates(mLocationListener);
                        } else {
                            Log.d("Location", "Location is null");

                        }
                    }

                    @Override
                    public void onProviderDisabled(String provider) {

                    }

                    @Override
                    public void onProviderEnabled(String provider) {

                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }
                };
                // Order matters: gpsEnable sets mLocationManager, which getCurrentLocation uses.
                // getAddress then opens the edit screen at once, without waiting for a fix or for
                // the settings dialog.
                gpsEnable();
                getCurrentLocation();
                getAddress("");
                break;
        }
    }

    /**
     * When globalClass.str_type is "editadd", the activity restarts itself so the list is fetched
     * again. It then clears the flag, so the restart happens once per flag.
     */
    @Override
    public void onResume() {

        super.onResume();
        if (globalClass.str_type.equalsIgnoreCase("editadd"))
        {
            Intent intent=getIntent();
            finish();
            startActivity(intent);
            globalClass.str_type="";

        }
    }
    /**
     * Shows a progress dialog that cannot be cancelled; replacing the field means hideDialog can
     * dismiss only the newest one.
     */
    public void showDialog(String message) {
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        // A late callback can arrive once the activity state has been saved, so the dismiss is
        // allowed to lose state; the catch keeps any other failure from crashing.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * After the settings dialog answers, the add-new button's listener is replaced, so later taps
     * skip onClick's location steps. On OK, a tap opens the edit screen directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_LOCATION)
        {
            if(resultCode==RESULT_OK)
            {

                btn_add_new_address.setOnClickListener(v -> {
                    getAddress("");

                });
            }
            else
            {
                btn_add_new_address.setOnClickListener(v -> {
                    // After a declined dialog, clearing the client lets gpsEnable build a new one
                    // and ask again on the next tap; the edit screen opens either way.
                    googleApiClient=null;
                    gpsEnable();
                    getAddress("");

                });
            }
        }
    }
    /**
     * Runs before onCreate, so globalClass is first set here. On API 24 and later the base context
     * is wrapped with the stored language code; older versions get it unchanged.
     * GlobalClass.preferences must already be available at this point.
     */
    @Override
    protected void attachBaseContext(Context base) {
        globalClass =(GlobalClass) base.getApplicationContext();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
        {
            super.attachBaseContext(GlobalClass.wrap(base,GlobalClass.preferences.getString("languagecode","")));
        }
        else
        {
            super.attachBaseContext(base);
        }
    }
}
