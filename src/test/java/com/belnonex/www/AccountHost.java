package com.belnonex.www;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Dashboard.Activity.DashboardActivity;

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

    /** True once the server's log has a line containing the text. */
    protected boolean logged(String text) {
        return logCount(text) > 0;
    }
}
