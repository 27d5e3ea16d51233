package com.belnonex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.SelectLanguage.Activity.SelectLanguageActivity;
import com.belnonex.www.SignUpFlow.Activity.SignUpFlowActivity;
import com.belnonex.www.Utility.GlobalClass;

import org.junit.Test;

public class StartTest extends SignInHost {

    @Test
    public void withoutTokenTheAppOpensTheLanguageScreenWithTheServersStores() {
        Activity screen = launchApp();
        assertTrue(screen instanceof SelectLanguageActivity);
        waitForStores(screen);
        assertEquals("English", ((Button) screen.findViewById(R.id.btn_english)).getText().toString());
        assertEquals("عربى", ((Button) screen.findViewById(R.id.btn_urdu)).getText().toString());
    }

    @Test
    public void withSavedTokenTheAppOpensTheDashboardInTheSavedLanguage() throws Exception {
        signIn("test@example.com", "Password123");
        GlobalClass.editor.putString("languagecode", "arabic").commit();
        Activity screen = launchApp();
        assertTrue(screen instanceof DashboardActivity);
        assertEquals("ar", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void tappingAStoreSavesItsCodeAndOpensSignInInItsLanguage() {
        Activity screen = launchApp();
        waitForStores(screen);
        screen.findViewById(R.id.btn_urdu).performClick();
        assertEquals("arabic", GlobalClass.preferences.getString("languagecode", ""));
        Activity signIn = next(screen);
        assertTrue(signIn instanceof SignUpFlowActivity);
        assertEquals(View.LAYOUT_DIRECTION_RTL, signIn.getResources().getConfiguration().getLayoutDirection());
    }
}
