/*
 * Runs checkout payment end to end against a local gateway stub for the card SDK and against the
 * test store. Each test points the SDK at a freshly started stub and reaches payment review with a
 * backpack in the cart. It then either places a cash-on-delivery order or pays by card through the
 * hosted page. For card payments the test submits the page's form over HTTP itself and feeds the
 * redirect to the web view's client. The outcome is read on the order-placed screen and, for
 * placed orders, in My orders. The stub's paid flag decides whether the card check succeeds, and
 * it is reset after each test.
 */
package com.belnonex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Cart.Activity.ConfirmActivity;
import com.belnonex.www.Cart.Model.PaymentMethods;
import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.MyAccount.Activity.AddPaymentActivity;
import com.belnonex.www.MyAccount.Activity.PlaceOrderActivity;
import com.belnonex.www.OrderConfirmation.Activity.OrderConfirm;
import com.belnonex.www.PaymentReview.Activity.Payment_ReviewActivity;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;
import com.calmeria.qpayandroidsdk.activities.WebViewActivity;
import com.calmeria.qpayandroidsdk.base.SdkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import gatewaystub.GatewayStub;

public class PaymentTest extends ShopHost {

    @Before
    public void startGateway() throws Exception {
        // The value start(0) returns is spliced in as the port, so the SDK talks to this run's
        // stub.
        SdkUtils.GATEWAY_URL_OVERRIDE = "http://127.0.0.1:" + GatewayStub.start(0) + GatewayStub.API_PATH;
    }

    @After
    public void stopGateway() {
        // Clears the paid flag so that one test setting it cannot make the next card payment
        // succeed; the failure tests rely on unpaid being the default.
        GatewayStub.setPaidForTests(false);
        GatewayStub.stop();
    }

    @Test
    public void cashOnDeliveryOpensTheOrderPlacedScreenAndTheOrderShowsInMyOrders() throws Exception {
        Payment_ReviewActivity review = review("test@example.com", 0);
        click(review.findViewById(R.id.btn_pay_now));
        PlaceOrderActivity placed = opened(review);
        // With cash on delivery the order number shows at once, and the order is listed as
        // Pending.
        assertEquals("000100001", text(placed, R.id.tv_orderid));
        assertEquals(List.of("000100001", "Pending"), myOrders(placed));
    }

    @Test
    public void paidCardPaymentPlacesTheOrder() throws Exception {
        GatewayStub.setPaidForTests(true);
        PlaceOrderActivity placed = payByCard("pay");
        assertEquals("000100001", text(placed, R.id.tv_orderid));
        // A paid card order is listed as Processing, unlike the Pending cash order.
        assertEquals(List.of("000100001", "Processing"), myOrders(placed));
    }

