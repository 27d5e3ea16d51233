/*
 * Hosts the app's five bottom-bar tabs: home, categories, cart, wishlist and account. Each tab has
 * its own fragment stack, kept by a FragNavController inside fl_main. On a fresh start the launch
 * intent's "redirect" extra picks the first tab, and the same extras go to the home or categories
 * root fragment until the targeted one has received them. Bar taps switch controller tabs, and the
 * controller's switch callback selects the bar tab back, so the two stay in step. Creation also
 * shows the saved cart count, posts the stored push token and loads main categories into the
 * shared application object, while a static instance lets adapters and fragments reach this
 * activity.
 */
package com.belnonex.www.Dashboard.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belnonex.www.Cart.Fragment.CartFragment;
import com.belnonex.www.Dashboard.Fragment.BaseFragment;
import com.belnonex.www.Dashboard.Fragment.CategoriesFragment;
import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.Dashboard.Interface.FragmentChanger;
import com.belnonex.www.Dashboard.Model.CategoriesListMainModel;
import com.belnonex.www.MyAccount.Fragment.AccountFragment;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.belnonex.www.Wishlist.Fragment.MyWishlistFragment;
import com.google.android.material.snackbar.Snackbar;
import com.ncapdevi.fragnav.FragNavController;
import com.roughike.bottombar.BottomBar;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity implements BaseFragment.FragmentNavigation, FragmentChanger,
        FragNavController.TransactionListener,
        FragNavController.RootFragmentListener {
    /**
     * These indices must match both the bottom bar's tab order and the cases in getRootFragment;
     * the controller is built with 5 roots, so only 0 to 4 are valid.
     */
    private final int INDEX_HOME = 0;
    private final int INDEX_CATEGORIES = 1;
    private final int INDEX_CART = 2;
    private final int INDEX_WISHLIST = 3;
    private final int INDEX_ACCOUNT = 4;
    ProgressDialogFragment progressDialogFragment;
    GlobalClass globalClass;
    /**
     * Set in onCreate to the newest activity, and replaced when another instance is created.
     */
    public static DashboardActivity instance;
    public ConstraintLayout cl_main;
    BottomBar bottomBar;
    private FragNavController mNavController;
    public TextView tv_cart_total;
    Checkconnectivity checkconnectivity;
    private Intent intent;
    /**
     * Launch extras; getRootFragment sets this to null once the root that the redirect targets has
     * received them, so later roots are built without them.
     */
    private Bundle extras;

    public static DashboardActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Published before the controller creates any fragment, so code calling getInstance during
        // fragment setup already sees this activity.
        instance = this;

        // The application object is this app's GlobalClass, which holds the preferences and the
        // shared category lists used below.
        globalClass = (GlobalClass) getApplicationContext();
        intent = getIntent();
        this.extras = intent.getExtras();

        bottomBar = findViewById(R.id.bottomBar);
        tv_cart_total = findViewById(R.id.tv_cart_total);

        // Badge rule: a stored "itemtotal" of "" (nothing saved) or "0" hides the badge; any other
        // value, e.g. "3", is shown as it is.
        if (Objects.requireNonNull(globalClass.preferences.getString("itemtotal", "")).equalsIgnoreCase("")) {
            tv_cart_total.setVisibility(View.GONE);
        } else {
            if (Objects.requireNonNull(globalClass.preferences.getString("itemtotal", "")).equalsIgnoreCase("0")) {
                tv_cart_total.setVisibility(View.GONE);
            } else {
                tv_cart_total.setVisibility(View.VISIBLE);
                tv_cart_total.setText(globalClass.preferences.getString("itemtotal", ""));
            }
        }
        /*****************initialize fragment nav controller**************************/
        final boolean shouldRestoreToTab = (savedInstanceState == null);
        // Only a fresh start picks the tab from the extras; after recreation the controller
        // restores its own saved tab from the bundle.
        if (savedInstanceState == null) {
            /*****************bottom bar**************************/

            if (extras != null) {
                if (extras.containsKey("redirect")) {
                    // The redirect is an integer held as a string: "0" and "1" open home, "2"
                    // opens categories, and any other number opens home. A non-numeric value makes
                    // parseInt throw.
                    switch (Integer.parseInt(Objects.requireNonNull(extras.getString("redirect")))) {
                        case 0:
                            bottomBar.selectTabAtPosition(INDEX_HOME);
                            break;
                        case 1:
                            bottomBar.selectTabAtPosition(INDEX_HOME);
                            break;
                        case 2:
                            bottomBar.selectTabAtPosition(INDEX_CATEGORIES);
                            break;
                        default:
                            bottomBar.selectTabAtPosition(INDEX_HOME);
                            break;
                    }
                } else {
                    bottomBar.selectTabAtPosition(INDEX_HOME);
                }
            } else {
                bottomBar.selectTabAtPosition(INDEX_HOME);
            }

        }
        // Roots are created on demand through getRootFragment, and passing savedInstanceState lets
        // the controller rebuild its saved stacks after recreation.
        mNavController = FragNavController.newBuilder(savedInstanceState, getSupportFragmentManager(), R.id.fl_main)
                .transactionListener(this)
                .rootFragmentListener(this, 5)
                .popStrategy(1)
                .switchController((index, transactionOptions) -> {

                    // keep the bottom bar in sync with the controller's tab
                    bottomBar.selectTabAtPosition(index);

                })
                .build();
        // The second argument is true only on a fresh start, so the listener fires at once for the
        // tab selected above and switches the controller to it.
        bottomBar.setOnTabSelectListener(tabId -> {
            switch (tabId) {
                case R.id.bb_menu_home:
                    mNavController.switchTab(INDEX_HOME);
                    break;
                case R.id.bb_menu_categories:
                    mNavController.switchTab(INDEX_CATEGORIES);
                    break;
                case R.id.bb_menu_cart:
                    mNavController.switchTab(INDEX_CART);
                    break;
                case R.id.bb_menu_whishlist:
                    mNavController.switchTab(INDEX_WISHLIST);
                    break;
                case R.id.bb_menu_account:
                    mNavController.switchTab(INDEX_ACCOUNT);
                    break;
            }
        }, shouldRestoreToTab);

        // init must run before showToast, which relies on cl_main; the two network calls are
        // asynchronous and do not hold up creation.
        init();
        pushTokenUpdate();
        onCategoriesApi(globalClass.preferences.getString("languagecode", ""));
        OnClickEvents();

    }

    private void init() {
        cl_main = findViewById(R.id.cl_main);
    }

    private void OnClickEvents() {

    }

    /**
     * Restarts this activity from its original intent without transition animations, so the badge,
     * bar and tabs are rebuilt from scratch; that intent still carries the original redirect
     * extra.
     */
    public void refreshBottomBar() {
        Intent refresh = getIntent();
        overridePendingTransition(0, 0);
        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(refresh);
    }

    @Override
    public void onFragmentChangeListener(String type, String sender_brand_id, String catid, String shopid, String mediaid) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out,
                android.R.animator.fade_in,
                android.R.animator.fade_out);
        if (type.equalsIgnoreCase("home")) {
            Fragment dashboardFragment = new DashboardFragment();

//      open dashboard fragment
            fragmentTransaction.replace(R.id.fl_main, dashboardFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onFragmentTransaction(Fragment fragment, FragNavController.TransactionType transactionType) {

    }

    @Override
    public void onTabTransaction(Fragment fragment, int index) {

        // The up arrow is shown only when the current tab is deeper than its root fragment.
        if (getSupportActionBar() != null && mNavController != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(!mNavController.isRootFragment());
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up pops one fragment off the current tab's stack; every item, handled or not, is
        // reported as consumed by returning true.
        switch (item.getItemId()) {
            case android.R.id.home: {
                mNavController.popFragment();
                break;
            }

        }

        return true;
    }

    @Override
    public Fragment getRootFragment(int index) {
        switch (index) {
            case INDEX_HOME:
                DashboardFragment homeFragment = DashboardFragment.newInstance(0);

                if (extras != null) {
                    homeFragment.setArguments(extras);
                    if (extras.containsKey("redirect") && (Integer.parseInt(Objects.requireNonNull(extras.getString("redirect"))) == 0 || Integer.parseInt(Objects.requireNonNull(extras.getString("redirect"))) == 1)) {
                        extras = null;
                    }
                }

                return homeFragment;
            case INDEX_CATEGORIES:
                CategoriesFragment categoriesFragment = CategoriesFragment.newInstance(-1);
                if (extras != null) {
                    categoriesFragment.setArguments(extras);
                    if (extras.containsKey("redirect") && Integer.parseInt(Objects.requireNonNull(extras.getString("redirect"))) == 2) {
                        extras = null;
                    }
                }
                return categoriesFragment;
            case INDEX_CART:
                return CartFragment.newInstance(0);
            case INDEX_WISHLIST:
                return MyWishlistFragment.newInstance(0);
            case INDEX_ACCOUNT:
                return AccountFragment.newInstance(0);


        }
        throw new IllegalStateException("Need to send an index that we know");
    }

    /**
     * Posts the stored customer id (default "0") and push token as a multipart form to the
     * pushtoken endpoint. Failures are only printed, and on success the reply's "message" is
     * parsed. OkHttp runs this callback on a background thread, so it must not touch views.
     */
    public void pushTokenUpdate() {
        String customerid = globalClass.preferences.getString("customerid", "0");
        String firbase_token = globalClass.preferences.getString("firebase_token", "");
        if( customerid != null && firbase_token != null ){
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .build();
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("customer_id", customerid)
                    .addFormDataPart("token", firbase_token)
                    .build();
            Request request = new Request.Builder()
                    .addHeader("Accept", "application/json")
                    .url(ServiceGenerator.API_BASE_URL + "pushtoken")
                    .method("POST", body)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        try {
                            String body = Objects.requireNonNull(response.body()).string();
                            JSONObject jsonObject = new JSONObject(body);
                            String msg = jsonObject.getString("message");
                        } catch (JSONException err) {
                            err.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows a short Snackbar on the current instance's cl_main, which exists only after init has
     * run.
     */
    public void showToast(String message) {
        Snackbar snackbar = Snackbar.make(getInstance().cl_main, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    /**
     * Retrofit request that sends the stored API token as a Bearer value, a fixed "XMLHttpRequest"
     * argument and the language code. Retrofit on Android delivers the callback on the main
     * thread.
     */
    public void onCategoriesApi(String languagecode) {
        WebServices api = ServiceGenerator.createService(WebServices.class);
        retrofit2.Call<CategoriesListMainModel> call = api.categoryApi("Bearer " + globalClass.preferences.getString("apitoken", ""),
                "XMLHttpRequest", languagecode);
        call.enqueue(new retrofit2.Callback<CategoriesListMainModel>() {

            @Override
            public void onResponse(@NonNull retrofit2.Call<CategoriesListMainModel> call, @NonNull retrofit2.Response<CategoriesListMainModel> response) {
                // The progress dialog is dismissed whether the call succeeds or fails.
                hideDialog();
                if (response.body() != null) {
                    // The shared al_main_category list is cleared and refilled in place, so code
                    // holding that list sees the new entries; a missing body or list keeps the old
                    // contents.
                    if (response.body().data.main_category != null) {
                        globalClass.al_main_category.clear();
                        globalClass.al_main_category.addAll(response.body().data.main_category);
                    }
                }

            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<CategoriesListMainModel> call, @NonNull Throwable t) {
                Log.e("signup failureDetails", t + "");
                hideDialog();

            }
        });

    }

    /**
     * Each call creates a new non-cancelable dialog and overwrites the reference, so hideDialog
     * can dismiss only the latest one.
     */
    public void showDialog(String title) {
        progressDialogFragment = new ProgressDialogFragment(title);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);

    }

    /**
     * Any exception thrown while dismissing is caught and printed, so callers do not need to check
     * the dialog's state.
     */
    public void hideDialog() {
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes onto the current tab's stack; calls made before the controller exists are ignored.
     */
    @Override
    public void pushFragment(Fragment fragment) {

        if (mNavController != null) {
            mNavController.pushFragment(fragment);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first pops inside the current tab; only when nothing was popped does the activity
        // handle back as usual.
        if (!mNavController.popFragment())
            super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // The controller's stacks go into the same bundle that onCreate later passes back to the
        // builder.
        super.onSaveInstanceState(outState);
        if (mNavController != null) {
            mNavController.onSaveInstanceState(outState);
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so globalClass is read here from the incoming context. From
        // Android 7.0 (N) up, the base context is wrapped by GlobalClass.wrap with the stored
        // language code; older versions use the context unchanged.
        globalClass = (GlobalClass) newBase.getApplicationContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(GlobalClass.wrap(newBase,
                    Objects.requireNonNull(globalClass.preferences.getString("languagecode", ""))));
        } else {
            super.attachBaseContext(newBase);
        }
    }


}
