/*
 * Walks the sign-in screen's forms against the store server: sign-in, account creation, password
 * recovery, skipping as a guest, and the Facebook and Google routes. The private helpers always
 * idle the main looper and then act on the form shown in fl_main, so a click that switches forms
 * is followed before the next field is filled. submit checks a message the screen shows at once,
 * while server refusals are waited for through message; submitted waits for the screen to finish
 * and returns the activity it started. Success is also checked in the server log and in the saved
 * preferences.
 */
package com.belnonex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.SignUpFlow.Activity.SignUpFlowActivity;
import com.belnonex.www.SignUpFlow.Model.SignupModel;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

public class SignInTest extends SignInHost {

    @Test
    public void signInChecksItsFieldsAndTheServerThenOpensTheDashboardWithTheCartCount() throws Exception {
        // A direct API sign-in gives the token, quote and customer id needed to put two of one
        // product in the cart before the app runs, so the badge must later show 2.
        SignupModel session = ServiceGenerator.createService(WebServices.class)
                .loginUserApi("XMLHttpRequest", "english", "test@example.com", "Password123", "android", "").execute().body();
        ServiceGenerator.createService(WebServices.class).addToCartApi("Bearer " + session.data.customer.auth_token, "XMLHttpRequest",
                "english", "MBG-101", "2", session.data.customer.quoteId, session.data.customer.id + "", "").execute();

        SignUpFlowActivity screen = openSignIn();
        // The email is checked before the password, and its format before the password is looked
        // at.
        fill(screen, R.id.et_email, "");
        submit(screen, R.string.txt_email_blank);
        fill(screen, R.id.et_email, "test@example");
        submit(screen, R.string.txt_email_notvalid);
        fill(screen, R.id.et_email, "test@example.com");
        submit(screen, R.string.txt_password_blank);
        fill(screen, R.id.et_password, "wrong-one");
        shown(screen).findViewById(R.id.btn_signin).performClick();
        // The wrong password passes the local checks and is refused by the server, so its message
        // comes later and is waited for.
        waitUntil("the refusal", () -> "Invalid email or password.".equals(message(screen)));

        fill(screen, R.id.et_password, "Password123");
        Activity dashboard = submitted(screen);
        assertTrue(dashboard instanceof DashboardActivity);
        TextView badge = dashboard.findViewById(R.id.tv_cart_total);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        assertEquals("Test", GlobalClass.preferences.getString("firstname", ""));
    }

    @Test
    public void createAccountChecksEachFieldInTurnThenRegisters() {
        SignUpFlowActivity screen = openSignIn();
        shown(screen).findViewById(R.id.tv_createaccount).performClick();
        // Each row is field, value and expected message. Earlier fields stay filled, so each row
        // clears the last error and shows the next: "J" is too short, "Jo-hn" has a non-letter,
        // "Secret12" fails the length check and "Secret123" moves the check on to the mobile
        // number.
        Object[][] steps = {
                {R.id.et_first_name, "", R.string.txt_first_name_blank},
                {R.id.et_first_name, "J", R.string.txt_first_name_min_character},
                {R.id.et_first_name, "Jo-hn", R.string.txt_accept_alphabet},
                {R.id.et_first_name, "John", R.string.txt_last_name_blank},
                {R.id.et_last_name, "D", R.string.txt_last_name_min_character},
                {R.id.et_last_name, "Doe", R.string.txt_email_blank},
                {R.id.et_email, "test@example.com", R.string.txt_password_blank},
                {R.id.et_password, "Secret12", R.string.txt_password_lenght},
                {R.id.et_password, "Secret123", R.string.txt_mobile_number_blank},
                {R.id.et_mobile_number, "abcdefghij", R.string.txt_accept_number},
        };
        for (Object[] step : steps) {
            fill(screen, (int) step[0], (String) step[1]);
            submit(screen, (int) step[2]);
        }
        // A nine-digit number is refused with a message given as literal text, not as a string
        // resource.
        fill(screen, R.id.et_mobile_number, "555123456");
        shown(screen).findViewById(R.id.btn_signin).performClick();
        assertEquals("Please enter min 8 digit number", message(screen));

        fill(screen, R.id.et_mobile_number, "5551234567");
        // A gender is picked before the form goes to the server.
        shown(screen).findViewById(R.id.ll_male).performClick();
        shown(screen).findViewById(R.id.btn_signin).performClick();
        // The server refuses an email already registered; changing only the email lets the same
        // form register.
        waitUntil("the refusal", () -> "A customer with the same email address already exists.".equals(message(screen)));

        fill(screen, R.id.et_email, "john@example.com");
        assertTrue(submitted(screen) instanceof DashboardActivity);
        // The server logs the new customer's numeric id and email.
        assertTrue(logged(line -> line.matches("Customer \\d+ registered: john@example.com")));
        assertEquals("John", GlobalClass.preferences.getString("firstname", ""));
    }

