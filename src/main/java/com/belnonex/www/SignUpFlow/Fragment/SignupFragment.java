/*
 * Registration fragment for first and last name, email, password, mobile number and gender.
 * onCreateView inflates the layout, init binds the views, and onClickEvents then routes every
 * clickable view to onClick. The two gender rows act as a radio pair by swapping their icons and
 * setting gender to "1" or "2". The already-account, social and skip taps go back or are delegated
 * to SignUpFlowActivity. validationCheck applies the field rules in a fixed order and shows only
 * the first failure; when all pass and the device is online, it calls onSignUpApiCall on the
 * activity.
 */
package com.belnonex.www.SignUpFlow.Fragment;

import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.belnonex.www.R;
import com.belnonex.www.SignUpFlow.Activity.SignUpFlowActivity;
import com.belnonex.www.Utility.BoldFontButtonText;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.RegularFontEditText;
import com.belnonex.www.Utility.RegularFontTextView;
import com.google.android.material.snackbar.Snackbar;

import java.util.regex.Pattern;

public class SignupFragment extends Fragment implements View.OnClickListener {
    RegularFontTextView tv_alreadyaccount;
    RegularFontEditText et_first_name, et_password;
    RegularFontEditText et_last_name;
    RegularFontEditText et_email;

    RegularFontEditText et_mobile_number;
    BoldFontButtonText btn_signin;
    ConstraintLayout ll_facebook;
    ConstraintLayout ll_google;
    ImageView iv_female;
    ImageView iv_male;
    /**
     * Stays null until a gender row is tapped; validationCheck does not test it, so null reaches
     * onSignUpApiCall when no gender is picked.
     */
    String gender;
    LinearLayout ll_male;
    LinearLayout ll_female;
    ConstraintLayout constraintLayout;
    Snackbar snackbar;
    Checkconnectivity checkconnectivity;
    GlobalClass globalClass;
    String languageCode = "english";
    ConstraintLayout cl_skip;

