/*
 * Billing address holder that implements Serializable, so it can go into a Bundle or Intent as a
 * Serializable extra. Besides the address text it carries city and state ids, a state and a
 * country name.
 */
package com.belnonex.www.MyAccount.Model;

import java.io.Serializable;

public class BillingAddress implements Serializable {

    public String firstname;
    public String lastname;
    public String country_id;
    public String region;
    public String city;
    public String postcode;
    public String company;
    public String telephone;
    public String street1;
    public String street2;
    public String street3;
    public String street4;
    public String cityId;
    public String stateId;
    public String state;
    public String countryName;

}
