/*
 * One option from the shipping estimate: prices, carrier and method codes, availability and error
 * message, all text.
 */
package com.belnonex.www.Cart.Model;

public class EstimanteShippingDataDetailModel
{
    public String methodCode;
    public String priceExclTax;
    public String carrierTitle;
    public String methodTitle;
    public String amount;
    public String description;
    public String baseAmount;
    public String priceInclTax;
    public String carrierCode;
    public String errorMessage;
    public String available ;
    /**
     * Starts as the text "false", so it is never null before being set.
     */
    public String is_selected = "false";

}
