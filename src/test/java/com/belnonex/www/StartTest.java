/*
 * Robolectric tests of how the app starts. With no saved token, the launcher leads to the language
 * screen, whose store buttons are labelled from the store server. With a saved token it leads to
 * the dashboard in the saved language. Tapping a store saves its code and opens sign-in in that
 * store's language. Back pressed during the splash starts nothing, and the store-list error dialog
 * outlives a recreation of its screen. The tests share the app's GlobalClass preferences with the
 * inherited helpers, and the last test stops StoreServer so that the store request fails.
 */
package com.belnonex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.SelectLanguage.Activity.SelectLanguageActivity;
import com.belnonex.www.SignUpFlow.Activity.SignUpFlowActivity;
import com.belnonex.www.Splash.SplashActivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.SingleButtonFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import store.StoreServer;

public class StartTest extends SignInHost {

    @Test
    public void withoutTokenTheAppOpensTheLanguageScreenWithTheServersStores() {
        Activity screen = launchApp();
        assertTrue(screen instanceof SelectLanguageActivity);
        // The button labels are read only after waitForStores, because this test expects them to
        // come from the server's store list rather than from the layout.
        waitForStores(screen);
        assertEquals("English", ((Button) screen.findViewById(R.id.btn_english)).getText().toString());
        // The id btn_urdu is used as it stands; the test expects its button to show the store name
        // in Arabic script.
        assertEquals("عربى", ((Button) screen.findViewById(R.id.btn_urdu)).getText().toString());
    }

    @Test
    public void withSavedTokenTheAppOpensTheDashboardInTheSavedLanguage() throws Exception {
        signIn("test@example.com", "Password123");
        // commit() writes synchronously, so launchApp reads "arabic" straight away.
        GlobalClass.editor.putString("languagecode", "arabic").commit();
        Activity screen = launchApp();
        assertTrue(screen instanceof DashboardActivity);
        // The saved code "arabic" has to end up as the locale language "ar" on the dashboard's own
        // resources.
        assertEquals("ar", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void tappingAStoreSavesItsCodeAndOpensSignInInItsLanguage() {
        Activity screen = launchApp();
        waitForStores(screen);
        screen.findViewById(R.id.btn_urdu).performClick();
        // The code is checked before moving on, so a wrong key or value fails here and not later
        // as a wrong layout direction.
        assertEquals("arabic", GlobalClass.preferences.getString("languagecode", ""));
        Activity signIn = next(screen);
        assertTrue(signIn instanceof SignUpFlowActivity);
        // A right-to-left layout on the next screen shows that the saved language was applied to
        // the activity that the click started.
        assertEquals(View.LAYOUT_DIRECTION_RTL, signIn.getResources().getConfiguration().getLayoutDirection());
    }

    @Test
    public void backDuringTheSplashDelayOpensNothing() {
        // The splash is built here instead of through launchApp, so the test holds its controller
        // and can end it before the delay runs out.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Advances the paused main looper by three seconds, so any delayed start posted by the
        // splash would already have run.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // Both the splash and the application context are checked, because a delayed start could
        // go through either of them.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theStoresErrorSurvivesARotationAndItsButtonStillClosesTheScreen() {
        StoreServer.stop();
        Activity screen = launchApp();
        waitUntil("the error", () -> errors(screen).size() == 1);
        // launchApp returns only the Activity, so the controller that built it is read from the
        // shadow's private field; recreate() then imitates a rotation.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(screen), "controller");
        Activity rotated = controller.recreate().get();
        // Loading must also be over, so the one dialog counted is the settled state of the new
        // instance and not a leftover beside a second one.
        waitUntil("the error again", () -> !loading(rotated) && errors(rotated).size() == 1);
        errors(rotated).get(0).requireDialog().findViewById(R.id.layout_submit).performClick();
        assertTrue(rotated.isFinishing());
    }

    private static List<DialogFragment> errors(Activity screen) {
        // Idling first lets pending fragment transactions commit, so the list reflects what the
        // screen shows now.
        shadowOf(Looper.getMainLooper()).idle();
        // Only SingleButtonFragment instances that currently hold a dialog are counted, so a
        // fragment kept across the recreation without a dialog does not count as an error.
        return ((FragmentActivity) screen).getSupportFragmentManager().getFragments().stream()
                .filter(shown -> shown instanceof SingleButtonFragment && ((DialogFragment) shown).getDialog() != null)
                .map(shown -> (DialogFragment) shown).collect(Collectors.toList());
    }
}
