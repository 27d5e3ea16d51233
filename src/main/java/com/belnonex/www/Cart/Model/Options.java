/*
 * One option of a cart item as a lable and value text pair.
 */
package com.belnonex.www.Cart.Model;

public class Options {
    public String lable;
    public String value;
}
