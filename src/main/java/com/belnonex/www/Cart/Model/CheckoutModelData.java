/*
 * Checkout payload with the customer's default billing and shipping addresses.
 */
package com.belnonex.www.Cart.Model;

public class CheckoutModelData {

    public Default_billing default_billing;
    public Default_shipping default_shipping;
}
