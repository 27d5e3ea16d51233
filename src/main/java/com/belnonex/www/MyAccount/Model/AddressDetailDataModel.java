/*
 * Holds one saved address as strings: its ids, the default billing and shipping flags, names,
 * telephone, region, company, city and up to four street lines.
 */
package com.belnonex.www.MyAccount.Model;

public class AddressDetailDataModel {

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

}
