/*
 * Envelope with a string code, a message and one order's detail.
 */
package com.belnonex.www.MyAccount.Model;

public class OrderDetailMainModel {

    public String code;
    public String message;
    public OrderDetailDataModel data;
}