    public SignupFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        init(view);
        onClickEvents();
        return view;
    }

    private void init(View view) {
        tv_alreadyaccount = view.findViewById(R.id.tv_alreadyaccount);
        et_first_name = view.findViewById(R.id.et_first_name);
        et_last_name = view.findViewById(R.id.et_last_name);
        et_email = view.findViewById(R.id.et_email);
        et_password = view.findViewById(R.id.et_password);
        et_mobile_number = view.findViewById(R.id.et_mobile_number);
        btn_signin = view.findViewById(R.id.btn_signin);
        ll_facebook = view.findViewById(R.id.ll_facebook);
        ll_google = view.findViewById(R.id.ll_google);
        ll_female = view.findViewById(R.id.ll_female);
        ll_male = view.findViewById(R.id.ll_male);
        iv_female = view.findViewById(R.id.iv_female);
        iv_male = view.findViewById(R.id.iv_male);
        cl_skip = view.findViewById(R.id.cl_skip);
        // The Snackbars below anchor to this layout, so the id signup must exist in
        // fragment_signup.
        constraintLayout = view.findViewById(R.id.signup);
        globalClass = (GlobalClass) getActivity().getApplicationContext();
    }

    private void onClickEvents() {
        tv_alreadyaccount.setOnClickListener(this);
        btn_signin.setOnClickListener(this);
        ll_facebook.setOnClickListener(this);
        ll_google.setOnClickListener(this);
        cl_skip.setOnClickListener(this);
        ll_female.setOnClickListener(this);
        ll_male.setOnClickListener(this);
    }

    /**
     * Reads Settings.Secure.ANDROID_ID from the application context, logs it under the tag
     * "devicetoken" and returns it; the sign-up call itself sends the "devicetoken" preference
     * instead. getActivity() must be non-null, so the fragment must be attached.
     */
    public String getDeviceToken() {
        String deviceid = Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.i("devicetoken", "getDeviceToken: " + deviceid);
        return deviceid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_alreadyaccount:
                // Pops the activity's back stack to return to the previous screen instead of
                // adding a new login fragment.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_signin:
                validationCheck();
                break;
            case R.id.ll_facebook:
                ((SignUpFlowActivity) getActivity()).signUpFacebook();
                break;
            case R.id.ll_google:
                ((SignUpFlowActivity) getActivity()).loginWithGoogle();
                break;
            case R.id.cl_skip:
                ((SignUpFlowActivity) getActivity()).skipUser();
                break;
            // Each gender row checks its own icon and clears the other, so only one shows as
            // checked; tapping the same row again just reapplies the same state.
            case R.id.ll_male:
                iv_male.setImageResource(R.drawable.radio_circle_checked);
                iv_female.setImageResource(R.drawable.radio_circle);
                gender = "1";
                break;
            case R.id.ll_female:
                iv_female.setImageResource(R.drawable.radio_circle_checked);
                iv_male.setImageResource(R.drawable.radio_circle);
                gender = "2";
                break;
        }
    }

    /**
     * Order of rules: first name blank, shorter than 2, then disallowed characters. Last name
     * blank, then shorter than 2. Email blank, then badly formed. Password blank, then 8 or fewer
     * characters. Mobile blank, then 9 or fewer characters, then the digit pattern. Both patterns
     * are compiled again on every call.
     */
    public void validationCheck() {
        // Matches any character that is not a letter, digit or space
        Pattern NON_ALPHANUMERIC_PATTERN = Pattern.compile(
                "[^a-z0-9 ]",
                Pattern.CASE_INSENSITIVE);

        // Used with find(), so the number passes if it contains at least one digit or space
        // anywhere: "98765x4321" passes, while "abcdefghij" clears the length rule and then fails
        // here.
        Pattern pattern = Pattern.compile("[0-9 ]");
        if (et_first_name.getText().toString().trim().length() == 0) {
            snackbar = Snackbar.make(constraintLayout, R.string.txt_first_name_blank, Snackbar.LENGTH_LONG);
            snackbar.show();
        } else if (et_first_name.getText().toString().trim().length() < 2) {
            snackbar = Snackbar.make(constraintLayout, R.string.txt_first_name_min_character, Snackbar.LENGTH_LONG);
            snackbar.show();
        } else if (NON_ALPHANUMERIC_PATTERN.matcher(et_first_name.getText().toString()).find()) {
            snackbar = Snackbar.make(constraintLayout, R.string.txt_accept_alphabet, Snackbar.LENGTH_LONG);
            snackbar.show();
        } else if (et_last_name.getText().toString().trim().length() == 0) {
            snackbar = Snackbar.make(constraintLayout, R.string.txt_last_name_blank, Snackbar.LENGTH_LONG);
            snackbar.show();
        } else if (et_last_name.getText().toString().trim().length() < 2) {
            snackbar = Snackbar.make(constraintLayout, R.string.txt_last_name_min_character, Snackbar.LENGTH_LONG);
            snackbar.show();

        } else if (et_email.getText().toString().trim().length() == 0) {
            snackbar = Snackbar.make(constraintLayout, R.string.txt_email_blank, Snackbar.LENGTH_LONG);
            snackbar.show();
        } else if (!isEmailValid(et_email.getText().toString().trim())) {
            snackbar = Snackbar.make(constraintLayout, R.string.txt_email_notvalid, Snackbar.LENGTH_LONG);
            snackbar.show();
        } else if (et_password.getText().toString().trim().length() == 0) {
            snackbar = Snackbar.make(constraintLayout, R.string.txt_password_blank, Snackbar.LENGTH_LONG);
            snackbar.show();
        } else if (et_password.getText().toString().trim().length() <= 8) {
            snackbar = Snackbar.make(constraintLayout, R.string.txt_password_lenght, Snackbar.LENGTH_LONG);
            snackbar.show();
        } else if (et_mobile_number.getText().toString().trim().length() == 0) {
            snackbar = Snackbar.make(constraintLayout, R.string.txt_mobile_number_blank, Snackbar.LENGTH_LONG);
            snackbar.show();
        } else if (et_mobile_number.getText().toString().trim().length() <= 9) {
            snackbar = Snackbar.make(constraintLayout, "Please enter min 8 digit number", Snackbar.LENGTH_LONG);
            snackbar.show();
        } else if (!pattern.matcher(et_mobile_number.getText().toString()).find()) {
            snackbar = Snackbar.make(constraintLayout, R.string.txt_accept_number, Snackbar.LENGTH_LONG);
            snackbar.show();
        } else {
            // requireContext() throws if the fragment is detached, unlike the getContext() used on
            // the other screens. The call passes "" for the field after the mobile number,
            // "normal" and "android" as fixed values, and "" for any missing preference.
            if (Checkconnectivity.isNetworkOnline(requireContext())) {
                ((SignUpFlowActivity) getActivity()).showDialog("");
                ((SignUpFlowActivity) getActivity()).onSignUpApiCall(GlobalClass.preferences.getString("languagecode", ""), et_first_name.getText().toString().trim(), et_last_name.getText().toString().trim(), et_email.getText().toString().trim(),
                        et_password.getText().toString().trim(), gender, et_mobile_number.getText().toString().trim(), "", "normal", "android", GlobalClass.preferences.getString("devicetoken", ""));
            } else {
                Snackbar.make(constraintLayout, R.string.txt_no_internet, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    public boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
