/*
 * Holds a result with a numeric code, a message and an ApplyData payload.
 */
package com.belnonex.www.OrderConfirmation.ModelClass;

public class ApplyCoupon {
    public int code;
    public String message;
    public ApplyData data;

}
