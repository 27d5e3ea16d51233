/*
 * Shows the account settings screen: language and category labels, a terms link, shop and language
 * entries, and a notification switch drawn as two images. When online, init shows a progress
 * dialog and fetches settings with the stored token, language code, customer id and quote id. The
 * reply refreshes the saved quoteid and itemtotal, sets the terms URL and picks which switch image
 * shows. When offline, the rows are hidden behind a retry layout, and retry detaches and
 * reattaches the fragment so its view and the connectivity check run again. Switch taps flip the
 * images and post the new value.
 */
package com.belnonex.www.Setting.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.belnonex.www.Dashboard.Fragment.BaseFragment;
import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.R;
import com.belnonex.www.Setting.Model.SettingMainModel;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountSettingsFragment extends BaseFragment implements View.OnClickListener {

    public static AccountSettingsFragment newInstance(int instance) {
        Bundle args = new Bundle();
        args.putInt("com.belnonex.www.argsInstance", instance);
        AccountSettingsFragment fragment = new AccountSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    LinearLayout ll_language, ll_terms, ll_shop, ll_notification;
    TextView tv_category, tv_language;
    ProgressDialogFragment progressDialogFragment;
    ConstraintLayout retry_layout;
    Checkconnectivity checkconnectivity;
    ImageView iv_switchon, iv_switchoff;
    GlobalClass globalClass;
    ImageView iv_back;
    Button btn_retry;
    /**
     * Terms-and-conditions address from the last settings reply; while it is empty, tapping the
     * terms row does nothing.
     */
    String url = "";
    /**
     * Last value sent by a switch tap: "0" to turn notifications off, "1" to turn them on.
     */
    String notification = "";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_account_settings, container, false);
        // The application context is cast to GlobalClass; onResume reads selectedTabName from it.
        globalClass = (GlobalClass) getActivity().getApplicationContext();


        init(view);

        clickEvent();

        return view;
    }

    //onClick Event
    private void clickEvent() {

        ll_terms.setOnClickListener(this);
        ll_language.setOnClickListener(this);
        ll_shop.setOnClickListener(this);
        iv_switchoff.setOnClickListener(this);
        iv_switchon.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_retry.setOnClickListener(this);

    }

    //onInit
    private void init(View view) {

        ll_language = view.findViewById(R.id.ll_language);
        ll_terms = view.findViewById(R.id.ll_terms);
        ll_shop = view.findViewById(R.id.ll_shop);
        ll_notification = view.findViewById(R.id.ll_notification);
        tv_category = view.findViewById(R.id.tv_category);
        tv_language = view.findViewById(R.id.tv_language);
        iv_switchon = view.findViewById(R.id.on_switch);
        iv_switchoff = view.findViewById(R.id.off_switch);
        iv_back = view.findViewById(R.id.iv_back);
        btn_retry = view.findViewById(R.id.btn_retry);
        retry_layout = view.findViewById(R.id.retry_layout);
        // Only the online branch starts a request; the offline branch never shows the progress
        // dialog and leaves the retry layout as the only way forward.
        if (Checkconnectivity.isNetworkOnline(getContext())) {
            showDialog("");
            onSettingApiCall(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("customerid", ""));
        } else {
            retry_layout.setVisibility(View.VISIBLE);
            ll_language.setVisibility(View.GONE);
            ll_shop.setVisibility(View.GONE);
            ll_terms.setVisibility(View.GONE);
            ll_notification.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // A case-insensitive match on "arabic" shows the Arabic label; any other stored code,
        // including an empty one, shows English. This is set in onResume rather than init, so it
        // is refreshed each time the fragment resumes.
        if (GlobalClass.preferences.getString("languagecode", "").equalsIgnoreCase("arabic")) {
            tv_language.setText("عربى");
        } else {
            tv_language.setText("English");
        }
        // Tab 0 maps to men, 1 to women, and any other value to other.
        if (globalClass.selectedTabName == 0) {
            tv_category.setText(getResources().getString(R.string.men));
        } else if (globalClass.selectedTabName == 1) {
            tv_category.setText(getResources().getString(R.string.women));
        } else {
            tv_category.setText(getResources().getString(R.string.other));
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_language: {
                DashboardFragment.getInstance().openLangSetting();
                break;
            }

            case R.id.ll_terms: {
                // When a URL is present, the store code is appended as a query; e.g. a stored code
                // of arabic gives ?store_code=arabic, and a missing code falls back to english.
                if (!url.equalsIgnoreCase("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url + "?store_code=" + GlobalClass.preferences.getString("languagecode", "english")));
                    startActivity(intent);
                }
                break;
            }

            case R.id.ll_shop: {
                DashboardFragment.getInstance().openShopSetting();
                break;
            }


            // Tapping the visible on image turns notifications off, so it sends "0". The images
            // flip before the connectivity check, so they change even when the request is skipped.
            case R.id.on_switch:

                iv_switchon.setVisibility(View.GONE);
                iv_switchoff.setVisibility(View.VISIBLE);

                notification = "0";
                Log.i("switch", "onClick: " + notification);

                if (Checkconnectivity.isNetworkOnline(getContext())) {
                    onSaveNotification(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("customerid", ""), notification);
                } else {
                    Toast.makeText(getActivity(), R.string.txt_no_internet, Toast.LENGTH_SHORT).show();
                }
                break;


            // Mirror of the on case: it shows the on image and sends "1".
            case R.id.off_switch:

                iv_switchoff.setVisibility(View.GONE);
                iv_switchon.setVisibility(View.VISIBLE);
                notification = "1";
                Log.i("switch", "onClick: " + notification);
                if (Checkconnectivity.isNetworkOnline(getContext())) {
                    onSaveNotification(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("customerid", ""), notification);
                } else {
                    Toast.makeText(getActivity(), R.string.txt_no_internet, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_back: {
                getActivity().onBackPressed();
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            }

            case R.id.btn_retry: {
                // Detaching and reattaching in one transaction destroys and recreates this
                // fragment's view. onCreateView and init therefore run again and repeat the
                // connectivity check and the request.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.detach(this);
                fragmentTransaction.attach(this);
                fragmentTransaction.commit();
                break;
            }

        }
    }


    //Setting Api
    public void onSettingApiCall(String lan_code, String cus_id) {

        // The request carries the saved apitoken as a Bearer header, an XMLHttpRequest marker and
        // the saved quoteid; here the reply's code is compared as a number.
        ServiceGenerator.createService(WebServices.class).getNotificationApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""), "XMLHttpRequest", lan_code, cus_id, GlobalClass.preferences.getString("quoteid", "")).enqueue(new Callback<SettingMainModel>() {
            @Override
            public void onResponse(Call<SettingMainModel> call, Response<SettingMainModel> response) {

                hideDialog();
                if (response.body() != null) {

                    if (response.body().code == 200) {
                        // The reply's quoteId and itemTotals replace the saved values and are
                        // written with commit before the UI is updated.
                        GlobalClass.editor.putString("quoteid", response.body().data.quoteId);
                        GlobalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                        GlobalClass.editor.commit();
                        url = response.body().data.term_condition_url;

                        // Only "false" or "true", in any case, pick an image; any other value
                        // leaves both switch images as they were.
                        if (response.body().data.notification.equalsIgnoreCase("false")) {
                            iv_switchoff.setVisibility(View.VISIBLE);
                            iv_switchon.setVisibility(View.GONE);

                        } else if (response.body().data.notification.equalsIgnoreCase("true")) {
                            iv_switchon.setVisibility(View.VISIBLE);
                            iv_switchoff.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<SettingMainModel> call, Throwable t) {

                // A failed call only removes the spinner; the screen keeps its laid-out state and
                // url stays empty.
                hideDialog();
            }
        });
    }

    //Save Setting Notification API
    public void onSaveNotification(String lan_code, String cus_id, String notification) {

        // This is sent without a progress dialog. The switch images already show the new state and
        // are not changed when the call fails or returns another code.
        ServiceGenerator.createService(WebServices.class).saveNotificationApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""), "XMLHttpRequest", lan_code, cus_id, notification, GlobalClass.preferences.getString("quoteid", "")).enqueue(new Callback<SettingMainModel>() {
            @Override
            public void onResponse(Call<SettingMainModel> call, Response<SettingMainModel> response) {


                if (response.body() != null) {

                    // On 200, the saved quoteid and itemtotal are refreshed, as in
                    // onSettingApiCall.
                    if (response.body().code == 200) {
                        GlobalClass.editor.putString("quoteid", response.body().data.quoteId);
                        GlobalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                        GlobalClass.editor.commit();
                    }
                }


            }

            @Override
            public void onFailure(Call<SettingMainModel> call, Throwable t) {

            }
        });

    }


    public void showDialog(String message) {
        progressDialogFragment = new ProgressDialogFragment(message);
        // Uses the activity's framework fragment manager, and each call replaces the reference
        // that hideDialog dismisses.
        progressDialogFragment.show(getActivity().getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        // Exceptions from dismiss are dropped without logging.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
