/*
 * Envelope with an int code, a message and the order update data.
 */
package com.belnonex.www.MyAccount.Model;

public class OrderUpdateMainModel {

    public int code;
    public String message;
    public OrderUpdateData data;
}
