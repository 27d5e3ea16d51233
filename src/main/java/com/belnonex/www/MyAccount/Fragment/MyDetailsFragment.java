/*
 * Shows and edits the profile of the customer whose id is stored in preferences: first and last
 * name, email, birth date and a two-way gender choice. Every onResume fetches the profile and
 * fills the fields. It also saves the returned quote id and item total to shared preferences. The
 * save button runs validationCheck, which sends the form through onUpdateProfileApiCall only after
 * every name and email check passes and the device is online. The gender field and myCalendar
 * carry state between these steps: taps and the loaded profile set gender, and the date picker
 * reads and writes myCalendar before updateLabel fills the birth field.
 */
package com.belnonex.www.MyAccount.Fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnonex.www.Dashboard.Fragment.BaseFragment;
import com.belnonex.www.MyAccount.Model.CustomerDetailData;
import com.belnonex.www.MyAccount.Model.CustomerprofileMainModel;
import com.belnonex.www.R;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.RegularFontEditText;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyDetailsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * et_date and et_birth are both looked up by R.id.et_birth, so the two fields name one view.
     */
    RegularFontEditText et_date;
    EditText et_first_name, et_last_name, et_email, et_birth;
    ConstraintLayout cl_mydetail;
    Button btn_save_changes;
    LinearLayout ll_female, ll_male;
    ImageView iv_female, iv_male, iv_back;
    Checkconnectivity checkconnectivity;
    GlobalClass globalClass;

    /**
     * Gender code sent with an update: "1" for male and "2" for female. The radio taps and the
     * loaded profile set it, and it stays null until one of them runs.
     */
    String gender;
    DatePickerDialog datePickerDialog;
    ArrayList<CustomerDetailData> al_customerProfilelist;
    public ProgressDialogFragment progressDialogFragment;
    LinearLayout ll_datePicker;
    /**
     * Date the picker opens on. It starts at the current moment and moves only when a birth date
     * is accepted, not when the dob text is loaded from the server.
     */
    Calendar myCalendar;

    /**
     * Arguments set through setArguments are kept when the system re-creates the fragment, so the
     * int survives that; nothing in this class reads it back.
     */
    public static MyDetailsFragment newInstance(int Instance) {
        Bundle args = new Bundle();
        args.putInt("com.belnonex.www.argsInstance", Instance);
        MyDetailsFragment fragment = new MyDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_details, container, false);
        // The application object is cast to GlobalClass; both response callbacks use its editor to
        // store the quote id and item total.
        globalClass = (GlobalClass) getActivity().getApplicationContext();
        // init must run before clickEvent, which attaches listeners to views that init looks up.
        init(view);
        clickEvent();
        return view;
    }

    private void clickEvent() {
        // All four targets share this fragment's onClick, which tells them apart by view id.
        btn_save_changes.setOnClickListener(this);
        ll_female.setOnClickListener(this);
        ll_male.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void init(View view) {
        ll_datePicker = view.findViewById(R.id.ll_date_picker);
        et_date = view.findViewById(R.id.et_birth);
        et_first_name = view.findViewById(R.id.et_first_name);
        et_last_name = view.findViewById(R.id.et_last_name);
        et_email = view.findViewById(R.id.et_email);
        et_birth = view.findViewById(R.id.et_birth);
        cl_mydetail = view.findViewById(R.id.cl_mydetail);
        btn_save_changes = view.findViewById(R.id.btn_save_changes);
        ll_female = view.findViewById(R.id.ll_female);
        ll_male = view.findViewById(R.id.ll_male);
        iv_female = view.findViewById(R.id.iv_female);
        iv_male = view.findViewById(R.id.iv_male);
        iv_back = view.findViewById(R.id.iv_back);
        al_customerProfilelist = new ArrayList<>();

        myCalendar = Calendar.getInstance();


        // Checks the picked date against an 18-year cutoff before keeping it.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {


            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based, as Calendar months are, so it can be passed straight
                // in; the result is midnight of the picked day.
                GregorianCalendar gregorianCalendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);

                Calendar eighteen_years_ago = new GregorianCalendar();

                // The cutoff keeps the current time of day. A birthday exactly 18 years ago today
                // falls at midnight, before the cutoff, and is accepted, while the next day falls
                // after it and is rejected.
                eighteen_years_ago.add(Calendar.YEAR, -18);

                // Later than the cutoff means younger than 18; the toast shows, and myCalendar and
                // the field stay unchanged.
                if (eighteen_years_ago.before(gregorianCalendar)) {
                    Toast.makeText(getContext(), "select date 18+", Toast.LENGTH_SHORT).show();
                } else {
                    // Only an accepted date reaches myCalendar, so the next dialog reopens on it.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateLabel();
                }


            }

        };

        // The tap target is the surrounding layout, not the text field; each tap builds a new
        // dialog opened on myCalendar's day.
        ll_datePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(getContext(), R.style.datepickerstyle, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });



    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads the profile and overwrites the
        // field texts; missing preferences are sent as empty strings.
        if (Checkconnectivity.isNetworkOnline(getContext())) {
            onCustomerProfileApiCall(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("customerid", ""));
        } else {
            // Offline, the fields keep whatever they already show.
            Snackbar.make(cl_mydetail, R.string.txt_no_internet, Snackbar.LENGTH_SHORT).show();
        }
    }
    private void updateLabel() {
        // Locale.US keeps the digits ASCII on any device locale; for example, day 5 with month
        // index 2 becomes 05-03 followed by the four-digit year.
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_birth.setText(sdf.format(myCalendar.getTime()));
    }


    public void onCustomerProfileApiCall(String languagecode, String customerid) {
        WebServices apiService = ServiceGenerator.createService(WebServices.class);
        // The token and current quote id are read from preferences at call time, so a quote id
        // saved by an earlier response is the one sent.
        Call<CustomerprofileMainModel> call = apiService.customerProfileApi("Bearer "+GlobalClass.preferences.getString("apitoken",""),"XMLHttpRequest", languagecode, customerid,GlobalClass.preferences.getString("quoteid",""));
        call.enqueue(new Callback<CustomerprofileMainModel>() {
            @Override
            public void onResponse(Call<CustomerprofileMainModel> call, Response<CustomerprofileMainModel> response) {
                // Only a non-null body with code 200 changes anything; every other reply and any
                // failure leave the screen as it is and show no message.
                if (response.body() != null) {
                    if (response.body().code == 200) {
                        globalClass.editor.putString("quoteid", response.body().data.quoteId);
                        globalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                        // commit writes synchronously on the callback's thread, the main thread
                        // for Retrofit on Android, before the fields are filled.
                        globalClass.editor.commit();
                        et_first_name.setText(response.body().data.firstname);
                        et_last_name.setText(response.body().data.lastname);
                        et_birth.setText(response.body().data.dob);
                        gender = response.body().data.gender;
                        et_email.setText(response.body().data.email);
                        // The loaded email is locked against editing, so an update later sends
                        // this same value.
                        et_email.setEnabled(false);
                        et_email.setFocusable(false);
                        // Only the matching image is set to checked and the other keeps its
                        // current image; a code other than "1" or "2" marks neither.
                        if ("1".equalsIgnoreCase(gender)) {
                            iv_male.setImageResource(R.drawable.radio_circle_checked);
                        }
                        if ("2".equalsIgnoreCase(gender)) {
                            iv_female.setImageResource(R.drawable.radio_circle_checked);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<CustomerprofileMainModel> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the edited profile. A code 200 reply refills the names, email and dob, but not the
     * gender, and tells the user the profile was updated; any other outcome shows an error.
     */
    public void onUpdateProfileApiCall(String languagecode, String customerid, String first_name, String last_name, String email, String dob, String gender) {
        WebServices apiService = ServiceGenerator.createService(WebServices.class);
        Call<CustomerprofileMainModel> call = apiService.updateProfileApi("Bearer "+GlobalClass.preferences.getString("apitoken",""),"XMLHttpRequest", languagecode, customerid, first_name, last_name, email, dob, gender,GlobalClass.preferences.getString("quoteid","") );
        call.enqueue(new Callback<CustomerprofileMainModel>() {
            @Override
            public void onResponse(Call<CustomerprofileMainModel> call, Response<CustomerprofileMainModel> response) {
                // The reply can arrive after the fragment has left its activity; returning early
                // keeps getActivity and the views from being used then.
                if (!isAdded()) return;
                if (response.body() != null) {
                    if (response.body().code == 200) {
                        // Same preference updates as the load, so the next request sends the quote
                        // id from this reply.
                        globalClass.editor.putString("quoteid", response.body().data.quoteId);
                        globalClass.editor.putString("itemtotal", response.body().data.itemTotals);
                        globalClass.editor.commit();
                        et_first_name.setText(response.body().data.firstname);
                        et_last_name.setText(response.body().data.lastname);
                        et_email.setText(response.body().data.email);
                        et_birth.setText(response.body().data.dob);
                        Toast.makeText(getActivity(), R.string.txt_profile_updated, Toast.LENGTH_SHORT).show();
                    } else {
                        // A non-200 reply shows the server's message text.
                        Snackbar.make(cl_mydetail, response.body().message, Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    // A null body, as Retrofit gives for an HTTP error status, gets the generic
                    // message.
                    Snackbar.make(cl_mydetail, R.string.txt_something_wrong, Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CustomerprofileMainModel> call, Throwable t) {
                if (!isAdded()) return;
                Snackbar.make(cl_mydetail, R.string.txt_something_wrong, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_male:
                iv_male.setImageResource(R.drawable.radio_circle_checked);
                iv_female.setImageResource(R.drawable.radio_circle);
                // Each radio tap checks its own image and clears the other, so exactly one is
                // marked after any tap.
                gender = "1";
                break;
            case R.id.ll_female:
                iv_female.setImageResource(R.drawable.radio_circle_checked);
                iv_male.setImageResource(R.drawable.radio_circle);
                gender = "2";
                break;
            case R.id.btn_save_changes:
                validationCheck();
                break;
            case R.id.iv_back:
                // Back is handed to the activity, which decides what leaving this screen does.
                getActivity().onBackPressed();
                break;
        }
    }

    private void validationCheck() {

        // CASE_INSENSITIVE without UNICODE_CASE covers ASCII only. Any character other than ASCII
        // letters, digits and space is found here, including accented letters.
        Pattern specialCharacter = Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE);
        Pattern alphabet = Pattern.compile("[a-z ]");
        // Digits only, so a name with a space, such as "Mary Ann", is accepted as specialCharacter allows.
        Pattern digit = Pattern.compile("[0-9]");
        // Checks run in order and stop at the first failure, which alone is reported: first name,
        // then last name, then email. Lengths use trimmed text, so " A" counts as one character
        // and gets the minimum-length message.
        if (et_first_name.getText().toString().trim().length() == 0) {
            Snackbar.make(cl_mydetail, R.string.txt_first_name_blank, Snackbar.LENGTH_LONG).show();
        } else if (et_first_name.getText().toString().trim().length() < 2) {
            Snackbar.make(cl_mydetail, R.string.txt_first_name_min_character, Snackbar.LENGTH_LONG).show();
        } else if (specialCharacter.matcher(et_first_name.getText().toString()).find()) {
            Snackbar.make(cl_mydetail, R.string.txt_accept_alphabet, Snackbar.LENGTH_LONG).show();
        } else if (digit.matcher(et_first_name.getText().toString()).find()) {
            Snackbar.make(cl_mydetail, R.string.txt_accept_alphabet, Snackbar.LENGTH_LONG).show();
        } else if (et_last_name.getText().toString().trim().length() == 0) {
            Snackbar.make(cl_mydetail, R.string.txt_last_name_blank, Snackbar.LENGTH_LONG).show();
        } else if (et_last_name.getText().toString().trim().length() < 2) {
            Snackbar.make(cl_mydetail, R.string.txt_last_name_min_character, Snackbar.LENGTH_LONG).show();
        } else if (specialCharacter.matcher(et_last_name.getText().toString()).find()) {
            Snackbar.make(cl_mydetail, R.string.txt_accept_alphabet, Snackbar.LENGTH_LONG).show();
        } else if (digit.matcher(et_last_name.getText().toString()).find()) {
            Snackbar.make(cl_mydetail, R.string.txt_accept_alphabet, Snackbar.LENGTH_LONG).show();
        } else if (et_email.getText().toString().trim().length() == 0) {
            Snackbar.make(cl_mydetail, R.string.txt_email_blank, Snackbar.LENGTH_LONG).show();
        } else if (!isEmailValid(et_email.getText().toString().trim())) {
            Snackbar.make(cl_mydetail, R.string.txt_email_notvalid, Snackbar.LENGTH_LONG).show();
        } else {

            // Connectivity is tested only after every check passes. The fields are sent untrimmed,
            // and the birth text is whatever the field shows, whether it came from the picker or
            // the server.
            if (Checkconnectivity.isNetworkOnline(getContext())) {
                onUpdateProfileApiCall(GlobalClass.preferences.getString("languagecode", ""), GlobalClass.preferences.getString("customerid", ""), et_first_name.getText().toString(), et_last_name.getText().toString(), et_email.getText().toString(), et_birth.getText().toString(), gender);
            } else {
                Snackbar.make(cl_mydetail, R.string.txt_no_internet, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    public boolean isEmailValid(CharSequence email) {
        // matches requires the whole string to fit the platform email pattern, not just a part of
        // it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


}
