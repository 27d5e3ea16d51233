/*
 * One cart line in the shipping-set response: id, name, quantity and price.
 */
package com.belnonex.www.Cart.Model;

public class CartConfirm {
    public String price;
    public String item_id;
    public String qty;
    public String name;
}
