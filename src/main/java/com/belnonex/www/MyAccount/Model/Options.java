/*
 * Holds one option of an ordered item as a lable and a value.
 */
package com.belnonex.www.MyAccount.Model;

public class Options {

    public String lable;
    public String value;
}
