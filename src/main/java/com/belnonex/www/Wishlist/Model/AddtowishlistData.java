/*
 * Payload holding the item totals and quote id, both as strings.
 */
package com.belnonex.www.Wishlist.Model;

public class AddtowishlistData {
    public String itemTotals;
    public String quoteId;
}
