/*
 * Holds customer profile fields, dob included, plus a quote id and item totals, all as strings.
 */
package com.belnonex.www.MyAccount.Model;

public class CustomerDetailData {

    public String quoteId;
    public String itemTotals;
    public String customerId;
    public String email;
    public String firstname;
    public String lastname;
    public String gender;
    public String dob;
}
