package com.belnonex.www;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.ProductListing.Adapter.ProductListTabAdapter;
import com.belnonex.www.Splash.SplashActivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ProgressDialogFragment;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import store.StoreServer;

/**
 * The host's part that Robolectric leaves out: the store server's stand-in on a free loopback port, the app pointed at
 * it, and the content providers a device creates at process start. Tests then run the app from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected GlobalClass app;
    protected final List<String> serverLog = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        StoreServer.printLog = line -> {
            synchronized (serverLog) {
                serverLog.add(line);
            }
        };
        int port = StoreServer.start(0);
        ServiceGenerator.API_BASE_URL = "http://127.0.0.1:" + port + "/rest/V1/";
        app = (GlobalClass) RuntimeEnvironment.getApplication();
        // A new process starts with no snackbar queued, no home fragment and no listing tab chosen;
        // the test JVM keeps the last test's ones in these statics.
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        DashboardFragment.instance = null;
        ProductListTabAdapter.isSelected = null;
        if (FirebaseApp.getApps(app).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.belnonex.www.firebaseinitprovider");
        }
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.belnonex.www.FacebookInitProvider");
    }

    @After
    public void stopHost() {
        StoreServer.stop();
    }

    /** Runs the main looper (Retrofit answers arrive there) until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Launches the app as the launcher does and lets the splash delay pass; returns the screen it opens. */
    protected Activity launchApp() {
        return launchApp(null);
    }

    /** Launches the app with the extras a tapped notification brings, as the launcher does. */
    protected Activity launchApp(Bundle extras) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        if (extras != null) launch.putExtras(extras);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return next(splash);
    }

    /** Opens the activity that the given one started, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) fail("no activity started from " + from.getClass().getSimpleName());
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Saves a customer's session as the sign-in screen does after customer/login. */
    protected void signIn(String email, String password) throws Exception {
        com.belnonex.www.SignUpFlow.Model.SignupModel body = ServiceGenerator.createService(WebServices.class)
                .loginUserApi("XMLHttpRequest", "english", email, password, "android", "").execute().body();
        GlobalClass.editor.putString("apitoken", body.data.customer.auth_token + "")
                .putString("customerid", body.data.customer.id + "")
                .putString("quoteid", body.data.customer.quoteId + "")
                .putString("itemtotal", body.data.customer.itemTotals + "")
                .putString("firstname", body.data.customer.firstname)
                .putString("lastname", body.data.customer.lastname)
                .putString("email", body.data.customer.email)
                .putString("languagecode", "english").commit();
    }

    /** Whether the screen shows the app's loading spinner, which is modal: a request is on its way. */
    protected static boolean loading(Activity activity) {
        return activity.getFragmentManager().getFragments().stream().anyMatch(shown -> shown instanceof ProgressDialogFragment);
    }

    /** Waits until the screen's spinner is gone, that is until its request has been answered. */
    protected static <T extends Activity> T settled(T activity) {
        waitUntil("answer on " + activity.getClass().getSimpleName(), () -> !loading(activity));
        return activity;
    }

    /** The user comes back to a screen another one covered: it pauses and resumes, with its fragments. */
    protected static void returnTo(Activity activity) {
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        controller.pause().resume().postResume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment on top of the dashboard's shown tab. */
    protected static Fragment shown(Activity dashboard) {
        return ((FragmentActivity) dashboard).getSupportFragmentManager().findFragmentById(R.id.fl_main);
    }

    /** The row at a position of a list, after the list is laid out as on a phone screen. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** How many lines of the store server's log contain the text, e.g. "cart/add -> 200 200". */
    protected long logCount(String text) {
        synchronized (serverLog) {
            return serverLog.stream().filter(line -> line.contains(text)).count();
        }
    }

    /** The visible texts of a screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
