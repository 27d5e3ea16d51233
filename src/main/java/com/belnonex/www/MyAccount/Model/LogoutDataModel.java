/*
 * Holds a quote id and item totals, both as strings.
 */
package com.belnonex.www.MyAccount.Model;

public class LogoutDataModel {

    public String quoteId;
    public String itemTotals;
}
