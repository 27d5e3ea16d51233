/*
 * Holds a result with a numeric code, a message and SetShippingData.
 */
package com.belnonex.www.OrderConfirmation.ModelClass;

public class SetShipping {
    public int code;
    public String message;
    public SetShippingData data;

}
