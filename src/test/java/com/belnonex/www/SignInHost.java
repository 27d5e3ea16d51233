package com.belnonex.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnonex.www.SignUpFlow.Activity.SignUpFlowActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/** Reaches the sign-in screen as a first-time user does and reads the messages it shows. */
public abstract class SignInHost extends AppHost {

    /** Launches the app, picks the first store on the language screen and returns the sign-in screen. */
    protected SignUpFlowActivity openSignIn() {
        Activity languages = launchApp();
        waitForStores(languages);
        languages.findViewById(R.id.btn_english).performClick();
        return next(languages);
    }

    /** Waits until the language screen has the server's stores and has closed its progress dialog. */
    protected void waitForStores(Activity languages) {
        waitUntil("stores", () -> !loading(languages)
                && logged(line -> line.startsWith("GET /rest/V1/stores -> 200")));
    }

    /** Whether the store server has logged a line that passes the test. */
    protected boolean logged(Predicate<String> test) {
        synchronized (serverLog) {
            return serverLog.stream().anyMatch(test);
        }
    }

    /** The text of the snackbar the screen shows last, after letting earlier ones go. */
    protected static String message(Activity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        TextView[] last = new TextView[1];
        find(screen.getWindow().getDecorView(), last);
        return last[0] == null ? null : last[0].getText().toString();
    }

    private static void find(View view, TextView[] last) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text && view.isShown()) last[0] = (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), last);
        }
    }
}
