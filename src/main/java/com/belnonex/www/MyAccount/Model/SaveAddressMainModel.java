/*
 * Envelope with an int code, a message and the saved address data.
 */
package com.belnonex.www.MyAccount.Model;

public class SaveAddressMainModel {

    public int code;
    public String message;
    public SaveAddressDataModel data;

}
