/*
 * Holds the same address fields as AddressDetailDataModel plus an email, a quote id and item
 * totals. Every field is a string, including the default flags.
 */
package com.belnonex.www.MyAccount.Model;

public class SaveAddressDataModel {

    public String quoteId;
    public String itemTotals;
    public String addressId;
    public String default_billing;
    public String default_shipping;
    public String countryId;
    public String regionId;
    public String postcode;
    public String firstname;
    public String lastname;
    public String telephone;
    public String region;
    public String company;
    public String city;
    public String street1;
    public String street2;
    public String street3;
    public String street4;
    public String email;

}
