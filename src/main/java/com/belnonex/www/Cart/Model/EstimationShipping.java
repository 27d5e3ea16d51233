/*
 * Estimation response wrapper: numeric code, message and EstimationData.
 */
package com.belnonex.www.Cart.Model;

public class EstimationShipping
{
    public int code;
    public String message;
    public EstimationData data;
}
