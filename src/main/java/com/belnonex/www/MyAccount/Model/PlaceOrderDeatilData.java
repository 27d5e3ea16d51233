/*
 * Holds a quote id, item totals, an order id and a grand total as strings.
 */
package com.belnonex.www.MyAccount.Model;

public class PlaceOrderDeatilData {

    public String quoteId;
    public String itemTotals;
    public String orderId;
    public String grandTotal;
}
