/*
 * Payload after setting shipping: totals, payment options and choice, shipping and billing
 * addresses, cart lines and quote id.
 */
package com.belnonex.www.Cart.Model;

import java.util.ArrayList;

public class SetShippingDatamModel {

    public ArrayList<Totals> totals;
    public String paymentMethod;
    public String itemTotals;
    public ArrayList<PaymentMethods> paymentMethods;
    public ShippingMethod shippingMethod;
    public BillingMethod billingMethod;
    public ArrayList<CartConfirm> cart;
    public String quoteId;
}
