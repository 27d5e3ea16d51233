/*
 * Holds the shipping address of an order detail. Unlike BillingAddress, it has three street lines,
 * no city or state ids, and does not implement Serializable.
 */
package com.belnonex.www.MyAccount.Model;

public class Shipping_address {

    public String firstname;
    public String lastname;
    public String country_id;
    public String region;
    public String street1;
    public String street2;
    public String street3;
    public String telephone;
    public String city;
    public String postcode;
    public String company;
    public String countryName;
}
