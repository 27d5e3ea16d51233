/*
 * Robolectric tests of the dashboard's wishlist tab against the local StoreServer. A signed-in
 * customer sees the wished products with prices and offer prices, refreshes, removes one from its
 * row and opens another's detail. A guest gets a sign-in prompt and no listing request, and a load
 * failure that arrives after the dashboard is destroyed must not break the app. The wish helper
 * adds items through the app's own WebServices interface with the saved token, customer id and
 * quote id, so the screen has to find items it did not add itself.
 */
package com.belnonex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnonex.www.ProductDetail.Fragment.ProductDetailFragment;
import com.belnonex.www.SignUpFlow.Activity.SignUpFlowActivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.belnonex.www.Wishlist.Fragment.MyWishlistFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import store.StoreServer;

public class WishlistTest extends ProductsHost {

    @Test
    public void theWishlistTabListsRefreshesRemovesAndOpensProducts() throws Exception {
        signIn("test@example.com", "Password123");
        // Two products are wished before launch, so the first listing already holds both.
        wish("1005");
        wish("1002");
        Activity dashboard = launchApp();
        dashboard.findViewById(R.id.bb_menu_whishlist).performClick();
        MyWishlistFragment wishlist = (MyWishlistFragment) shown(dashboard);
        RecyclerView rows = wishlist.getView().findViewById(R.id.rv_wishlist_items);
        waitUntil("the wishlist", () -> rows.getAdapter().getItemCount() == 2);
        // Rows follow the order the server lists them in, with names and prices read from each
        // row's own views.
        assertEquals(List.of("Slim Fit Jeans", "Striped Polo Shirt"), column(rows, R.id.tv_item_desc));
        assertEquals(List.of("180.00", "95.00"), column(rows, R.id.tv_price));
        // Only the first row carries a second price, which the reuse check below relies on.
        assertEquals("220.00", column(rows, R.id.tv_dis_price).get(0));
        // The view that rebound returns must show no offer block and an empty second price, the
        // state of the row without an offer, so values from an earlier binding may not stay
        // behind.
        View reused = rebound(rows, 0, 1);
        assertEquals(View.GONE, reused.findViewById(R.id.ll_offer).getVisibility());
        assertEquals("", ((android.widget.TextView) reused.findViewById(R.id.tv_dis_price)).getText().toString());

        // a product wished elsewhere shows after pulling to refresh (the layout calls the fragment)
        wish("1011");
        SwipeRefreshLayout swipe = wishlist.getView().findViewById(R.id.swipe_container);
        // The test sets the refreshing flag as a pull would and then calls onRefresh directly; the
        // later assertion shows that the fragment clears it once the load ends.
        swipe.setRefreshing(true);
        wishlist.onRefresh();
        waitUntil("the refreshed wishlist", () -> rows.getAdapter().getItemCount() == 3);
        assertFalse(swipe.isRefreshing());

        item(rows, 0).findViewById(R.id.iv_like).performClick();
        // The row goes at once, with no wait, so the adapter drops it before the server answers.
        assertEquals(List.of("Striped Polo Shirt", "Floral Midi Dress"), column(rows, R.id.tv_item_desc));
        // Waits for four successful wishlist/manage log lines before asking the server what it
        // holds.
        waitUntil("wishlist/manage", () -> logCount("wishlist/manage -> 200 200") == 4);
        // The server's own list confirms that the removal reached the server and not just the
        // adapter.
        assertEquals(List.of("MTS-102", "WDR-101"), wishedSkus());

        // After the removal, row 1 is "Floral Midi Dress", so its image must open that product's
        // detail.
        item(rows, 1).findViewById(R.id.iv_item).performClick();
        ProductDetailFragment detail = (ProductDetailFragment) shown(dashboard);
        waitUntil("the product", () -> detail.tv_desc.getText().toString().equals("Floral Midi Dress"));
    }

    @Test
    public void aGuestIsAskedToSignIn() {
        // A guest is a placeholder token with an empty customer id.
        GlobalClass.editor.putString("apitoken", "YOUR_GUEST_API_TOKEN").putString("customerid", "")
                .putString("languagecode", "english").commit();
        Activity dashboard = launchApp();
        dashboard.findViewById(R.id.bb_menu_whishlist).performClick();
        View wishlist = shown(dashboard).getView();
        assertEquals(View.VISIBLE, wishlist.findViewById(R.id.no_wishlist_layout).getVisibility());
        assertEquals(View.VISIBLE, wishlist.findViewById(R.id.tv_signin_desc).getVisibility());
        assertEquals(View.GONE, wishlist.findViewById(R.id.swipe_container).getVisibility());
        // A zero count shows that the tab decides it is a guest without sending a listing request.
        assertEquals(0, logCount("wishlist/listing"));
        wishlist.findViewById(R.id.btn_signin).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SignUpFlowActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aWishlistThatCannotLoadAfterItsScreenIsGoneKeepsTheApp() throws Exception {
        signIn("test@example.com", "Password123");
        // The server is stopped only after the dashboard settles, so the request that fails is the
        // wishlist's.
        Activity dashboard = settled(launchApp());
        StoreServer.stop();
        dashboard.findViewById(R.id.bb_menu_whishlist).performClick();
        // the user turns to another app and the system ends the screen before the failure comes
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(dashboard), "controller");
        controller.pause().stop().destroy();
        // The real-time sleep lets the failing call return off the main thread; idling then
        // delivers its callback to the destroyed screen, and the test passes if that throws
        // nothing.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.isDestroyed());
    }

    /** Adds a product to the signed-in customer's wishlist on the server, as another device would. */
    private static void wish(String productId) throws Exception {
        // execute() runs synchronously, so the product is on the server before the next step of
        // the test.
        ServiceGenerator.createService(WebServices.class).addWishListApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""),
                "XMLHttpRequest", "english", GlobalClass.preferences.getString("customerid", ""), productId, "1",
                GlobalClass.preferences.getString("quoteid", "")).execute();
    }
}
