/*
 * Login screen fragment that checks an email and password locally and hands every other action to
 * the hosting SignUpFlowActivity. onCreateView inflates the layout and then calls init to bind the
 * views. It then calls onClickEvents to attach this fragment as the listener for each clickable
 * view, so init must run first or the listeners would be set on null fields. onClick sends each
 * tap either to an activity method (switching fragments, social sign-in, skipping) or to
 * validationCheck. validationCheck reports the first failed rule in a Snackbar and otherwise
 * starts the login call through the activity.
 */
package com.belnonex.www.SignUpFlow.Fragment;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.belnonex.www.R;
import com.belnonex.www.SignUpFlow.Activity.SignUpFlowActivity;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.RegularFontButtonText;
import com.belnonex.www.Utility.RegularFontEditText;
import com.belnonex.www.Utility.RegularFontTextView;
import com.google.android.material.snackbar.Snackbar;

/**
 * Each click casts getActivity() to SignUpFlowActivity, so this fragment must be hosted by that
 * activity; any other host makes those taps throw ClassCastException.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {
    RegularFontTextView tv_createaccount;
    RegularFontTextView tv_recover_password;
    RegularFontEditText et_email;
    RegularFontEditText et_password;
    RegularFontButtonText btn_signin;
    LinearLayout ll_facebook;
    LinearLayout ll_google;
    ConstraintLayout constraintLayout;
    Snackbar snackbar;
    Checkconnectivity checkconnectivity;
    GlobalClass globalClass;
    String token;
    ConstraintLayout cl_skip;
    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        init(view);
        onClickEvents();
        return view;
    }

    private void onClickEvents() {
        tv_createaccount.setOnClickListener(this);
        btn_signin.setOnClickListener(this);
        tv_recover_password.setOnClickListener(this);
        ll_facebook.setOnClickListener(this);
        ll_google.setOnClickListener(this);
        cl_skip.setOnClickListener(this);
    }

    private void init(View view) {
        tv_createaccount=view.findViewById(R.id.tv_createaccount);
        tv_recover_password=view.findViewById(R.id.tv_recover_password);
        et_email=view.findViewById(R.id.et_email);
        et_password=view.findViewById(R.id.et_password);
        btn_signin=view.findViewById(R.id.btn_signin);
        ll_facebook=view.findViewById(R.id.ll_facebook);
        ll_google=view.findViewById(R.id.ll_google);
        // Every Snackbar in this fragment is anchored to this layout, so the id main must exist in
        // fragment_login or make() has no view to attach to.
        constraintLayout=view.findViewById(R.id.main);
        cl_skip=view.findViewById(R.id.cl_skip);
        // The application object must be a GlobalClass or this cast throws; preferences are read
        // later through the static GlobalClass.preferences, not through this field.
        globalClass = (GlobalClass) getActivity().getApplicationContext();
    }

    @Override
    public void onClick(View v) {
        // Only the ids listed below do anything; any other view routed here falls through the
        // switch silently.
        switch (v.getId())
        {
            // The activity decides which screen to show from the key string, "SignUp" here and
            // "ForgotPassword" below, with null as the second argument.
            case R.id.tv_createaccount:
                ((SignUpFlowActivity)getActivity()).onFragmentChangeListner("SignUp",null);
                break;
            case R.id.btn_signin:
                validationCheck();
                break;
            case R.id.tv_recover_password:
                ((SignUpFlowActivity)getActivity()).onFragmentChangeListner("ForgotPassword", null);
                break;
            case R.id.ll_facebook:
                ((SignUpFlowActivity)getActivity()).signUpFacebook();
                break;
            case R.id.ll_google:
                ((SignUpFlowActivity)getActivity()).loginWithGoogle();
                break;
            case R.id.cl_skip:
                ((SignUpFlowActivity)getActivity()).skipUser();
                break;
        }
    }

    /**
     * Rules run in a fixed order and only the first failure is shown: blank email, badly formed
     * email, blank password. Example: email "a@b" is not blank but fails the format rule, so only
     * txt_email_notvalid appears. The password is checked only for being non-blank here, with no
     * length rule.
     */
    public void validationCheck()
    {
        if (et_email.getText().toString().trim().length() == 0) {
            snackbar = Snackbar.make(constraintLayout, R.string.txt_email_blank, Snackbar.LENGTH_LONG);
            snackbar.show();
        } else if (!isEmailValid(et_email.getText().toString().trim())) {
            snackbar = Snackbar.make(constraintLayout, R.string.txt_email_notvalid, Snackbar.LENGTH_LONG);
            snackbar.show();
        } else if (et_password.getText().toString().trim().length() == 0) {
            snackbar = Snackbar.make(constraintLayout, R.string.txt_password_blank, Snackbar.LENGTH_LONG);
            snackbar.show();
        } else {
            // The connectivity check runs only after all field rules pass. The dialog is shown
            // before onLoginApiCall starts. Both values come from preferences with a "" default,
            // so a missing languagecode or devicetoken is sent as an empty string. Email and
            // password are trimmed, so surrounding spaces in the password are never sent.
            if (Checkconnectivity.isNetworkOnline(getContext())) {
                ((SignUpFlowActivity)getActivity()).showDialog("");
                ((SignUpFlowActivity)getActivity()).onLoginApiCall(GlobalClass.preferences.getString("languagecode",""),et_email.getText().toString().trim(), et_password.getText().toString().trim(),"android",GlobalClass.preferences.getString("devicetoken",""));
            } else {
                Snackbar.make(constraintLayout, R.string.txt_no_internet, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    public boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

}
