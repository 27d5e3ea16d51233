/*
 * Shipping-set response: numeric code, message and the shipping payload.
 */
package com.belnonex.www.Cart.Model;

public class SetShippingMainModel
{
    public int code;
    public String message;
    public SetShippingDatamModel data;

}
