/*
 * Estimation payload with shipping methods, totals, payment methods, coupon state, item total and
 * quote id. Only itemTotals and quoteId have getters and setters; the other fields are read
 * directly.
 */
package com.belnonex.www.Cart.Model;

import java.util.ArrayList;

public class EstimationData {

    public ArrayList<ShippingMethods> shippingMethods;
    public ArrayList<Totals> totals;
    public ArrayList<EstimationPaymentMethods> paymentMethods;
    public String itemTotals;
    public String quoteId;
    public Coupon_code coupon_code;

    public String getItemTotals() {
        return itemTotals;
    }

    public void setItemTotals(String itemTotals) {
        this.itemTotals = itemTotals;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }
}
