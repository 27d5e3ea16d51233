/*
 * Lets the user pick a language store on first launch and then moves on to sign-up.
 * attachBaseContext wraps the context with the saved language code before onCreate runs. init then
 * either shows a progress dialog and fetches the store list, or, when offline, shows a dialog
 * whose button closes the screen. The list response names the two buttons. A tap reads the
 * matching store by index, saves its code as languagecode, swaps topic subscriptions and replaces
 * this activity with SignUpFlowActivity, so a tap needs the list to have loaded first.
 */
package com.belnonex.www.SelectLanguage.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belnonex.www.R;
import com.belnonex.www.SelectLanguage.Model.LanguageStore;
import com.belnonex.www.SignUpFlow.Activity.SignUpFlowActivity;
import com.belnonex.www.Utility.Checkconnectivity;
import com.belnonex.www.Utility.DialogInterfaceClick;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.RegularFontButtonText;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.SingleButtonFragment;
import com.belnonex.www.Utility.WebServices;

import java.security.MessageDigest;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectLanguageActivity extends AppCompatActivity implements View.OnClickListener {

    RegularFontButtonText btn_english, btn_urdu;
    ProgressDialogFragment progressDialogFragment;
    Checkconnectivity checkconnectivity;
    /**
     * Holds the last successful store-list response; it stays null until onResponse gets code
     * "200", and onClick indexes into it.
     */
    LanguageStore languageStore;
    GlobalClass globalClass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);

        init();
        onClickEvents();
        // Applies the saved "Language" value from CommonPrefs to the app resources, or "en" when
        // no value is stored.
        loadPreference("en");

    }

    //onGetLanguagePreference
    private String loadPreference(String languageToLoad) {

        // Reads "Language" from the private CommonPrefs file; the argument is used only when that
        // key is absent, e.g. with no stored value, the argument "ar" gives locale "ar". The
        // locale becomes both the JVM default and the resources configuration, and its display
        // name is printed and returned.
        SharedPreferences preferences = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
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

    //onClickEvent
    private void onClickEvents() {

        btn_urdu.setOnClickListener(this);
        btn_english.setOnClickListener(this);

        // Caches the application object, which onClick needs for languageCode and topic
        // subscriptions; attachBaseContext has already set it once.
        globalClass = (GlobalClass) getApplicationContext();

    }

    //onInit
    private void init() {

        btn_english = findViewById(R.id.btn_english);
        btn_urdu = findViewById(R.id.btn_urdu);

        // When online, the progress dialog stays up until the store callback hides it. When
        // offline, no request is made and the dialog's button finishes the activity.
        if (Checkconnectivity.isNetworkOnline(SelectLanguageActivity.this)) {
            showDialog("");
            onLanguageStoreApiCall();
        } else {
            SingleButtonDialog(getResources().getString(R.string.txt_no_internet));
        }

        printhashkey();
    }

    //For hash key
    public void printhashkey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.belnonex.www.debug",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", "key is: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // LanguageStore API
    public void onLanguageStoreApiCall() {

        Call<LanguageStore> call = ServiceGenerator.createService(WebServices.class).languageStoreApi();
        call.enqueue(new Callback<LanguageStore>() {
            @Override
            public void onResponse(Call<LanguageStore> call, Response<LanguageStore> response) {

                // The spinner is dismissed first so that it goes away on every response path,
                // including the error dialogs below.
                hideDialog();
                if (response.body() != null) {

                    // The code arrives as text and is matched against "200"; any other value, or a
                    // null body, shows the error dialog whose button closes the activity.
                    if (response.body().code.equalsIgnoreCase("200")) {
                        languageStore = response.body();
                        // A button whose store is not in the list is hidden, as its tap reads
                        // that store: an empty list hides both, a single store the second.
                        if (languageStore.data.stores.size() != 0) {
                            btn_english.setText(languageStore.data.stores.get(0).name);
                            if (languageStore.data.stores.size() > 1) {
                                btn_urdu.setText(languageStore.data.stores.get(1).name);
                            }
                        }
                        btn_english.setVisibility(languageStore.data.stores.size() > 0 ? View.VISIBLE : View.GONE);
                        btn_urdu.setVisibility(languageStore.data.stores.size() > 1 ? View.VISIBLE : View.GONE);
                        Log.e("LanguageStore", response.body().message);

                    } else {
                        SingleButtonDialog(getResources().getString(R.string.txt_something_wrong));
                    }

                } else {
                    SingleButtonDialog(getResources().getString(R.string.txt_something_wrong));
                }

            }

            @Override
            public void onFailure(Call<LanguageStore> call, Throwable t) {

                // Network or parsing failures hide the spinner and end in the same closing dialog.
                hideDialog();
                SingleButtonDialog(getResources().getString(R.string.txt_something_wrong));

            }
        });

    }

    //switch between click events
    @Override
    public void onClick(View view) {

        // Both cases repeat the same steps for index 0 and index 1. The store's code is saved with
        // commit, which writes synchronously, so it is on disk before SignUpFlowActivity starts.
        // The topic pair is passed in opposite order in the two cases. loadPreference gets "en" or
        // "ar" only as a fallback, so a stored Language value still wins.
        switch (view.getId()) {
            case R.id.btn_english: {
                loadPreference("en");
                globalClass.languageCode = languageStore.data.stores.get(0).code;
                GlobalClass.editor.putString("languagecode", globalClass.languageCode);
                GlobalClass.editor.commit();
                globalClass.subscribeToFirebaseTopics("topic_en", "topic_ar");
                startActivity(new Intent(SelectLanguageActivity.this, SignUpFlowActivity.class));
                // Calling finish after startActivity removes this screen from the back stack, and
                // the fade transition is set right after it.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            }
            case R.id.btn_urdu: {
                loadPreference("ar");
                globalClass.languageCode = languageStore.data.stores.get(1).code;
                GlobalClass.editor.putString("languagecode", globalClass.languageCode);
                GlobalClass.editor.commit();
                globalClass.subscribeToFirebaseTopics("topic_ar", "topic_en");
                startActivity(new Intent(SelectLanguageActivity.this, SignUpFlowActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            }
        }

    }


    private void SingleButtonDialog(String message) {
        // Every dialog from this helper finishes the activity on its button, and because it is
        // non-cancelable, back or outside taps cannot dismiss it.
        SingleButtonFragment singleButtonFragment = new SingleButtonFragment(message, new DialogInterfaceClick() {
            @Override
            public void dialogClick(String strMsg) {
                finish();
            }
        });
        singleButtonFragment.setCancelable(false);
        singleButtonFragment.show(getSupportFragmentManager(), "");
    }


    public void showDialog(String message) {
        // Each call replaces the stored reference, so hideDialog only dismisses the latest dialog;
        // it is shown through the framework fragment manager, not the support one.
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        // Any exception from dismiss is printed and dropped rather than thrown.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void attachBaseContext(Context base) {

        // This runs before onCreate, so globalClass is set here, and GlobalClass.preferences must
        // already be initialized. On API 24 and above, the base context is wrapped with the saved
        // languagecode, which is empty when unset; older versions use the base context unchanged.
        globalClass = (GlobalClass)base.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(GlobalClass.wrap(base,GlobalClass.preferences.getString("languagecode","")));
        }else{
            super.attachBaseContext(base);
        }
    }






}
