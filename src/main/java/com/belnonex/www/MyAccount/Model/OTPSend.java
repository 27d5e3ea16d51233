/*
 * Holds only an int code and a message, with no data payload.
 */
package com.belnonex.www.MyAccount.Model;

public class OTPSend {

    public int code;
    public String message;

}
