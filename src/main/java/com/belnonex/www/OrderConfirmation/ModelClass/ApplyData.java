/*
 * Payload carrying a quote id, an item-totals string and a list of Totals rows.
 */
package com.belnonex.www.OrderConfirmation.ModelClass;

import com.belnonex.www.Cart.Model.Totals;

import java.util.ArrayList;

public class ApplyData {
    public String quoteId;

    public String itemTotals;

    public ArrayList<Totals> totals;

}
