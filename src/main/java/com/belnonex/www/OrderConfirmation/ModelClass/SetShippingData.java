/*
 * Payload grouping a quote id, shipping and billing method objects, an item-totals string, a
 * payment method string, Totals rows and ShippingCart lines.
 */
package com.belnonex.www.OrderConfirmation.ModelClass;

import com.belnonex.www.Cart.Model.BillingMethod;
import com.belnonex.www.Cart.Model.ShippingMethod;
import com.belnonex.www.Cart.Model.Totals;

import java.util.ArrayList;

public class SetShippingData {
    public String quoteId;
    public ShippingMethod shippingMethod;
    public BillingMethod billingMethod;
    public String itemTotals;
    public String paymentMethod;
    public ArrayList<Totals> totals;
    public ArrayList<ShippingCart> cart;
}
