/*
 * Robolectric tests of push messaging. They create the CloudMessage service directly and give it a
 * new token or RemoteMessage bundles built from "gcm.n." keys. Results are checked in the stored
 * preferences, in logged lines, in the shadowed NotificationManager, and in the dashboard opened
 * from a tray tap's extras. Sign-in steps come from SignInHost.
 */
package com.belnonex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.Dashboard.Fragment.CategoriesFragment;
import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;
import com.belnonex.www.SignUpFlow.Activity.SignUpFlowActivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.services.CloudMessage;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends SignInHost {

    @Test
    public void aNewTokenIsStoredAndSentWithSignInAndToThePushTokenEndpoint() {
        // setupService creates the service outside any real push delivery, and the new token is
        // stored under firebase_token.
        Robolectric.setupService(CloudMessage.class).onNewToken("push-token-1");
        assertEquals("push-token-1", GlobalClass.preferences.getString("firebase_token", ""));

        SignUpFlowActivity screen = openSignIn();
        ((EditText) screen.findViewById(R.id.et_email)).setText("test@example.com");
        ((EditText) screen.findViewById(R.id.et_password)).setText("Password123");
        screen.findViewById(R.id.btn_signin).performClick();
        waitUntil("sign-in", screen::isFinishing);
        assertTrue(next(screen) instanceof DashboardActivity);
        String id = GlobalClass.preferences.getString("customerid", "");
        // The device-token line is checked without waiting, so it must already be logged when
        // sign-in finishes. The call to the push-token endpoint comes later, hence the wait.
        assertTrue(logged(line -> line.equals("Device token of customer " + id + ": push-token-1")));
        waitUntil("the push token", () -> logged(line -> line.equals("Push token of customer " + id + ": push-token-1")));
    }

    @Test
    public void aMessageShowsANotificationWhoseTapOpensItsOwnProduct() throws Exception {
        signIn("test@example.com", "Password123");
        launchApp();
        // Two messages are sent to check that a notification's tap target belongs to that message.
        receive("Back in stock", "The canvas backpack is back.", "MBG-101");
        receive("Price drop", "The leather laptop bag is on sale.", "MBG-102");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both messages use notification id 9, so the second one, "Price drop", replaced the
        // first.
        Notification shown = shadowOf(manager).getNotification(9);
        assertEquals("Price drop", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The leather laptop bag is on sale.", shown.extras.getString(Notification.EXTRA_TEXT));

        // Sending the content intent records an activity start; that intent is taken and used to
        // build a fresh dashboard, as a tray tap would.
        shown.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, tap).setup().get();
        // Seeing the bag's name shows that the tap opened MBG-102, not the earlier MBG-101.
        waitUntil("the product", () -> texts(dashboard.getWindow().getDecorView()).contains("Leather Laptop Bag"));
    }

    @Test
    public void aTrayTapWithACategoryOpensThatCategorysListing() throws Exception {
        signIn("test@example.com", "Password123");
        Bundle tap = new Bundle();
        // Redirect "2" with category "30" asks for that category's listing, whose "id" argument is
        // then checked.
        tap.putString("redirect", "2");
        tap.putString("category", "30");
        Activity dashboard = launchApp(tap);
        waitUntil("the listing", () -> shown(dashboard) instanceof ProductListingFragment
                && texts(dashboard.getWindow().getDecorView()).contains("Canvas Backpack"));
        assertEquals("30", shown(dashboard).getArguments().getString("id"));
    }

    @Test
    public void aPushWithoutANotificationPartOrWithoutItsKeysLeavesTheServiceRunning() {
        launchApp();
        // Without "gcm.n." keys the RemoteMessage has no notification part, and no notification
        // may be shown.
        Bundle dataOnly = new Bundle();
        dataOnly.putString("from", "/topics/topic_en");
        dataOnly.putString("redirect", "1");
        dataOnly.putString("product", "MBG-101");
        dataOnly.putString("category", "0");
        Robolectric.setupService(CloudMessage.class).onMessageReceived(new RemoteMessage(dataOnly));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(9));

        // This message has a notification part but no redirect or product key and a non-numeric
        // category. It must still show its notification and not stop the service.
        Bundle noKeys = new Bundle();
        noKeys.putString("from", "/topics/topic_en");
        noKeys.putString("gcm.n.e", "1");
        noKeys.putString("gcm.n.title", "Weekend sale");
        noKeys.putString("gcm.n.body", "Everything is 20% off.");
        noKeys.putString("category", "all");
        Robolectric.setupService(CloudMessage.class).onMessageReceived(new RemoteMessage(noKeys));
        assertEquals("Weekend sale", shadowOf(manager).getNotification(9).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aTrayTapWithoutARedirectOpensHomeAndTheCategoriesTab() throws Exception {
        signIn("test@example.com", "Password123");
        Bundle tap = new Bundle();
        tap.putString("product", "MBG-101");
        // A tap bundle with a product but no redirect opens the home fragment, not a product.
        DashboardActivity dashboard = (DashboardActivity) launchApp(tap);
        assertTrue(shown(dashboard) instanceof DashboardFragment);
        // The main categories must be loaded before the categories tab is tapped.
        waitUntil("categories", () -> !app.al_main_category.isEmpty());
        dashboard.findViewById(R.id.bb_menu_categories).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(dashboard) instanceof CategoriesFragment);
    }

    /**
     * Builds a message with a notification part that redirects to one product (redirect "1",
     * category "0") and delivers it to a new service instance.
     */
    private void receive(String title, String body, String product) {
        Bundle message = new Bundle();
        message.putString("from", "/topics/topic_en");
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", title);
        message.putString("gcm.n.body", body);
        message.putString("redirect", "1");
        message.putString("product", product);
        message.putString("category", "0");
        Robolectric.setupService(CloudMessage.class).onMessageReceived(new RemoteMessage(message));
    }
}
