package com.belnonex.www.AddToCart.Model;

/**
 * Add to cart response. code is an int here; message is shown when it is not 200.
 */
public class AddToCartMainModel {
    public int code;
    public String message;
    public AddToCartData data;
}
