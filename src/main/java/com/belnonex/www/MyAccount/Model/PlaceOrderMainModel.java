/*
 * Envelope with an int code, a message and the placed order data.
 */
package com.belnonex.www.MyAccount.Model;

public class PlaceOrderMainModel {

    public int code;
    public String message;
    public PlaceOrderDeatilData data;
}
