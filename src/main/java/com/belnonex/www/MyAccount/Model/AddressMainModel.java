/*
 * Envelope that pairs an int code and a message with a list of address details.
 */
package com.belnonex.www.MyAccount.Model;

import java.util.ArrayList;

public class AddressMainModel {

    public int code;
    public String message;
    public ArrayList<AddressDetailDataModel> data;
}
