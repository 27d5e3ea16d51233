/*
 * Tests the customer's order history. placeOrder creates an order straight through the app's
 * service interface, so each test starts with one pending cash-on-delivery order. The tests then
 * check that order in the account tab's My orders list and its detail, in the standalone order
 * activities, and when the orders answer arrives while the app is stopped. Sign-in must come
 * first, because placeOrder reads the token, quote id and customer id from preferences.
 */
package com.belnonex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.MyAccount.Activity.MyOrderDetailActivity;
import com.belnonex.www.MyAccount.Activity.MyorderActivity;
import com.belnonex.www.MyAccount.Fragment.MyOrderDetailFragment;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import store.StoreServer;

public class OrdersTest extends AccountHost {

    /** Places a cash order for a watch to the customer's saved address, as checkout does through the app's services. */
    private String placeOrder() throws Exception {
        WebServices api = ServiceGenerator.createService(WebServices.class);
        String token = "Bearer " + GlobalClass.preferences.getString("apitoken", "");
        String quote = GlobalClass.preferences.getString("quoteid", "");
        String customer = GlobalClass.preferences.getString("customerid", "");
        // These calls follow checkout's order on one quote: the watch goes into the cart, then
        // shipping and payment are set, then the quote becomes an order.
        api.addToCartApi(token, "XMLHttpRequest", "english", "MWT-101", "1", quote, customer, "").execute();
        // Saved address id 1 is used for both address arguments, with standard flat-rate shipping
        // and cash on delivery; the detail later shows that address as "Tower 5", Qatar.
        api.setShipping(token, "XMLHttpRequest", "english", quote, "addressId:1", customer, "addressId:1",
                "standard", "flatrate", "cashondelivery", "").execute();
        // Returns the order number the server gives, which the list and the detail are matched
        // against.
        return api.placeOrderApi(token, "XMLHttpRequest", "english", quote, "cashondelivery", "test@example.com", customer)
                .execute().body().data.orderId;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void myOrdersListAndAnOrdersDetailWithTimelineItemsAndTotals() throws Exception {
        signIn("test@example.com", "Password123");
        String orderNo = placeOrder();
        DashboardActivity dashboard = accountTab();
        // On the account screen the ll_cart row is the one that opens My orders, whose list is
        // rv_myorders.
        tapShown(dashboard, R.id.ll_cart);
        RecyclerView orders = shown(dashboard).requireView().findViewById(R.id.rv_myorders);
        waitUntil("orders", () -> count(orders) == 1);
        // The summary shows the order's piece count, so one watch reads "1 items".
        assertEquals("1 items", text(shown(dashboard).requireView(), R.id.tv_total_items));
        View order = row(orders, 0);
        assertTrue(texts(order).containsAll(List.of(orderNo, "Pending")));

        tap(order.findViewById(R.id.cl_my_order));
        MyOrderDetailFragment detail = (MyOrderDetailFragment) shown(dashboard);
        View screen = detail.requireView();
        waitUntil("order detail", () -> text(screen, R.id.tv_order_no).equals(orderNo));
        assertEquals("Pending", text(screen, R.id.tv_order_status));
        assertEquals("1", text(screen, R.id.tv_count));
        assertEquals("Tower 5", text(screen, R.id.tv_address));
        assertEquals("Qatar", text(screen, R.id.tv_country));
        assertEquals("Standard Delivery", text(screen, R.id.tv_del_method));
        assertTrue(texts(row(screen.findViewById(R.id.rv_order_detail), 0)).containsAll(List.of("Steel Chronograph Watch", "QAR 750.00")));
        RecyclerView totals = screen.findViewById(R.id.rv_total);
        // Three total rows; the third and last carries Grand Total, equal to the single watch's
        // QAR 750.00.
        assertEquals(3, count(totals));
        assertTrue(texts(row(totals, 2)).containsAll(List.of("Grand Total", "QAR 750.00")));
        RecyclerView timeline = screen.findViewById(R.id.rv_status);
        assertEquals(View.VISIBLE, timeline.getVisibility());
        // A new order's timeline has one step, "Order Placed".
        assertEquals(1, count(timeline));
        assertTrue(texts(row(timeline, 0)).contains("Order Placed"));
    }

    @Test
    public void orderActivitiesOpenWithTheirLayouts() throws Exception {
        signIn("test@example.com", "Password123");
        String orderNo = placeOrder();
        // setup() creates, starts and resumes the activity, so the list starts loading at once.
        MyorderActivity list = Robolectric.buildActivity(MyorderActivity.class).setup().get();
        RecyclerView orders = list.findViewById(R.id.rv_myorders);
        waitUntil("orders", () -> count(orders) == 1);

        // Both extras carry the order number; 999999 below names no order, and that screen must
        // show the generic error text.
        Intent open = new Intent(app, MyOrderDetailActivity.class).putExtra("orderid", orderNo).putExtra("orderno", orderNo);
        MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, open).setup().get();
        waitUntil("order detail", () -> text(detail.getWindow().getDecorView(), R.id.tv_order_no).equals(orderNo));
        assertEquals(1, count(detail.findViewById(R.id.rv_order_detail)));

        Intent unknown = new Intent(app, MyOrderDetailActivity.class).putExtra("orderid", "999999").putExtra("orderno", "999999");
        MyOrderDetailActivity missing = Robolectric.buildActivity(MyOrderDetailActivity.class, unknown).setup().get();
        waitUntil("error", () -> texts(missing.getWindow().getDecorView()).contains(app.getString(R.string.txt_something_wrong)));
    }

    @Test
    public void ordersThatArriveWhileTheAppIsInTheBackgroundLeaveNoSpinner() throws Exception {
        signIn("test@example.com", "Password123");
        placeOrder();
        DashboardActivity dashboard = accountTab();
        // Reads the ActivityController that Robolectric kept when it launched the dashboard, so
        // the test can drive the running activity's lifecycle.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(dashboard), "controller");
        // The server answers no request until the user has left the app.
        synchronized (StoreServer.class) {
            tapShown(dashboard, R.id.ll_cart);
            // Saving state before stop follows the order the platform uses when the user leaves;
            // the request the tap started is still unanswered at this point.
            controller.pause().saveInstanceState(new Bundle()).stop();
        }
        RecyclerView orders = shown(dashboard).requireView().findViewById(R.id.rv_myorders);
        waitUntil("orders", () -> count(orders) == 1);
        // Coming back after the answer arrived in the background must not leave the loading
        // indicator showing.
        controller.restart().resume();
        assertFalse(loading(dashboard));
    }
}
