/*
 * Holds the full detail of one order. This covers its summary strings, payment and shipping
 * methods, amounts and estimate date, plus the shipping and billing addresses. It also has lists
 * of items, totals and tracking events, with trackingCount kept as a separate int field.
 */
package com.belnonex.www.MyAccount.Model;

import java.util.ArrayList;

public class OrderDetailDataModel {

    public String order_id;
    public String increment_id;
    public String date;
    public String shipt_to;
    public String payment_method;
    public String shipping_method;
    public String status;
    public String subtotal;
    public String shipping_amount;
    public String grand_total;
    public String estimate_date;
    public Shipping_address shipping_address;
    public BillingAddress billing_address;
    public ArrayList<Items> items;
    public ArrayList<Totals> totals;
    public int trackingCount;
    public ArrayList<Tracking_info> tracking_info;

}
