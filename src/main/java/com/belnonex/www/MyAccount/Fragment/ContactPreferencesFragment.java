/*
 * Loads the customer's contact preferences from the server each time the fragment resumes and
 * lists them in a RecyclerView. The user can set every item to email and text, save the list, or
 * open the privacy and terms links. al_contact_preference is the shared state: a successful load
 * replaces it and builds a new adapter, select-all changes its items in place, and save sends the
 * same list serialized to JSON with Gson. The privacy and terms URLs start empty and are filled
 * only by a successful load, so those links do nothing until then.
 */
package com.belnonex.www.MyAccount.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Dashboard.Fragment.BaseFragment;
import com.belnonex.www.MyAccount.Adapter.ContactPreferenceAdapter;
import com.belnonex.www.MyAccount.Model.ContactPreferenceDetail;
import com.belnonex.www.MyAccount.Model.ContactPreferenceMainModel;
import com.belnonex.www.R;
import com.belnonex.www.Utility.BoldFontButtonText;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactPreferencesFragment extends BaseFragment implements View.OnClickListener {
    ImageView iv_back;
    ConstraintLayout cl_main;
    TextView tv_selectall;
    RecyclerView rv_contentType;
    Checkconnectivity checkconnectivity;
    GlobalClass globalClass;
    LinearLayout ll_privacy,ll_terms;
    /**
     * Starts as an empty list in init. Before any load, select-all loops zero times and save sends
     * "[]".
     */
    ArrayList<ContactPreferenceDetail> al_contact_preference;
    ContactPreferenceAdapter contactPreferenceAdapter;
    BoldFontButtonText btn_save_preferences;
    ContactPreferenceMainModel contactPreferenceMainModel;
    /**
     * Stay empty until a load succeeds; onClick opens a link only when its URL is not empty.
     */
    String privacy_policy_url="",term_condition_url="";
    ScrollView scrollView;

    /**
     * Stores the int in the fragment's arguments under the same fixed key the account screen uses.
     */
    public static ContactPreferencesFragment newInstance(int someInt) {
        Bundle args = new Bundle();
        args.putInt("com.belnonex.www.argsInstance", someInt);
        ContactPreferencesFragment fragment = new ContactPreferencesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_preferences, container, false);
        // init must run before onClickEvents, which sets listeners on the views that init looks
        // up.
        init(view);
        onClickEvents();
        return  view;
    }

    private void onClickEvents() {
        btn_save_preferences.setOnClickListener(this);
        tv_selectall.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ll_privacy.setOnClickListener(this);
        ll_terms.setOnClickListener(this);
    }

    private void init(View view) {
        al_contact_preference = new ArrayList<>();
        globalClass = (GlobalClass) getActivity().getApplicationContext();
        iv_back =  view.findViewById(R.id.iv_back);
        tv_selectall=view.findViewById(R.id.tv_selectall);
        rv_contentType=view.findViewById(R.id.rv_contentType);
        ll_privacy=view.findViewById(R.id.ll_privacy);
        ll_terms=view.findViewById(R.id.ll_terms);
        scrollView=view.findViewById(R.id.scrollView);
        btn_save_preferences=view.findViewById(R.id.btn_save_preferences);
        cl_main=view.findViewById(R.id.cl_main);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        // With nested scrolling off, the list scrolls together with the surrounding ScrollView
        // instead of on its own.
        rv_contentType.setNestedScrollingEnabled(false);
        rv_contentType.setLayoutManager(linearLayoutManager);
        rv_contentType.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preferences are fetched again on every resume. Offline, the content is hidden and
        // the last loaded list stays in the field.
        if (Checkconnectivity.isNetworkOnline(getActivity())) {
            onContactPreferenceApiCall();
        } else {
            scrollView.setVisibility(View.GONE);
            Snackbar snackbar = Snackbar.make(cl_main, getResources().getString(R.string.txt_no_internet), Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
    }

    public void onContactPreferenceApiCall() {
        Call<ContactPreferenceMainModel> contactPreferenceMainModelCall = ServiceGenerator.createService(WebServices.class).
                contactPreferenceApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""),
                        "XMLHttpRequest",
                        GlobalClass.preferences.getString("languagecode", ""),
                        GlobalClass.preferences.getString("customerid", ""));
        contactPreferenceMainModelCall.enqueue(new Callback<ContactPreferenceMainModel>() {
            @Override
            public void onResponse(Call<ContactPreferenceMainModel> call, Response<ContactPreferenceMainModel> response) {
                if ( response.body()!= null) {
                    if (response.body().code == 200) {
                        contactPreferenceMainModel=new ContactPreferenceMainModel();
                        contactPreferenceMainModel=response.body();
                        // The field now refers to the server's list, and select-all and save work
                        // on this list from here on.
                        al_contact_preference=response.body().data.details;
                        privacy_policy_url=response.body().data.privacy_policy_url;
                        term_condition_url=response.body().data.term_condition_url;
                        // A new adapter is built on each successful load, so a reload replaces
                        // whatever the old adapter showed.
                        contactPreferenceAdapter=new ContactPreferenceAdapter(al_contact_preference);
                        rv_contentType.setAdapter(contactPreferenceAdapter);
                        // The content becomes visible only here; every other path hides it.
                        scrollView.setVisibility(View.VISIBLE);
                    } else {
                        scrollView.setVisibility(View.GONE);
                        // A non-200 code hides the content and shows the server's own message.
                        Snackbar snackbar = Snackbar.make(cl_main, response.body().message, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                } else {
                    scrollView.setVisibility(View.GONE);
                    Snackbar snackbar = Snackbar.make(cl_main, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }
            @Override
            public void onFailure(Call<ContactPreferenceMainModel> call, Throwable t) {
                // Without this guard, getResources would throw IllegalStateException when the
                // failure arrives after the fragment has been detached.
                if (!isAdded()) return;
                scrollView.setVisibility(View.GONE);
                Snackbar snackbar = Snackbar.make(cl_main,  getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        });
    }

    /**
     * saveDetailString is the whole list as JSON. Only the code and message of the reply are read:
     * any body shows the server's message, and only a null body or a failure shows the generic
     * error.
     */
    public void onContactSavePreferenceApiCall(String saveDetailString) {
        Call<ContactPreferenceMainModel> contactSavePreferenceMainModelCall = ServiceGenerator.createService(WebServices.class).
                contactSavePreferenceApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""),
                        "XMLHttpRequest",
                        GlobalClass.preferences.getString("languagecode", ""),
                        GlobalClass.preferences.getString("customerid", ""),saveDetailString);
        contactSavePreferenceMainModelCall.enqueue(new Callback<ContactPreferenceMainModel>() {
            @Override
            public void onResponse(Call<ContactPreferenceMainModel> call, Response<ContactPreferenceMainModel> response) {
                if ( response.body()!= null) {
                    if (response.body().code == 200) {
                        Snackbar snackbar = Snackbar.make(cl_main, response.body().message, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    } else {
                        Snackbar snackbar = Snackbar.make(cl_main, response.body().message, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                } else {
                    Snackbar snackbar = Snackbar.make(cl_main, getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }
            @Override
            public void onFailure(Call<ContactPreferenceMainModel> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(cl_main,  getResources().getString(R.string.txt_something_wrong), Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back is handed to the host activity's back handling.
                getActivity().onBackPressed();
                break;
            case R.id.tv_selectall:
                // Sets both email and text on every item. There is no matching action to clear
                // them.
                for(int i=0;i<al_contact_preference.size();i++){
                    al_contact_preference.get(i).email=true;
                    al_contact_preference.get(i).text=true;
                }
                // The adapter only exists once the preferences have been loaded
                if (contactPreferenceAdapter != null) {
                    contactPreferenceAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_save_preferences:
                if (Checkconnectivity.isNetworkOnline(getActivity())) {
                    Gson gson = new Gson();
                    // Serializes the list as it stands, so select-all changes are included even
                    // though they were never saved.
                    String saveDetailString = gson.toJson(al_contact_preference);
                    onContactSavePreferenceApiCall(saveDetailString);
                } else {
                    Snackbar snackbar = Snackbar.make(cl_main, getResources().getString(R.string.txt_no_internet), Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
                break;
            case R.id.ll_privacy:
                if(!privacy_policy_url.equalsIgnoreCase("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The store code comes from the stored language code and falls back to
                    // "english". The terms link below builds its URL the same way.
                    intent.setData(Uri.parse(privacy_policy_url + "?store_code=" + GlobalClass.preferences.getString("languagecode", "english")));
                    startActivity(intent);
                }
                break;
            case R.id.ll_terms:
                if(!term_condition_url.equalsIgnoreCase("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(term_condition_url + "?store_code=" + GlobalClass.preferences.getString("languagecode", "english")));
                    startActivity(intent);
                }
                break;
        }
    }
}
