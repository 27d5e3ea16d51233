/*
 * Coupon state in the estimation payload: status and coupon code, both text.
 */
package com.belnonex.www.Cart.Model;

public class Coupon_code
{
    public String status;
    public String coupon_code;


}