    @Test
    public void unpaidCardPaymentEndsAsFailedAndLeadsBackToTheRestoredCart() throws Exception {
        // The stub answers unpaid by default, so the screen reports failure and shows no order
        // number.
        PlaceOrderActivity failed = payByCard("pay");
        assertEquals("Order failed", text(failed, R.id.order_status));
        assertEquals("", text(failed, R.id.tv_orderid));
        click(failed.findViewById(R.id.btn_continue_shopping));
        Intent toCart = shadowOf(failed).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), toCart.getComponent().getClassName());
        // Exactly these two flags, so the existing dashboard is brought to the front instead of a
        // new one being stacked on top.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, toCart.getFlags());
        DashboardActivity dashboard = DashboardActivity.getInstance();
        returnTo(dashboard);
        // After the failed card payment the backpack is back in the cart: the badge reads 1 and
        // the cart list names it.
        waitUntil("cart", () -> text(dashboard, R.id.tv_cart_total).equals("1"));
        assertTrue(rows(dashboard.findViewById(R.id.rv_card)).contains("Canvas Backpack"));
    }

    @Test
    public void cardPaymentCancelledOnTheHostedPageEndsAsFailed() throws Exception {
        PlaceOrderActivity failed = payByCard("cancel");
        assertEquals("Order failed", text(failed, R.id.order_status));
        // Back from a failed order leads to the dashboard.
        failed.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardPaymentWhoseCheckCannotReachTheGatewayEndsAsFailed() throws Exception {
        // The stub stops after the hosted page has answered but before the redirect reaches the
        // app, so only the payment check that follows cannot reach the gateway.
        PlaceOrderActivity failed = payByCard("pay", GatewayStub::stop);
        assertEquals("Order failed", text(failed, R.id.order_status));
    }

    @Test
    public void aGatewayThatCannotBeReachedIsReportedByTheSdk() throws Exception {
        Payment_ReviewActivity review = review("test@example.com", 1);
        // Stopping the stub before Pay now makes the SDK's own first call fail, which the SDK
        // reports in an alert dialog.
        GatewayStub.stop();
        click(review.findViewById(R.id.btn_pay_now));
        waitUntil("the SDK's message", () -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).equals("There is some error in payment, plese try after some time."));
    }

    @Test
    public void theSdkRefusesAnEmailTooLongForTheGatewayAndPayNowAgainShowsTheServersMessage() throws Exception {
        // This address is 42 characters, two over the 40 the SDK's message names, so the SDK
        // refuses it before any screen opens.
        String email = "a.rather.long.customer.mailbox@example.com";
        // Registers this customer through the service and gives them a saved address, which
        // checkout needs.
        ServiceGenerator.createService(WebServices.class).registerUserApi("XMLHttpRequest", "english", "Long", "Mail", email,
                "Password123", "1", "", "", "", "android", "").execute();
        signIn(email, "Password123");
        addAddress("Long", "Mail", "Tower 2");
        Payment_ReviewActivity review = review(email, 1);
        click(review.findViewById(R.id.btn_pay_now));
        waitUntil("the SDK's message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Maximum length should be 40", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Nothing was started, so the customer stays on payment review.
        assertNull(shadowOf(review).peekNextStartedActivity());
        click(review.findViewById(R.id.btn_pay_now));
        // The second tap reaches the store, and the store's message is shown on the review screen.
        waitUntil("the server's message", () -> texts(review.getWindow().getDecorView()).contains("You have no items in your shopping cart."));
    }

    @Test
    public void confirmAndAddPaymentScreensOpenWithTheirLayouts() throws Exception {
        signIn("test@example.com", "Password123");
        // These two screens are only launched and checked for their key views; an empty list of
        // payment methods still leaves the cash-on-delivery icon visible.
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class).setup().get();
        assertNotNull(confirm.findViewById(R.id.btn_place_order));
        assertNotNull(confirm.findViewById(R.id.rv_total));
        ArrayList<PaymentMethods> methods = new ArrayList<>();
        Intent intent = new Intent(app, AddPaymentActivity.class).putExtra("payment_method", methods);
        AddPaymentActivity addPayment = Robolectric.buildActivity(AddPaymentActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, addPayment.findViewById(R.id.iv_cash_on_del).getVisibility());
        assertNotNull(addPayment.findViewById(R.id.btn_place_order));
    }

    /** The customer, with a backpack in the cart, at payment review, having chosen the payment row. */
    private Payment_ReviewActivity review(String email, int paymentRow) throws Exception {
        signIn(email, "Password123");
        addToCart("MBG-101", "1", "");
        OrderConfirm confirm = orderConfirm(checkout());
        // In these tests row 0 leads to cash on delivery and row 1 to card payment; the row's
        // cn_code view takes the tap.
        click(row(confirm.findViewById(R.id.rv_payment_method), paymentRow).findViewById(R.id.cn_code));
        return paymentReview(confirm);
    }

    /**
     * Pays by card from payment review: the SDK's capture opens the hosted page in WebViewActivity, the
     * page's form is sent with the button given, the redirect reaches the page client, and the result goes
     * back to payment review, which updates the order and opens the order-placed screen.
     */
    private PlaceOrderActivity payByCard(String button) throws Exception {
        return payByCard(button, () -> {});
    }

    /** As above, with what happens between the hosted page's answer and the return to the app. */
    private PlaceOrderActivity payByCard(String button, Runnable beforeReturn) throws Exception {
        Payment_ReviewActivity review = review("test@example.com", 1);
        click(review.findViewById(R.id.btn_pay_now));
        // Pay now makes the SDK open WebViewActivity, whose web view's last loaded URL is the
        // hosted page.
        WebViewActivity web = opened(review);
        WebView page = web.findViewById(R.id.webview);
        String redirect = submit(shadowOf(page).getLastLoadedUrl(), button);
        beforeReturn.run();
        // Passing the redirect to onPageStarted stands for the web view reaching that URL, and is
        // what lets WebViewActivity read the outcome and finish.
        shadowOf(page).getWebViewClient().onPageStarted(page, redirect, null);
        waitUntil("payment result", web::isFinishing);
        // Hands WebViewActivity's result code and intent back to payment review as its activity
        // result, which then updates the order and opens the next screen.
        shadowOf(review).receiveResult(web.getIntent(), shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        return opened(review);
    }

    /** Fetches the hosted page and sends its form with the button given, as the browser would; returns the redirect. */
    private static String submit(String pageUrl, String button) throws Exception {
        String html = new String(new URL(pageUrl).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // Dot does not match line breaks, so the form's action and the transactionId input must
        // sit on one line of the page; group 1 is the action and group 2 the transaction id.
        Matcher form = Pattern.compile("action=\"([^\"]+)\".*name=\"transactionId\" value=\"([^\"]+)\"").matcher(html);
        // On no match the whole page becomes the failure message.
        assertTrue(html, form.find());
        // The action is resolved against the page URL, so a relative path still works.
        HttpURLConnection post = (HttpURLConnection) new URL(new URL(pageUrl), form.group(1)).openConnection();
        // Redirects are not followed, so the 303 and its Location can be read; that Location is
        // what the app's web view would load next.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        // Writing to the output stream after setDoOutput(true) sends the request as a POST.
        try (OutputStream out = post.getOutputStream()) {
            // The body is form-encoded, for example transactionId=<id>&action=pay.
            out.write(("transactionId=" + form.group(2) + "&action=" + button).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(303, post.getResponseCode());
        return post.getHeaderField("Location");
    }

    /** From the order-placed screen: continue, the account tab, My orders; the first row's number and status. */
    private List<String> myOrders(PlaceOrderActivity placed) {
        click(placed.findViewById(R.id.btn_continue_shopping));
        DashboardActivity dashboard = next(placed);
        click(dashboard.findViewById(R.id.bb_menu_account));
        click(dashboard.findViewById(R.id.ll_cart));
        // The orders list and its adapter exist only after the fragment is built and the store
        // answers, so both are polled.
        waitUntil("orders", () -> dashboard.findViewById(R.id.rv_myorders) != null
                && ((RecyclerView) dashboard.findViewById(R.id.rv_myorders)).getAdapter() != null);
        View first = row(dashboard.findViewById(R.id.rv_myorders), 0);
        return List.of(text(first, R.id.tv_order_no), text(first, R.id.tv_order_status));
    }
}
