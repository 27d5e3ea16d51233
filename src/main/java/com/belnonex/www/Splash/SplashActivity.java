/*
 * Shows the splash layout, obtains the notification manager, creates a channel and then routes
 * once after three seconds. It goes to the dashboard when the shared preferences hold a non-empty
 * "apitoken" and to language selection otherwise. Before onCreate, attachBaseContext wraps the
 * base context in the stored "languagecode" locale. On the dashboard path the delayed task also
 * applies a locale and switches Firebase topics through GlobalClass. Both hooks read
 * GlobalClass.preferences, which GlobalClass.onCreate opens, and Android runs that before
 * attaching any activity.
 */
package com.belnonex.www.Splash;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.R;
import com.belnonex.www.SelectLanguage.Activity.SelectLanguageActivity;
import com.belnonex.www.Utility.GlobalClass;

import java.util.Locale;
import java.util.Objects;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before routing, so the splash stays for three seconds unless it is
     * destroyed first.
     */
    private static int SPLASH_TIME_OUT = 3000;
    GlobalClass globalClass;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The cast throws ClassCastException unless GlobalClass is the application class;
        // attachBaseContext has already assigned this field once.
        globalClass = (GlobalClass) getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The manager is stored statically so that createNotificationChannel below can reach
            // it.
            GlobalClass.notificationManager = getSystemService(NotificationManager.class);
        } else {
            GlobalClass.notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // createNotificationChannel checks for O itself, so on N and N_MR1 this call creates
        // nothing; channels only exist from O onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Running this on every launch does not duplicate the channel, because Android keeps
            // one channel per id and only updates its name.
            String channelIdMain = "concierge_main_notifications";
            String channelIdMainName = "ncnGeneral";
            createNotificationChannel(channelIdMain, channelIdMainName);
        }

        // Read now so that the launch intent's extras can be forwarded to the dashboard below.
        Bundle bundle = getIntent().getExtras();

        // The no-argument Handler posts to this thread's looper, so the body runs on the main
        // thread. onDestroy removes the post, so a splash left during the delay opens nothing.
        handler = new Handler();
        handler.postDelayed(() -> {
            if (!Objects.requireNonNull(GlobalClass.preferences.getString("apitoken", "")).equalsIgnoreCase("")) {
                // The stored "languagecode" is compared ignoring case, and any value other than
                // "english" or "arabic" falls back to English. Each branch subscribes to one
                // language topic and unsubscribes from the other.
                if (Objects.requireNonNull(GlobalClass.preferences.getString("languagecode", "")).equalsIgnoreCase("english")) {
                    // The argument is only a fallback, since loadPreference prefers "Language"
                    // from CommonPrefs. With "ar" stored there and "english" stored here, the
                    // locale becomes Arabic while the English topic is subscribed.
                    loadPreference("en");
                    globalClass.subscribeToFirebaseTopics("topic_en", "topic_ar");
                } else if(Objects.requireNonNull(GlobalClass.preferences.getString("languagecode", "")).equalsIgnoreCase("arabic")) {
                    loadPreference("ar");
                    globalClass.subscribeToFirebaseTopics("topic_ar", "topic_en");
                } else {
                    loadPreference("en");
                    globalClass.subscribeToFirebaseTopics("topic_en", "topic_ar");
                }

                Intent intent = new Intent(this, DashboardActivity.class);
                // getExtras returns null when the launch intent carried none, so nothing is copied
                // then.
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                startActivity(intent);
            } else {
                // Extras are not forwarded on this path.
                startActivity(new Intent(this, SelectLanguageActivity.class));
            }
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here.
            finish();
            // Called after startActivity and finish so the fade replaces the default transition.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // The null argument removes every callback and message queued on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reads "Language" from the separate CommonPrefs file, not "languagecode" from
     * GlobalClass.preferences. It then sets the process-wide default locale and this activity's
     * resources to that language.
     */
    private void loadPreference(String defaultLocale) {
        String languageToLoad;
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        languageToLoad = prefs.getString("Language", defaultLocale);
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        // Prints the applied locale's name in that same language, e.g. "English" for "en", because
        // Locale.setDefault above made it the display language.
        Locale locale1 = getResources().getConfiguration().locale;
        String displayName = locale1.getDisplayName();
        System.out.println(displayName);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // This runs before onCreate, so globalClass and the stored language are in place before
        // the first layout is inflated.
        globalClass = (GlobalClass) base.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // wrap maps "english" and "arabic" to "en" and "ar". Below N the base context is kept
            // unchanged, and the locale comes only from loadPreference on the dashboard path.
            super.attachBaseContext(GlobalClass.wrap(base, Objects.requireNonNull(GlobalClass.preferences.getString("languagecode", ""))));
        } else {
            super.attachBaseContext(base);
        }
    }

    /**
     * Builds a default-importance channel with lights and vibration and registers it through the
     * static manager, which onCreate must assign first.
     */
    private void createNotificationChannel(String id, String name){

        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){

            NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.canShowBadge();
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            GlobalClass.notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
