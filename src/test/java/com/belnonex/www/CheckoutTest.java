/*
 * Runs checkout end to end against the local store server for a signed-in shopper. It covers the
 * default shipping and billing addresses, changing each through the address book, coupons,
 * shipping and payment choices, the payment review and the placed order. Some setup goes straight
 * to the store's API before the checkout screen opens, and the placed order is read back through
 * the order-detail API to check which addresses it used. Other tests cover a shopper with no
 * address, a removed default billing address, a default billing address that differs from the
 * default shipping one, and a session that ends before confirming.
 */
package com.belnonex.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Cart.Activity.CheckoutActivity;
import com.belnonex.www.MyAccount.Activity.AddressBookActivity;
import com.belnonex.www.MyAccount.Activity.PlaceOrderActivity;
import com.belnonex.www.MyAccount.Model.OrderDetailDataModel;
import com.belnonex.www.OrderConfirmation.Activity.OrderConfirm;
import com.belnonex.www.PaymentReview.Activity.Payment_ReviewActivity;
import com.belnonex.www.Utility.GlobalClass;
import com.belnonex.www.Utility.ServiceGenerator;
import com.belnonex.www.Utility.WebServices;

import org.junit.Test;

import java.util.List;

public class CheckoutTest extends ShopHost {

    @Test
    public void checkoutShowsTheDefaultAddressesAndTheOrderUsesThePickedOnes() throws Exception {
        signIn("test@example.com", "Password123");
        addAddress("Work", "Desk", "Office Tower");
        addAddress("Home", "Owner", "Villa 9");
        addToCart("MBG-101", "1", "");
        CheckoutActivity checkout = checkout();
        // Before any change, the shopper's default address fills both the shipping and the billing
        // block.
        assertEquals("Test Shopper", text(checkout, R.id.tv_ship_name));
        assertTrue(text(checkout, R.id.tv_ship_add).startsWith("Tower 5"));
        assertEquals("Test Shopper", text(checkout, R.id.tv_name));

        click(checkout.findViewById(R.id.tv_shipping_change));
        // In the address book, row 0 is the default, then Work and Home follow in the order they
        // were added, so row 1 sets shipping to Work and row 2 sets billing to Home.
        pickAddress(checkout, 1);
        assertEquals("Work Desk", text(checkout, R.id.tv_ship_name));
        click(checkout.findViewById(R.id.tv_change_add));
        pickAddress(checkout, 2);
        assertEquals("Home Owner", text(checkout, R.id.tv_name));

        Payment_ReviewActivity review = paymentReview(orderConfirm(checkout));
        String billing = text(review, R.id.tv_address_details);
        List<String> shown = texts(review.getWindow().getDecorView());
        // texts keeps layout order, so the line just before the billing text must be its heading;
        // this catches an address shown under the wrong heading.
        assertEquals("Billing address", shown.get(shown.indexOf(billing) - 1));
        assertTrue(billing.startsWith("Home Owner\nVilla 9\n"));
        click(review.findViewById(R.id.btn_pay_now));
        PlaceOrderActivity placed = opened(review);
        // The order id shown on the placed-order screen is looked up through the API, so the picks
        // are checked on the stored order and not only on the screens.
        OrderDetailDataModel order = ServiceGenerator.createService(WebServices.class).orderDetailApi(
                "Bearer " + GlobalClass.preferences.getString("apitoken", ""), "XMLHttpRequest", "english",
                GlobalClass.preferences.getString("customerid", ""), text(placed, R.id.tv_orderid)).execute().body().data;
        assertEquals("Work", order.shipping_address.firstname);
        assertEquals("Home", order.billing_address.firstname);
    }

