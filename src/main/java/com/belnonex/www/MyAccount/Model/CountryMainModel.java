/*
 * Envelope with a string code, unlike the int codes elsewhere, plus a message and the country
 * detail data.
 */
package com.belnonex.www.MyAccount.Model;

public class CountryMainModel {

    public String code;
    public String message;
    public CountryDetailData data;
}
