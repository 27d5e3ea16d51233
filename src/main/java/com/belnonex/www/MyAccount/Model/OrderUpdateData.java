/*
 * Holds an order id, a quote id and item totals as strings.
 */
package com.belnonex.www.MyAccount.Model;

public class OrderUpdateData {

    public String orderId;
    public String quoteId;
    public String itemTotals;
}
