/*
 * Default billing address from the checkout response, with the same fields as Default_shipping,
 * including text fields named default_shipping and default_billing.
 */
package com.belnonex.www.Cart.Model;

public class Default_billing
{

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
    public String default_shipping;
    public String default_billing;
    public String addressId;
    public String postcode;
    public String region;
}
