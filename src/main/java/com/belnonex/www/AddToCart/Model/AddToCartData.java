package com.belnonex.www.AddToCart.Model;

/**
 * Payload of AddToCartMainModel: quoteId and itemTotals held as text.
 */
public class AddToCartData {
    public String quoteId;
    public String itemTotals;
}
