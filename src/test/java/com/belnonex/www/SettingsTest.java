/*
 * Exercises the account settings screen reached from the account tab: the notification switch, the
 * terms link, the language and shop choices, and a server that has stopped. openSettings is the
 * shared way in; it waits until the screen has settled and returns the root view shown then, so a
 * test fetches it again each time it reopens the screen.
 */
package com.belnonex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.Setting.Fragment.AccountSettingsFragment;
import com.belnonex.www.Setting.Fragment.ShopSettingFragment;
import com.belnonex.www.Utility.GlobalClass;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import store.StoreServer;

public class SettingsTest extends AccountHost {

    private View openSettings(DashboardActivity dashboard) {
        tapShown(dashboard, R.id.iv_setting);
        assertTrue(shown(dashboard) instanceof AccountSettingsFragment);
        settled(dashboard);
        return shown(dashboard).requireView();
    }

    @Test
    public void notificationsTurnedOffAndOnAreSavedByTheServer() throws Exception {
        DashboardActivity dashboard = accountTab("test@example.com");
        View settings = openSettings(dashboard);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.on_switch).getVisibility());
        // Each pair is the switch to tap and the one that must show after reopening: the first
        // turns notifications off, the second back on.
        int[][] steps = {{R.id.on_switch, R.id.off_switch}, {R.id.off_switch, R.id.on_switch}};
        for (int saves = 1; saves <= steps.length; saves++) {
            int[] step = steps[saves - 1];
            tap(settings.findViewById(step[0]));
            // The lambda needs an effectively final copy; the count of successful saves must reach
            // the pass number, so the second pass waits for two.
            int expected = saves;
            waitUntil("saved", () -> logCount("customer_profile/savenotfication -> 200") == expected);
            // Closing and reopening builds the screen again, so the switch then shown reflects the
            // saved state, not just the tap.
            tapShown(dashboard, R.id.iv_back);
            settings = openSettings(dashboard);
            assertEquals(View.VISIBLE, settings.findViewById(step[1]).getVisibility());
            assertEquals(View.GONE, settings.findViewById(step[0]).getVisibility());
        }
    }

    @Test
    public void termsLinkOpensTheServersPage() throws Exception {
        DashboardActivity dashboard = accountTab("test@example.com");
        openSettings(dashboard);
        tapShown(dashboard, R.id.ll_terms);
        Intent terms = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertTrue(terms.getDataString().endsWith("/pages/terms?store_code=english"));
        // Fetches the linked page over HTTP, checking the server serves it and not only that the
        // link has the right shape.
        HttpURLConnection page = (HttpURLConnection) new URL(terms.getDataString()).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Terms & Conditions</h1>"));
        }
    }

    @Test
    public void switchingToArabicTellsTheServerAndRestartsTheDashboardRightToLeft() throws Exception {
        DashboardActivity dashboard = accountTab("test@example.com");
        View settings = openSettings(dashboard);
        assertEquals("English", ((TextView) settings.findViewById(R.id.tv_language)).getText().toString());
        tapShown(dashboard, R.id.ll_language);
        assertEquals(View.VISIBLE, shown(dashboard).requireView().findViewById(R.id.iv_english).getVisibility());
        // This row picks Arabic, as the saved language code shows; the dashboard then finishes and
        // a new one starts in that locale.
        tapShown(dashboard, R.id.ll_urdu);
        waitUntil("store change", () -> logged("stores/change -> 200 200"));
        assertEquals("arabic", GlobalClass.preferences.getString("languagecode", ""));
        assertTrue(dashboard.isFinishing());

        DashboardActivity arabic = next(dashboard);
        assertEquals("ar", arabic.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        // Category names loaded after the restart must consist only of characters from the Arabic
        // Unicode block U+0600 to U+06FF, or spaces.
        waitUntil("categories in Arabic", () -> !app.al_main_category.isEmpty() && app.al_main_category.get(0).name.matches("[\\u0600-\\u06FF ]+"));
    }

    @Test
    public void shopChoiceIsShownInSettings() throws Exception {
        DashboardActivity dashboard = accountTab("test@example.com");
        openSettings(dashboard);
        tapShown(dashboard, R.id.ll_shop);
        View shop = ((ShopSettingFragment) shown(dashboard)).requireView();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.iv_male).getVisibility());
        tap(shop.findViewById(R.id.ll_kids));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.iv_kids).getVisibility());
        tap(shop.findViewById(R.id.ll_female));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.iv_female).getVisibility());
        // Picking another shop hides the earlier check as INVISIBLE, not GONE, so it keeps its
        // space in the layout.
        assertEquals(View.INVISIBLE, shop.findViewById(R.id.iv_kids).getVisibility());
        tapShown(dashboard, R.id.iv_back);
        // Back on settings, the category row names the chosen shop.
        assertEquals("Women", ((TextView) shown(dashboard).requireView().findViewById(R.id.tv_category)).getText().toString());
    }

    @Test
    public void settingsThatCannotReachTheServerLetGoOfTheScreen() throws Exception {
        // The server stops only after the account tab has settled, so just the settings screen's
        // requests fail, and its final settled wait must still end.
        DashboardActivity dashboard = settled(accountTab("test@example.com"));
        StoreServer.stop();
        tapShown(dashboard, R.id.iv_setting);
        assertTrue(shown(dashboard) instanceof AccountSettingsFragment);
        settled(dashboard);
    }
}
