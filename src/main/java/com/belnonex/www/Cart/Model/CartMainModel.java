/*
 * Top-level cart response: numeric code, message and the cart Data.
 */
package com.belnonex.www.Cart.Model;

public class CartMainModel {
    public String message;
    public Data data;
    public int code;
}
