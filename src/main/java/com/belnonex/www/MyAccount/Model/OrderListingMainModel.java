/*
 * Envelope with a string code, a message and the order rows that MyOrderFragment counts and lists.
 */
package com.belnonex.www.MyAccount.Model;

import java.util.ArrayList;

public class OrderListingMainModel {

    public String code;
    public String message;
    public ArrayList<Data> data;
}
