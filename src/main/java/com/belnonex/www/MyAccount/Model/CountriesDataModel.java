/*
 * Holds one country entry as a code and its lable text.
 */
package com.belnonex.www.MyAccount.Model;

public class CountriesDataModel {

    public String code;
    public String lable;
}
