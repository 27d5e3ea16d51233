package com.belnonex.www;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.Utility.ProgressDialogFragment;

/** Reaching the account tab and the screens it pushes, as a customer who signed in earlier. */
public abstract class AccountHost extends AppHost {

    /** Signs in, starts the app (which opens the Dashboard) and taps the account tab. */
    protected DashboardActivity accountTab(String email) throws Exception {
        signIn(email, "Password123");
        return accountTab();
    }

    /** Starts the app with the saved session and taps the account tab. */
    protected DashboardActivity accountTab() {
        Activity screen = launchApp();
        assertTrue(screen instanceof DashboardActivity);
        tap(screen, R.id.bb_menu_account);
        return (DashboardActivity) screen;
    }

    /** Taps a view of the shown fragment and lets the main looper run. */
    protected static void tapShown(DashboardActivity dashboard, int id) {
        tap(shown(dashboard).requireView().findViewById(id));
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The user comes back to a screen that another one covered. */
    protected static void returnTo(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True once the server's log has a line containing the text. */
    protected boolean logged(String text) {
        return logCount(text) > 0;
    }

    /** Waits until the screen's progress dialog is gone, that is until its request has been answered. */
    protected static void waitForDialog(Activity activity) {
        waitUntil("progress dialog to close", () -> !(activity.getFragmentManager().findFragmentByTag("")
                instanceof ProgressDialogFragment));
    }
}
