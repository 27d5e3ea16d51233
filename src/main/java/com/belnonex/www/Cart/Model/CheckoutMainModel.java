/*
 * Checkout response wrapper; unlike the cart response, code is text.
 */
package com.belnonex.www.Cart.Model;

public class CheckoutMainModel
{
    public String code;
    public CheckoutModelData data;
    public String message;


}