    @Test
    public void withoutAnAddressCheckoutAsksForOneAndContinuesOnceAdded() throws Exception {
        signIn("new@example.com", "Password123");
        addToCart("KTY-101", "1", "");
        CheckoutActivity checkout = checkout();
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.btn_add_address).getVisibility());
        click(checkout.findViewById(R.id.btn_continue));
        assertTrue(texts(checkout.getWindow().getDecorView()).contains("Please add a delivery address"));

        click(checkout.findViewById(R.id.btn_add_address));
        AddressBookActivity book = settled(next(checkout));
        // The address is added while the address book is open; after the book finishes, the
        // resumed checkout must load it and show Nadia Noor.
        addAddress("Nadia", "Noor", "Pearl Tower");
        book.finish();
        returnTo(checkout);
        settled(checkout);
        assertEquals("Nadia Noor", text(checkout, R.id.tv_ship_name));
        OrderConfirm confirm = orderConfirm(checkout);
        assertTrue(rows(confirm.findViewById(R.id.rv_shipping_method)).contains("Standard Delivery"));
    }

    @Test
    public void withoutADefaultBillingAddressItsAddButtonPicksOneFromTheAddressBook() throws Exception {
        signIn("test@example.com", "Password123");
        addAddress("Work", "Desk", "Office Tower");
        // Removing address 1 leaves the shopper without a default billing address. Continue is
        // then hidden, and the billing add button opens the address book with Work at row 0.
        ServiceGenerator.createService(WebServices.class).removedAddressApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""),
                "XMLHttpRequest", "english", GlobalClass.preferences.getString("customerid", ""), "1").execute();
        addToCart("MBG-101", "1", "");
        CheckoutActivity checkout = checkout();
        assertEquals(View.GONE, checkout.findViewById(R.id.btn_continue).getVisibility());
        click(checkout.findViewById(R.id.btn_billing_add_address));
        pickAddress(checkout, 0);
        assertEquals("Work Desk", text(checkout, R.id.tv_name));
    }

    @Test
    public void aDefaultBillingAddressElsewhereLeavesTheEstimateOnTheDefaultShippingAddress() throws Exception {
        signIn("test@example.com", "Password123");
        // Adds Bill Payer in AE as a default billing address. The shipping estimate must still use
        // the default shipping address, which the listed methods show: Standard Delivery is
        // offered and GCC Delivery is not.
        ServiceGenerator.createService(WebServices.class).newAddressApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""),
                "XMLHttpRequest", "english", GlobalClass.preferences.getString("customerid", ""), "", "Bill", "Payer", "Deira", "11", "",
                "AE", "", "Dubai", "2001", "971500000111", "1", "0", "Marina 3", "", "", "", "").execute();
        addToCart("MBG-101", "1", "");
        List<String> methods = rows(orderConfirm(checkout()).findViewById(R.id.rv_shipping_method));
        assertTrue(methods.contains("Standard Delivery"));
        assertFalse(methods.contains("GCC Delivery"));
    }

    @Test
    public void aBillingPickAfterTheSameAddressWasPickedForBothIsShown() throws Exception {
        signIn("test@example.com", "Password123");
        addAddress("Work", "Desk", "Office Tower");
        addToCart("MBG-101", "1", "");
        CheckoutActivity checkout = checkout();
        // Sets billing to Work, then shipping to the same Work, then billing back to row 0. That
        // last pick, Test Shopper, must still show after both blocks held the same address.
        click(checkout.findViewById(R.id.tv_change_add));
        pickAddress(checkout, 1);
        click(checkout.findViewById(R.id.tv_shipping_change));
        pickAddress(checkout, 1);
        click(checkout.findViewById(R.id.tv_change_add));
        pickAddress(checkout, 0);
        assertEquals("Test Shopper", text(checkout, R.id.tv_name));
    }

    @Test
    public void orderConfirmationShowsMethodsAndTotalsTakesCouponsAndSetsTheChoices() throws Exception {
        signIn("test@example.com", "Password123");
        // Two backpacks at 180 give a subtotal of 360. SAVE10 then takes 10 %, −36, leaving 324,
        // and Express Delivery at 35 makes 395 on review.
        addToCart("MBG-101", "2", "");
        OrderConfirm confirm = orderConfirm(checkout());
        RecyclerView shipping = confirm.findViewById(R.id.rv_shipping_method);
        RecyclerView payment = confirm.findViewById(R.id.rv_payment_method);
        RecyclerView totals = confirm.findViewById(R.id.rv_amount);
        assertTrue(texts(row(shipping, 1)).contains("Express Delivery"));
        assertEquals(List.of("Cash On Delivery", "Debit / Credit Card"), rows(payment));
        assertEquals(List.of("Subtotal:", "QAR 360.00", "Grand Total:", "QAR 360.00"), rows(totals));

        EditText coupon = confirm.findViewById(R.id.et_coupon_code);
        // An unknown coupon must fail with the generic message and keep the entry field shown.
        coupon.setText("NOPE");
        click(confirm.findViewById(R.id.btn_apply));
        settled(confirm);
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("Something went wrong, please try again"));
        assertEquals(View.VISIBLE, coupon.getVisibility());
        coupon.setText("SAVE10");
        click(confirm.findViewById(R.id.btn_apply));
        settled(confirm);
        assertEquals("SAVE10", text(confirm, R.id.tv_coupon_code));
        assertTrue(rows(totals).containsAll(List.of("Discount (SAVE10):", "QAR -36.00", "QAR 324.00")));
        // Removing the coupon brings the field back and drops the discount row.
        click(confirm.findViewById(R.id.btn_remove));
        settled(confirm);
        assertEquals(View.VISIBLE, coupon.getVisibility());
        assertFalse(rows(totals).contains("QAR -36.00"));

        // Row 1 of each list is Express Delivery and Debit / Credit Card; the card choice must
        // reach review as the qpay payment method extra.
        click(row(shipping, 1).findViewById(R.id.cn_code));
        click(row(payment, 1).findViewById(R.id.cn_code));
        Payment_ReviewActivity review = paymentReview(confirm);
        assertTrue(texts(review.getWindow().getDecorView()).containsAll(List.of("Canvas Backpack", "QAR 180.00 X 2",
                "Shipping:", "QAR 35.00", "QAR 395.00")));
        assertEquals("qpay", review.getIntent().getStringExtra("PaymentMethod"));
    }

    @Test
    public void confirmingAfterTheSessionEndedOnlyClosesTheSpinner() throws Exception {
        signIn("test@example.com", "Password123");
        addToCart("MBG-101", "1", "");
        OrderConfirm confirm = orderConfirm(checkout());
        // Logging out on the server ends the session, so the confirm call fails; the screen must
        // only close its spinner and start no activity.
        ServiceGenerator.createService(WebServices.class).logoutApi("Bearer " + GlobalClass.preferences.getString("apitoken", ""),
                "XMLHttpRequest", "english").execute();
        click(confirm.findViewById(R.id.btn_confirm_screen));
        settled(confirm);
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    /** In the address book opened from checkout, taps the radio of the row and comes back. */
    private void pickAddress(CheckoutActivity checkout, int position) {
        // settled waits for the address book's list. Tapping a row's radio must finish the book,
        // and returnTo resumes checkout so it shows the pick.
        AddressBookActivity book = settled(next(checkout));
        click(row(book.rv_address, position).findViewById(R.id.iv_selected));
        assertTrue(book.isFinishing());
        returnTo(checkout);
    }
}
