/*
 * Envelope with an int code, a message and the customer detail data.
 */
package com.belnonex.www.MyAccount.Model;

public class CustomerprofileMainModel {

    public int code;
    public String message;
    public CustomerDetailData data;
}
