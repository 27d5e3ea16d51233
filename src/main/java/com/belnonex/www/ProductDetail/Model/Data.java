/*
 * Groups a Product with item totals and a quote id, both kept as text.
 */
package com.belnonex.www.ProductDetail.Model;

public class Data {
    public String itemTotals;
    public Product product;
    public String quoteId;
}
