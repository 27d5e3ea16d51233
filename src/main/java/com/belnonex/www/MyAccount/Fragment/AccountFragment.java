/*
 * Shows the account menu when a customer id is stored in shared preferences, and a sign-in prompt
 * otherwise. onClick maps each tapped view's id to a screen key and passes it to
 * onFragmentChangeListner. That method either asks the shared DashboardFragment instance to open a
 * screen, starts an activity, opens a browser or mail chooser, or logs out. Logout shows a
 * non-cancelable progress dialog, calls the logout endpoint asynchronously, and on a 200 code
 * clears every stored preference and opens language selection. init must run before clickEvent and
 * onResume, because both use the views it looks up.
 */
package com.belnonex.www.MyAccount.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.MyAccount.Activity.AddressBookActivity;
import com.belnonex.www.MyAccount.Interface.FragmentChanger;
import com.belnonex.www.MyAccount.Model.LogoutMainModel;
import com.belnonex.www.R;
import com.belnonex.www.SelectLanguage.Activity.SelectLanguageActivity;
import com.belnonex.www.SignUpFlow.Activity.SignUpFlowActivity;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountFragment extends Fragment implements View.OnClickListener, FragmentChanger {

    LinearLayout ll_cart,ll_mydetail,ll_addbook,ll_paymentmethod,ll_contactprefereces,
            ll_helporsupport,ll_suggestion;
    Checkconnectivity checkconnectivity;
    ConstraintLayout noacc_layout;
    ProgressDialogFragment progressDialogFragment;
    TextView tv_signin_desc,tv_header_title,tv_name,tv_accName;
    Button btn_signin;
    ImageView iv_setting,iv_profile;
    ScrollView scrollView_myacc;
    GlobalClass globalClass;
    RelativeLayout rl_logout,rl_header;

    /**
     * Stores the int in the fragment's arguments under a fixed key, so the value survives the
     * fragment being recreated.
     */
    public static AccountFragment newInstance(int instance) {
        Bundle args = new Bundle();
        args.putInt("com.belnonex.www.argsInstance", instance);
        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account, container, false);
        // init has to come first: clickEvent sets listeners on the views that init finds, and they
        // would still be null otherwise.
        init(view);
        clickEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Deciding visibility here rather than in onCreateView lets the screen switch to the menu
        // on return from the sign-up flow. An empty or missing customer id counts as signed out.
        if(!GlobalClass.preferences.getString("customerid", "").equalsIgnoreCase("")){
            scrollView_myacc.setVisibility(View.VISIBLE);
            noacc_layout.setVisibility(View.GONE);
            tv_signin_desc.setVisibility(View.GONE);
            btn_signin.setVisibility(View.GONE);
            Glide.with(this)
                    .load("")
                    .apply(RequestOptions.circleCropTransform().
                            placeholder(R.drawable.blackplaceholder))
                    .into(iv_profile);
            // Initials of the customer's first and last name
            String firstname=GlobalClass.preferences.getString("firstname","");
            String lastname=GlobalClass.preferences.getString("lastname","");
            // For firstname "anna" and lastname "lee" this shows "AL". A missing name adds
            // nothing, so if both are missing the text is empty.
            tv_name.setText((firstname.isEmpty() ? "" : firstname.substring(0, 1).toUpperCase())
                    + (lastname.isEmpty() ? "" : lastname.substring(0, 1).toUpperCase()));
            // The two names are joined by a single space, so the text is just " " when neither is
            // stored.
            tv_accName.setText(GlobalClass.preferences.getString("firstname","")+" "+GlobalClass.preferences.getString("lastname",""));

            // The header turns black once the content scrolls past 130 pixels: a scrollY of 131
            // gives black, and 130 or less gives transparent.
            scrollView_myacc.getViewTreeObserver()
                    .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            if(scrollView_myacc.getScrollY() > 130) {
                                rl_header.setBackgroundColor(getResources().getColor(R.color.black));
                            } else {
                                rl_header.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                            }
                        }
                    });
        }else {
            scrollView_myacc.setVisibility(View.GONE);
            noacc_layout.setVisibility(View.VISIBLE);
            tv_signin_desc.setVisibility(View.VISIBLE);
            btn_signin.setVisibility(View.VISIBLE);
        }
    }
    private void init(View view) {
        // The application object must be a GlobalClass, or this cast throws ClassCastException.
        globalClass = (GlobalClass) getActivity().getApplicationContext();
        // The profile image view is looked up by the id iv_name.
        iv_profile=view.findViewById(R.id.iv_name);
        iv_setting=view.findViewById(R.id.iv_setting);
        ll_cart=view.findViewById(R.id.ll_cart);
        ll_mydetail=view.findViewById(R.id.ll_mydetail);
        ll_addbook=view.findViewById(R.id.ll_addressbook);
        ll_paymentmethod=view.findViewById(R.id.ll_paymentmethod);
        ll_contactprefereces=view.findViewById(R.id.ll_contactPreference);
        ll_helporsupport=view.findViewById(R.id.ll_helporsupport);
        ll_suggestion=view.findViewById(R.id.ll_suggestion);
        noacc_layout=view.findViewById(R.id.noacc_layout);
        btn_signin=view.findViewById(R.id.btn_signin_acc);
        tv_signin_desc=view.findViewById(R.id.tv_signin_desc);
        tv_header_title=view.findViewById(R.id.tv_header_title);
        scrollView_myacc=view.findViewById(R.id.scrollView_myacc);
        rl_logout=view.findViewById(R.id.rl_logout);
        rl_header=view.findViewById(R.id.rl_header);
        tv_name=view.findViewById(R.id.tv_name);
        tv_accName=view.findViewById(R.id.tv_accName);

    }

    private void clickEvent() {
        ll_cart.setOnClickListener(this);
        ll_mydetail.setOnClickListener(this);
        ll_addbook.setOnClickListener(this);
        ll_paymentmethod.setOnClickListener(this);
        ll_contactprefereces.setOnClickListener(this);
        ll_helporsupport.setOnClickListener(this);
        ll_suggestion.setOnClickListener(this);
        rl_logout.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        btn_signin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row passes a fixed lowercase key with empty url and name. The sign-in button is the
        // one case that starts an activity directly.
        switch (v.getId()) {
            case R.id.ll_cart:
                onFragmentChangeListner("orders", "", "");
                break;
            case R.id.ll_mydetail:
                onFragmentChangeListner("mydetail", "", "");
                break;
            case R.id.ll_addressbook:
                onFragmentChangeListner("addressbook", "", "");
                break;
            case R.id.ll_contactPreference:
                onFragmentChangeListner("contactpreferences", "", "");
                break;
            case R.id.ll_helporsupport:
                onFragmentChangeListner("helporsupport", "", "");
                break;
            case R.id.ll_suggestion:
                onFragmentChangeListner("suggestion", "", "");
                break;
            case R.id.rl_logout:
                onFragmentChangeListner("signout", "", "");
                break;
            case R.id.iv_setting:
                onFragmentChangeListner("setting", "", "");
                break;
            case R.id.btn_signin_acc:
                Intent intent = new Intent(getContext(), SignUpFlowActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                break;
        }
    }

    @Override
    public void onFragmentChangeListner(String screen, String url, String name) {
        getActivity().getSupportFragmentManager().beginTransaction().
                setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out,
                        android.R.animator.fade_in, android.R.animator.fade_out);
        if(screen.equalsIgnoreCase("orders")){
            // The orders, details, settings and contact-preference screens are opened by the
            // dashboard's shared instance rather than by this fragment.
            DashboardFragment.getInstance().openMyOrder();
        } else if(screen.equalsIgnoreCase("mydetail")) {
            DashboardFragment.getInstance().openMyDetail();
        } else if(screen.equalsIgnoreCase("setting")) {
            DashboardFragment.getInstance().openSetting();
        } else if(screen.equalsIgnoreCase("signout")) {
            // When offline, logout does nothing: no dialog is shown and no request is sent.
            if (Checkconnectivity.isNetworkOnline(getContext())) {
                // The dialog is shown before the call starts, so the callbacks always have a
                // dialog to hide.
                showDialog("");
                onLogoutApi();
            }
        } else if(screen.equalsIgnoreCase("contactpreferences")) {
            DashboardFragment.getInstance().openContactPreference();
        } else if(screen.equalsIgnoreCase("addressbook")) {
            // Clears the shared is_shipping field on the application object before the address
            // book opens.
            globalClass.is_shipping = "";
            Intent intent = new Intent(getContext(), AddressBookActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        } else if(screen.equalsIgnoreCase("helporsupport")) {
            // Nothing opens while the contact URL is empty. Otherwise the store code is appended
            // as a query, falling back to "english" when no language code is stored; for example,
            // language code "arabic" gives base + "?store_code=arabic".
            if(!globalClass.contactUsUrl.equalsIgnoreCase("")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(globalClass.contactUsUrl + "?store_code=" + GlobalClass.preferences.getString("languagecode", "english")));
                startActivity(intent);
            }
        } else if(screen.equalsIgnoreCase("suggestion")) {
            // Sends a plain-text mail with a fixed recipient and subject and a one-space body. The
            // chooser lets the user pick the mail app.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@helpdesk.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Support Query");
            emailIntent.putExtra(Intent.EXTRA_TEXT, " ");
            startActivity(Intent.createChooser(emailIntent, "Send mail using"));
        }
    }

    public void onLogoutApi() {
        // Sends the stored token with a "Bearer " prefix, the fixed "XMLHttpRequest" value and the
        // stored language code. A missing preference is sent as an empty string.
        Call<LogoutMainModel> logoutMainModelCall = ServiceGenerator.createService(WebServices.class).
                logoutApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""),
                        "XMLHttpRequest",
                        GlobalClass.preferences.getString("languagecode", ""));
        logoutMainModelCall.enqueue(new Callback<LogoutMainModel>() {
            @Override
            public void onResponse(Call<LogoutMainModel> call, Response<LogoutMainModel> response) {
                // The dialog is hidden on every response, successful or not.
                hideDialog();

                if (response.body() != null) {
                    // Only a body code of 200 counts as signed out. Any other code, or a null
                    // body, leaves the user signed in with no message.
                    if(response.body().code==200){
                        Toast.makeText(getContext(), response.body().message, Toast.LENGTH_SHORT).show();
                        // Clearing removes every stored key, customerid included, so the next
                        // onResume shows the sign-in prompt. commit writes synchronously before
                        // the next activity starts.
                        GlobalClass.editor.clear();
                        GlobalClass.editor.commit();
                        Intent intent = new Intent(getContext(), SelectLanguageActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                    }
                }
            }
            @Override
            public void onFailure(Call<LogoutMainModel> call, Throwable t) {
                hideDialog();
            }
        });
    }

    public void showDialog(String message) {
        // Each call creates a new dialog and replaces the field, so hideDialog dismisses only the
        // most recent one.
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getActivity().getFragmentManager(), "");
        // The dialog cannot be cancelled, so it stays up until a response or failure hides it.
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        // The callback can arrive after the activity has saved its state, so the dismiss is
        // allowed to lose state. Any exception is ignored, because the dialog only needs to be gone.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismissAllowingStateLoss();
            }
        } catch (Exception e) {

        }
    }
}
