/*
 * Estimate response: numeric code, message and the list of shipping options.
 */
package com.belnonex.www.Cart.Model;

import java.util.ArrayList;

public class EstimateShippingMainModel
{
    public int code;
    public String message;
    public ArrayList<EstimanteShippingDataDetailModel> data;

}
