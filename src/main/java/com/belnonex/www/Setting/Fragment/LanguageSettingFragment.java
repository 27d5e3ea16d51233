/*
 * Lets the user switch between the english and arabic store codes from settings. init ticks the
 * check image for the code saved as languagecode. A tap on a row saves the new code with commit,
 * moves the topic subscription, tells the server through storeChangesApi and sets the window's
 * layout direction. It then rebuilds this fragment's view by detaching and reattaching it, and
 * asks DashboardActivity to refresh its bottom bar. The ll_urdu and iv_urdu views stand for the
 * arabic code.
 */
package com.belnonex.www.Setting.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.LayoutDirection;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.Dashboard.Fragment.BaseFragment;
import com.belnonex.www.R;
import com.belnonex.www.Setting.Model.StoreChangesMainModel;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LanguageSettingFragment extends BaseFragment implements View.OnClickListener {

    public static LanguageSettingFragment newInstance(int instance) {
        Bundle args = new Bundle();
        args.putInt("com.belnonex.www.argsInstance", instance);
        LanguageSettingFragment fragment = new LanguageSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    ConstraintLayout ll_english, ll_urdu;
    GlobalClass globalClass;
    ImageView iv_urdu, iv_english;
    ImageView iv_back;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_language_setting, container, false);
        globalClass = (GlobalClass) getActivity().getApplicationContext();

        init(view);
        clickEvent();

        return view;
    }

    //onClick Event
    private void clickEvent() {
        ll_english.setOnClickListener(this);
        ll_urdu.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    //init
    private void init(View view) {

        ll_english = view.findViewById(R.id.ll_english);
        ll_urdu = view.findViewById(R.id.ll_urdu);

        iv_english = view.findViewById(R.id.iv_english);
        iv_urdu = view.findViewById(R.id.iv_urdu);

        iv_back = view.findViewById(R.id.iv_back);

        // Matching is case-insensitive, so an empty or unknown code ticks neither row; the images
        // are only made visible here, never hidden.
        if (GlobalClass.preferences.getString("languagecode", "").equalsIgnoreCase("english")) {
            iv_english.setVisibility(View.VISIBLE);
        }

        if (GlobalClass.preferences.getString("languagecode", "").equalsIgnoreCase("arabic")) {
            iv_urdu.setVisibility(View.VISIBLE);
        }
    }

    //onClick Event
    @Override
    public void onClick(View view) {

        // The transaction is started for every tap but committed only in the two language cases.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        switch (view.getId()) {

            case R.id.ll_english: {
                iv_english.setVisibility(View.VISIBLE);
                iv_urdu.setVisibility(View.INVISIBLE);
                GlobalClass.editor.putString("languagecode", "english");
                GlobalClass.editor.commit();
                changeFirebaseTopic("english");
                // The code is read back from preferences after the synchronous commit, so this
                // sends "english"; the arabic case likewise sends "arabic".
                onLanguageStoreApiCall(GlobalClass.preferences.getString("languagecode", ""));
                // The layout is set to LTR for english here and to RTL for arabic below, on the
                // decor view, before this fragment's view is rebuilt.
                getActivity().getWindow().getDecorView().setLayoutDirection(LayoutDirection.LTR);
                // Detach and attach recreate this fragment's view, so init runs again and re-reads
                // the saved code.
                fragmentTransaction.detach(this).attach(this).commit();
                DashboardActivity.getInstance().refreshBottomBar();
                break;
            }
            case R.id.ll_urdu: {
                iv_urdu.setVisibility(View.VISIBLE);
                iv_english.setVisibility(View.INVISIBLE);
                GlobalClass.editor.putString("languagecode", "arabic");
                GlobalClass.editor.commit();
                changeFirebaseTopic("arabic");
                onLanguageStoreApiCall(GlobalClass.preferences.getString("languagecode", ""));
                getActivity().getWindow().getDecorView().setLayoutDirection(LayoutDirection.RTL);
                fragmentTransaction.detach(this).attach(this).commit();
                DashboardActivity.getInstance().refreshBottomBar();
                break;
            }
            case R.id.iv_back: {
                getActivity().onBackPressed();
                break;
            }
        }
    }

     //onStoreChanges API is called from here
    public void onLanguageStoreApiCall(String langCode) {

        // Sends the new code with an XMLHttpRequest marker; no state changes on the reply, and a
        // failure is only logged.
        Call<StoreChangesMainModel> mainModelCall = ServiceGenerator.createService(WebServices.class).storeChangesApi(langCode, "XMLHttpRequest");
        mainModelCall.enqueue(new Callback<StoreChangesMainModel>() {
            @Override
            public void onResponse(Call<StoreChangesMainModel> call, Response<StoreChangesMainModel> response) {

                if (response.body() != null) {
                    response.body().code.equalsIgnoreCase("200");
                }

            }

            @Override
            public void onFailure(Call<StoreChangesMainModel> call, Throwable t) {
                Log.i("failure", "onFailure: " + t.getMessage());

            }
        });

    }

    //for change topic
    private void changeFirebaseTopic(String langCode) {

        // Only english and arabic, in any case, change subscriptions; the chosen topic is passed
        // first and the other second.
        if (langCode.equalsIgnoreCase("english")) {
            globalClass.subscribeToFirebaseTopics("topic_en", "topic_ar");
        } else if (langCode.equalsIgnoreCase("arabic")) {
            globalClass.subscribeToFirebaseTopics("topic_ar", "topic_en");
        }

    }


    //onGetLanguagePreference
    private String loadPreference(String languageToLoad) {

        // Same steps as the activity's loadPreference: a stored Language value wins over the
        // argument, the locale becomes the default and the resource configuration, and its display
        // name is returned.
        SharedPreferences preferences = getActivity().getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        String language = preferences.getString("Language", languageToLoad);

        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

        String current = getResources().getConfiguration().locale.getDisplayName();
        System.out.println(current);

        return current;
    }

}
