/*
 * Cart payload: text totals, quote id, a checkout flag that may be null, and items.
 */
package com.belnonex.www.Cart.Model;

import java.util.ArrayList;

public class Data {
    public String grandTotal;
    public String itemTotals;
    public String quoteId;
    public String subtotal;
    public Boolean proceed_to_checkout;
    public ArrayList<Items> items;
}
