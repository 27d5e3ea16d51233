/*
 * Password-recovery fragment with one email field, a close icon and a reset button. init binds the
 * views before onClickEvents attaches this fragment as their listener. The reset button runs
 * validationCheck, which checks the email and, when the device is online, asks the hosting
 * SignUpFlowActivity to start the restore call.
 */
package com.belnonex.www.SignUpFlow.Fragment;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.belnonex.www.R;
import com.belnonex.www.SignUpFlow.Activity.SignUpFlowActivity;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.RegularFontButtonText;
import com.google.android.material.snackbar.Snackbar;

public class RecoverPasswordFragment extends Fragment implements View.OnClickListener {
    ImageView iv_close;
    EditText et_email;
    RegularFontButtonText btn_reset_link;
    Checkconnectivity checkconnectivity;
    GlobalClass globalClass;
    ConstraintLayout cl_reset;

    public RecoverPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_recover_password, container, false);
        init(view);
        onClickEvents();
        return view;
    }

    private void onClickEvents() {
        iv_close.setOnClickListener(this);
        btn_reset_link.setOnClickListener(this);
    }

    private void init(View view) {
        iv_close=view.findViewById(R.id.iv_close);
        et_email=view.findViewById(R.id.et_email);
        btn_reset_link=view.findViewById(R.id.btn_reset_link);
        cl_reset =view.findViewById(R.id.cl_reset);
        globalClass = (GlobalClass) getActivity().getApplicationContext();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_close:
                // Closing pops the latest back-stack entry of the fragment manager instead of
                // finishing the activity.
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_reset_link:
                validationCheck();
                break;
        }
    }
    public void validationCheck()
    {
        if (et_email.getText().toString().trim().length() == 0) {
            Snackbar.make(cl_reset, R.string.txt_email_blank, Snackbar.LENGTH_LONG).show();
        } else if (!isEmailValid(et_email.getText().toString().trim())) {
            Snackbar.make(cl_reset, R.string.txt_email_notvalid, Snackbar.LENGTH_LONG).show();
        }
        else {
            // Reached only with a well-formed email. The language code falls back to "" when
            // absent, and the offline notice uses LENGTH_SHORT while the field errors use
            // LENGTH_LONG.
            if (Checkconnectivity.isNetworkOnline(getContext())) {
                ((SignUpFlowActivity)getActivity()).showDialog("");
                ((SignUpFlowActivity)getActivity()).onRestoreApiCall(GlobalClass.preferences.getString("languagecode",""),et_email.getText().toString().trim());
            } else {
                Snackbar.make(cl_reset, R.string.txt_no_internet, Snackbar.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * The whole string must match the platform email pattern, not just a part of it.
     */
    public boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
