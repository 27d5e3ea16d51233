/*
 * Envelope with an int code, a message and the contact preference data.
 */
package com.belnonex.www.MyAccount.Model;

public class ContactPreferenceMainModel {

    public int code;
    public String message;
    public ContactPreferenceData data;
}
