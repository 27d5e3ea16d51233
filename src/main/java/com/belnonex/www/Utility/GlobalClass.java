/*
 * Application subclass that holds app-wide state. Its static preferences and editor are opened in
 * onCreate, and SplashActivity sets the static notification manager. Many public mutable fields
 * are shared by the screens that read and write them. It also offers helpers: wrap builds a
 * locale-specific context, loadPreference applies the "Language" stored in CommonPrefs, and
 * subscribeToFirebaseTopics switches push topics. The statics stay null until onCreate runs, which
 * Android does before any activity is attached.
 */
package com.belnonex.www.Utility;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.belnonex.www.Dashboard.Model.Banners;
import com.belnonex.www.Dashboard.Model.Child_category;
import com.belnonex.www.Dashboard.Model.Main_category;
import com.belnonex.www.Dashboard.Model.Subcategories;
import com.belnonex.www.ProductListing.Model.AvailableFilters;
import com.belnonex.www.ProductListing.Model.FilterOptionData;
import com.belnonex.www.ProductListing.Model.SubCategory;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GlobalClass extends Application {
    /**
     * Null until onCreate opens the "allstorepreferences" file.
     */
    public static SharedPreferences preferences;
    /**
     * One editor shared by all callers, so a pending change from one caller is written by
     * whichever caller next calls apply or commit.
     */
    public static SharedPreferences.Editor editor;
    /**
     * Null until SplashActivity.onCreate assigns it.
     */
    public static NotificationManager notificationManager;

    public String productTabId = "";

    public String languageCode = "";
    public String APIToken_value = "";
    public int pagination = 1;
    public String cartItem = "";

    /**
     * Nothing in this class clears these lists, so their contents persist across screens until a
     * caller clears them or the process ends.
     */
    public ArrayList<FilterOptionData> al_options = new ArrayList<>();
    public ArrayList<AvailableFilters> al_available_filters = new ArrayList<>();
    public ArrayList<SubCategory> al_sub_category_filter = new ArrayList<>();
    public String is_show_subcategory = "";
    public String sortBy = "";
    public int spinnerPosition = 0;
    public int selectedTabName = 0;
    public String activity_name = "";
    public String activity_name_listing = "";
    public JSONArray selectedData = new JSONArray();

    public String search_key = "";
    public String featured_key = "";
    public String productList_title = "";
    public double current_latitude = 0.0;
    public double current_longitude = 0.0;

    public String str_type = "";
    public String is_billing = "";
    public String is_shipping = "";
    public String customer_email = "";
    public String billing_name = "";
    public String billing_add = "";
    public String billing_ph = "";
    public String shipping_name = "";
    public String shipping_add = "";
    public String shipping_ph = "";
    public String methodcode = "";
    public String carriedcode = "";
    public String addressId_billing = "";
    public String addressId_shipping = "";
    public String shipping_add_id_address = "";
    public String address_id_address = "";
    public String methodCode = "";
    public String carrierCode = "";
    public String paymentMethod = "";
    public JSONObject jsonObject = new JSONObject();
    public String token = "";

    public String contactUsUrl = "https://store.example/contact/";
    public String aboutUsUrl = "https://store.example/about-magento-demo-store";


    public ArrayList<Main_category> al_main_category = new ArrayList<>();
    public ArrayList<Subcategories> al_sub_category = new ArrayList<>();

    public ArrayList<Banners> al_banner = new ArrayList<>();
    public ArrayList<Child_category> al_child_category = new ArrayList<>();

    public String CategoryId = "-1";

    @Override
    public void onCreate() {
        super.onCreate();
        // The screens' Retry detaches and attaches the fragment in one transaction, which only the former state manager runs.
        FragmentManager.enableNewStateManager(false);

        // This file stores "languagecode" and "apitoken", while loadPreference reads "Language"
        // from a different file, CommonPrefs.
        GlobalClass.preferences = this.getSharedPreferences("allstorepreferences", Context.MODE_PRIVATE);
        GlobalClass.editor = GlobalClass.preferences.edit();

    }

    /**
     * Maps "english" and "arabic", ignoring case, to "en" and "ar" and passes any other value
     * through as a language code, so "fr" stays "fr". A null language throws NullPointerException.
     */
    public static ContextWrapper wrap(Context context, String language) {
        if (language.equalsIgnoreCase("english")) {
            language = "en";
        } else if (language.equalsIgnoreCase("arabic")) {
            language = "ar";
        }

        Configuration config = context.getResources().getConfiguration();
        Locale sysLocale = new Locale(language);
        Context originalContext = context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(sysLocale);
            LocaleList localeList = new LocaleList(sysLocale);
            // LocaleList.setDefault changes the process-wide default, which affects formatting
            // everywhere in the app and not only this context.
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);

            // createConfigurationContext returns a new context whose resources use config, and the
            // passed context keeps its own.
            context = originalContext.createConfigurationContext(config);
        } else {
            // Reached only below N; SplashActivity calls wrap only on N and above.
            config.setLocale(sysLocale);
            context = originalContext.createConfigurationContext(config);
        }
        // Wrapped so that the result can be handed to attachBaseContext.
        return new ContextWrapper(context);
    }

    /**
     * Uses the stored "Language" if there is one, or else defaultLocale. It sets the process
     * default, updates the application's resources and returns the locale's name in its own
     * language. For example, with nothing stored and "en" passed, it returns "English".
     */
    public String loadPreference(String defaultLocale) {
        String languageToLoad;
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        languageToLoad  = prefs.getString("Language", defaultLocale);

        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        Locale locale1 = getResources().getConfiguration().locale;
        String displayName = locale1.getDisplayName();
        System.out.println(displayName);

        return displayName;
    }

    /**
     * The two requests run asynchronously and their outcomes are only logged, with no retry. An
     * empty topic skips its half, so ("topic_en", "") only subscribes.
     */
    public void subscribeToFirebaseTopics(final String topicToSubscribe, final String topicToUnsubscribe) {
        if (!topicToSubscribe.isEmpty()) {
            FirebaseMessaging.getInstance().subscribeToTopic(topicToSubscribe)
                    .addOnCompleteListener(task -> {
                        String msg = "Firebase topic '" + topicToSubscribe + "' subscribed successfully";
                        if (!task.isSuccessful()) {
                            msg = "Firebase topic '" + topicToSubscribe + "' subscription failed";
                        }
                        Log.d("Firebase Topic", topicToSubscribe + ": " + msg);
                    });
        }

        if (!topicToUnsubscribe.isEmpty()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topicToUnsubscribe)
                    .addOnCompleteListener(task -> {
                        String msg = "Firebase topic '" + topicToUnsubscribe + "' unsubscribed successfully";
                        if (!task.isSuccessful()) {
                            msg = "Firebase topic '" + topicToUnsubscribe + "' subscription failed";
                        }
                        Log.d("Firebase Topic", topicToSubscribe + ": " + msg);
                    });
        }
    }
}
