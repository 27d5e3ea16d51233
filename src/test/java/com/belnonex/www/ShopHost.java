package com.belnonex.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Cart.Activity.CheckoutActivity;
import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.OrderConfirmation.Activity.OrderConfirm;
import com.belnonex.www.PaymentReview.Activity.Payment_ReviewActivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;

import java.util.List;

/** The steps the cart, checkout and payment tests share: a filled cart, the cart tab, the checkout screens. */
public abstract class ShopHost extends AppHost {

    /** The user presses Back once the loading spinner, which is modal and can't be cancelled, has gone. */
    protected static void back(FragmentActivity activity) {
        settled(activity);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts a product in the signed-in customer's cart as the product screen's add-to-cart does. */
    protected void addToCart(String sku, String qty, String superAttributes) throws Exception {
        ServiceGenerator.createService(WebServices.class).addToCartApi(
                "Bearer " + GlobalClass.preferences.getString("apitoken", ""), "XMLHttpRequest", "english", sku, qty,
                GlobalClass.preferences.getString("quoteid", ""), GlobalClass.preferences.getString("customerid", ""),
                superAttributes).execute();
    }

    /** Saves an address for the signed-in customer as the address form does once the code is checked. */
    protected void addAddress(String firstname, String lastname, String street1) throws Exception {
        ServiceGenerator.createService(WebServices.class).newAddressApi(
                "Bearer " + GlobalClass.preferences.getString("apitoken", ""), "XMLHttpRequest", "english",
                GlobalClass.preferences.getString("customerid", ""), "", firstname, lastname, "Doha", "1001", "", "QA", "",
                "Doha", "1001", "97455000111", "0", "0", street1, "", "", "", "").execute();
    }

    /** Launches the app and taps the cart tab; returns the dashboard once the cart has answered. */
    protected DashboardActivity openCartTab() {
        DashboardActivity dashboard = (DashboardActivity) launchApp();
        click(dashboard.findViewById(R.id.bb_menu_cart));
        waitUntil("cart", () -> dashboard.findViewById(R.id.ll_total_cart_price) != null
                && (dashboard.findViewById(R.id.ll_total_cart_price).getVisibility() == View.VISIBLE
                || dashboard.findViewById(R.id.cart_layout).getVisibility() == View.VISIBLE));
        return dashboard;
    }

    /** Cart tab, then checkout with the addresses loaded. */
    protected CheckoutActivity checkout() {
        DashboardActivity dashboard = openCartTab();
        click(dashboard.findViewById(R.id.btn_checkout));
        return settled(next(dashboard));
    }

    /** Checkout's Continue, then order confirmation. */
    protected OrderConfirm orderConfirm(CheckoutActivity checkout) {
        click(checkout.findViewById(R.id.btn_continue));
        return opened(checkout);
    }

    /** Order confirmation's Confirm, then payment review. */
    protected Payment_ReviewActivity paymentReview(OrderConfirm confirm) {
        click(confirm.findViewById(R.id.btn_confirm_screen));
        return opened(confirm);
    }

    /** Waits for the screen an answer opens and opens it. */
    protected <T extends Activity> T opened(Activity from) {
        waitUntil("a screen from " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of all rows of a list, laid out tall enough to hold them. */
    protected static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return texts(list);
    }
}
