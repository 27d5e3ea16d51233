/*
 * Robolectric tests of the account tab, which drive the real screens by taps against the store
 * server. They read the server's log to confirm which requests arrived and with what status. They
 * cover the guest prompt, the signed-in menu, and editing and validating profile details. They
 * also cover contact preferences online and offline, the contact link, and log out with and
 * without a reachable server. After each tap the main looper runs; where an answer arrives
 * asynchronously, the test waits on a named condition.
 */
package com.belnonex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.MyAccount.Fragment.AccountFragment;
import com.belnonex.www.MyAccount.Fragment.ContactPreferencesFragment;
import com.belnonex.www.MyAccount.Fragment.MyDetailsFragment;
import com.belnonex.www.SelectLanguage.Activity.SelectLanguageActivity;
import com.belnonex.www.SignUpFlow.Activity.SignUpFlowActivity;
import com.belnonex.www.Utility.GlobalClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import store.StoreServer;

public class AccountTest extends AccountHost {

    @Test
    public void guestSeesTheSignInPromptAndItOpensSignIn() {
        // With no saved session the app opens on language choice. Waiting for the English button's
        // label shows that the store list has arrived before the button is tapped.
        Activity language = launchApp();
        waitUntil("stores", () -> ((Button) language.findViewById(R.id.btn_english)).getText().toString().equals("English"));
        tap(language, R.id.btn_english);
        SignUpFlowActivity signIn = next(language);
        tap(signIn, R.id.cl_skip);
        DashboardActivity dashboard = next(signIn);
        tap(dashboard, R.id.bb_menu_account);

        // A guest gets the sign-in button and no account menu, and that button opens the sign-in
        // flow.
        View view = ((AccountFragment) shown(dashboard)).requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_signin_acc).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.scrollView_myacc).getVisibility());
        tapShown(dashboard, R.id.btn_signin_acc);
        assertTrue(next(dashboard) instanceof SignUpFlowActivity);
    }

    @Test
    public void customerSeesTheMenuWithTheirName() throws Exception {
        DashboardActivity dashboard = accountTab("test@example.com");
        View view = shown(dashboard).requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.scrollView_myacc).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.btn_signin_acc).getVisibility());
        // The header shows the initials and the full name taken from the signed-in profile.
        assertTrue(texts(view).containsAll(List.of("TS", "Test Shopper")));
    }

    /**
     * Opens My details and waits for the email field to fill, which marks the profile answer as
     * applied. Callers may then read any field.
     */
    private MyDetailsFragment openMyDetails(DashboardActivity dashboard) {
        tapShown(dashboard, R.id.ll_mydetail);
        MyDetailsFragment details = (MyDetailsFragment) shown(dashboard);
        EditText email = details.requireView().findViewById(R.id.et_email);
        waitUntil("profile", () -> email.getText().length() > 0);
        return details;
    }

    private static String text(MyDetailsFragment details, int id) {
        return ((EditText) details.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void myDetailsLoadAndAnUpdateIsSavedAndShownAgain() throws Exception {
        DashboardActivity dashboard = accountTab("test@example.com");
        MyDetailsFragment details = openMyDetails(dashboard);
        assertEquals("Test", text(details, R.id.et_first_name));
        // The birth date is shown as day-month-year with dashes, and the email field cannot be
        // edited.
        assertEquals("15-04-1990", text(details, R.id.et_birth));
        assertFalse(details.requireView().findViewById(R.id.et_email).isEnabled());

        ((EditText) details.requireView().findViewById(R.id.et_first_name)).setText("Tessa Mae");
        tapShown(dashboard, R.id.ll_female);
        tapShown(dashboard, R.id.btn_save_changes);
        // The server log line proves the update reached the server and got 200 before the toast is
        // checked.
        waitUntil("update", () -> logged("customer_profile/update -> 200"));
        waitUntil("updated", () -> app.getString(R.string.txt_profile_updated).equals(ShadowToast.getTextOfLatestToast()));

        tapShown(dashboard, R.id.iv_back);
        // Reopening fetches the profile again. The new name and the checked female radio therefore
        // show that the change was stored, not just kept in the form.
        details = openMyDetails(dashboard);
        assertEquals("Tessa Mae", text(details, R.id.et_first_name));
        ImageView female = details.requireView().findViewById(R.id.iv_female);
        assertEquals(R.drawable.radio_circle_checked, shadowOf(female.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withTheServerUnreachableNoUpdateIsClaimedAndLogOutFreesTheScreen() throws Exception {
        DashboardActivity dashboard = accountTab("test@example.com");
        openMyDetails(dashboard);
        // With the server stopped, the save fails at the network. The screen must show the generic
        // error text and never the success toast.
        StoreServer.stop();
        tapShown(dashboard, R.id.btn_save_changes);
        waitUntil("error", () -> texts(dashboard.getWindow().getDecorView()).contains(app.getString(R.string.txt_something_wrong)));
        assertNotEquals(app.getString(R.string.txt_profile_updated), ShadowToast.getTextOfLatestToast());

        tapShown(dashboard, R.id.iv_back);
        tapShown(dashboard, R.id.rl_logout);
        waitUntil("spinner gone", () -> !loading(dashboard));
        // Log out also fails while the server is down, so the saved session must still be there
        // once the spinner is gone.
        assertFalse(GlobalClass.preferences.getAll().isEmpty());
    }

    @Test
    public void myDetailsRefuseAnEmptyNameAndABirthDateUnder18() throws Exception {
        DashboardActivity dashboard = accountTab("test@example.com");
        MyDetailsFragment details = openMyDetails(dashboard);
        ((EditText) details.requireView().findViewById(R.id.et_first_name)).setText("  ");
        tapShown(dashboard, R.id.btn_save_changes);
        assertTrue(texts(dashboard.getWindow().getDecorView()).contains(app.getString(R.string.txt_first_name_blank)));
        assertFalse(logged("customer_profile/update"));

        Calendar day = Calendar.getInstance();
        // Month 0 is January, so each pick is 2 January. Seventeen years back is refused with the
        // toast; thirty years back is accepted without one. With current year Y, the field ends as
        // 02-01-(Y-30), and the latest toast is still the one from the first pick.
        for (int yearsAgo : new int[]{17, 30}) {
            tapShown(dashboard, R.id.ll_date_picker);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(day.get(Calendar.YEAR) - yearsAgo, 0, 2);
            tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        }
        assertEquals("select date 18+", ShadowToast.getTextOfLatestToast());
        assertEquals("02-01-" + (day.get(Calendar.YEAR) - 30), text(details, R.id.et_birth));
    }

    @Test
    public void contactPreferencesLoadChangeSaveAndShowAsSaved() throws Exception {
        DashboardActivity dashboard = accountTab("test@example.com");
        tapShown(dashboard, R.id.ll_contactPreference);
        RecyclerView list = shown(dashboard).requireView().findViewById(R.id.rv_contentType);
        // Once loaded the list holds three preference rows, and row 0 starts with its text channel
        // unselected.
        waitUntil("preferences", () -> count(list) == 3);
        View offers = row(list, 0);
        assertTrue(texts(offers).contains("Offers & Promotions"));
        assertEquals(View.VISIBLE, offers.findViewById(R.id.iv_text_unselected).getVisibility());

        // Selects the text channel of row 0 and saves. After going back and reopening, the fresh
        // load shows it selected, so the server stored the choice.
        tap(offers.findViewById(R.id.rl_text));
        tapShown(dashboard, R.id.btn_save_preferences);
        waitUntil("saved", () -> texts(dashboard.getWindow().getDecorView()).contains("Your preferences have been saved."));

        tapShown(dashboard, R.id.iv_back);
        tapShown(dashboard, R.id.ll_contactPreference);
        assertTrue(shown(dashboard) instanceof ContactPreferencesFragment);
        RecyclerView again = shown(dashboard).requireView().findViewById(R.id.rv_contentType);
        waitUntil("preferences again", () -> count(again) == 3);
        assertEquals(View.VISIBLE, row(again, 0).findViewById(R.id.iv_text_selected).getVisibility());
    }

    @Test
    public void contactPreferencesHiddenOfflineShowOnceBackOnline() throws Exception {
        DashboardActivity dashboard = accountTab("test@example.com");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app's connectivity check report offline, so the screen
        // keeps its form hidden.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tapShown(dashboard, R.id.ll_contactPreference);
        View form = shown(dashboard).requireView().findViewById(R.id.scrollView);
        assertEquals(View.GONE, form.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // After the network is restored and the dashboard comes back, the same form view turns
        // visible once the list loads. The screen therefore recovers without being reopened.
        returnTo(dashboard);
        RecyclerView list = shown(dashboard).requireView().findViewById(R.id.rv_contentType);
        waitUntil("preferences", () -> count(list) == 3);
        assertEquals(View.VISIBLE, form.getVisibility());
    }

    @Test
    public void contactUsOpensItsLinkAndLogOutClearsTheSessionAndReturnsToLanguages() throws Exception {
        DashboardActivity dashboard = accountTab("test@example.com");
        tapShown(dashboard, R.id.ll_helporsupport);
        // The help row starts a view intent for the contact URL with the chosen store code added
        // as a query parameter.
        Intent contact = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals(app.contactUsUrl + "?store_code=english", contact.getDataString());

        tapShown(dashboard, R.id.rl_logout);
        // With the server up, log out gets 200, empties the saved preferences and sends the user
        // back to language choice.
        waitUntil("log out", () -> shadowOf(dashboard).peekNextStartedActivity() != null);
        assertTrue(logged("customer/logout -> 200"));
        assertTrue(GlobalClass.preferences.getAll().isEmpty());
        assertTrue(next(dashboard) instanceof SelectLanguageActivity);
    }
}
