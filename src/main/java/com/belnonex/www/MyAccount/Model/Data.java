/*
 * Holds one row of the order list read by MyOrderFragment, all as strings.
 */
package com.belnonex.www.MyAccount.Model;

public class Data {

    public String order_id;
    public String increment_id;
    public String date;
    public String shipt_to;
    public String order_total;
    public String status;

}
