package com.belnonex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.SelectLanguage.Activity.SelectLanguageActivity;

import org.junit.Test;

public class StartTest extends AppHost {

    @Test
    public void withoutTokenTheAppOpensTheLanguageScreenWithTheServersStores() {
        Activity screen = launchApp();
        assertTrue(screen instanceof SelectLanguageActivity);
        Button english = screen.findViewById(R.id.btn_english);
        waitUntil("stores", () -> english.getText().toString().equals("English"));
        assertEquals("عربى", ((Button) screen.findViewById(R.id.btn_urdu)).getText().toString());
    }

    @Test
    public void withSavedTokenTheAppOpensTheDashboard() throws Exception {
        signIn("test@example.com", "Password123");
        Activity screen = launchApp();
        assertTrue(screen instanceof DashboardActivity);
    }
}
