/*
 * Holds the billing address from the shipping-set response as plain text fields, street lines,
 * region and contact details.
 */
package com.belnonex.www.Cart.Model;

public class BillingMethod {
    public String region;
    public String firstname;
    public String street3;
    public String street2;
    public String regionId;
    public String street1;
    public String countryId;
    public String city;
    public String lastname;
    public String telephone;
    public String company;
    public String addressId;
    public String postcode;
}
