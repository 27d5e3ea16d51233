/*
 * Envelope with an int code, a message and the logout data.
 */
package com.belnonex.www.MyAccount.Model;

public class LogoutMainModel {

    public int code;
    public String message;
    public LogoutDataModel data;
}
