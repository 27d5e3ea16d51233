/*
 * Payload with quote id, item totals and the list of product entries.
 */
package com.belnonex.www.Wishlist.Model;

import java.util.ArrayList;

public class MywishlistModelData {

    public String quoteId;
    public String itemTotals;

    public ArrayList<MywishlistModelDetailData> products;

}