    @Test
    public void recoverPasswordSendsANewPasswordThatSignsIn() {
        SignUpFlowActivity screen = openSignIn();
        shown(screen).findViewById(R.id.tv_recover_password).performClick();
        shown(screen).findViewById(R.id.btn_reset_link).performClick();
        assertEquals(screen.getString(R.string.txt_email_blank), message(screen));
        fill(screen, R.id.et_email, "test@example.com");
        shown(screen).findViewById(R.id.btn_reset_link).performClick();
        waitUntil("the answer", () -> "A new password has been sent to test@example.com.".equals(message(screen)));
        String sent;
        synchronized (serverLog) {
            // The temporary password is the last word of the log line: the greedy pattern removes
            // everything up to the final space, so "... temporary password abc" leaves "abc".
            sent = serverLog.stream().filter(line -> line.startsWith("Password reset for test@example.com: temporary password "))
                    .findFirst().get().replaceAll(".* ", "");
        }

        // Signing in with the sent password proves the reset took effect.
        fill(screen, R.id.et_email, "test@example.com");
        fill(screen, R.id.et_password, sent);
        assertTrue(submitted(screen) instanceof DashboardActivity);
    }

    @Test
    public void skipOpensTheDashboardAsAGuestAndAGuestWhoSignsInReturnsToIt() {
        SignUpFlowActivity screen = openSignIn();
        shown(screen).findViewById(R.id.cl_skip).performClick();
        assertTrue(next(screen) instanceof DashboardActivity);
        // Skipping saves the guest token as the API token.
        assertEquals("YOUR_GUEST_API_TOKEN", GlobalClass.preferences.getString("apitoken", ""));

        // A second sign-in screen is built directly, with no screen starting it; on success it
        // finishes without starting another, and a customer token replaces the guest one.
        SignUpFlowActivity again = Robolectric.buildActivity(SignUpFlowActivity.class).setup().get();
        fill(again, R.id.et_email, "test@example.com");
        fill(again, R.id.et_password, "Password123");
        shown(again).findViewById(R.id.btn_signin).performClick();
        waitUntil("sign-in", again::isFinishing);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(GlobalClass.preferences.getString("apitoken", "").equals("YOUR_GUEST_API_TOKEN"));
    }

    @Test
    public void facebookStartsItsLoginAndItsProfileRegistersTheCustomer() throws Exception {
        SignUpFlowActivity screen = openSignIn();
        shown(screen).findViewById(R.id.ll_facebook).performClick();
        assertEquals(FacebookActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Facebook's Graph API can't be reached here: its answer is handed to the screen's handler.
        Method result = SignUpFlowActivity.class.getDeclaredMethod("facebookSignUpResult", JSONObject.class);
        // setAccessible lets the reflective call reach the handler whatever its declared access.
        result.setAccessible(true);
        result.invoke(screen, new JSONObject().put("first_name", "Faye").put("last_name", "Book").put("email", "faye@example.com").put("id", "10001"));
        // The server then registers the profile's email, marking it as coming from facebook in its
        // log.
        waitUntil("sign-in", screen::isFinishing);
        assertTrue(next(screen) instanceof DashboardActivity);
        assertTrue(logged(line -> line.endsWith("registered: faye@example.com (facebook)")));
    }

    @Test
    public void googleSignInNeedsPlayServicesAndItsAnswerRegistersTheCustomer() throws Exception {
        SignUpFlowActivity screen = openSignIn();
        shown(screen).findViewById(R.id.ll_google).performClick();
        // Without Play services the client can't connect: the screen shows Google's own notice and no sign-in starts.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0).contains("Google Play services"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // An account with id, email and names is built from JSON and delivered as an activity
        // result under the extra googleSignInAccount, with request code 0 and RESULT_OK.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", "20002").put("email", "gail@example.com")
                .put("givenName", "Gail").put("familyName", "Google").put("expirationTime", "4102444800")
                .put("grantedScopes", new org.json.JSONArray().put("email").put("profile")).put("obfuscatedIdentifier", "g").toString());
        shadowOf(screen).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        waitUntil("sign-in", screen::isFinishing);
        assertTrue(next(screen) instanceof DashboardActivity);
        assertTrue(logged(line -> line.endsWith("registered: gail@example.com (google)")));
    }

    /** The view of the form the sign-up screen shows now. */
    private static View shown(SignUpFlowActivity screen) {
        // Idling first runs pending fragment transactions, so the fragment found is the form a
        // click just switched to.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.fl_main).getView();
    }

    private static void fill(SignUpFlowActivity screen, int field, String text) {
        ((EditText) shown(screen).findViewById(field)).setText(text);
    }

    /**
     * Only for messages shown without a server answer; message idles a second and reads the last
     * visible snackbar.
     */
    private static void submit(SignUpFlowActivity screen, int expected) {
        shown(screen).findViewById(R.id.btn_signin).performClick();
        assertEquals(screen.getString(expected), message(screen));
    }

    /** Submits the form and returns the screen the accepted answer opens. */
    private Activity submitted(SignUpFlowActivity screen) {
        shown(screen).findViewById(R.id.btn_signin).performClick();
        // An accepted answer finishes the screen; next then returns the activity it started.
        waitUntil("the answer", screen::isFinishing);
        return next(screen);
    }
}
