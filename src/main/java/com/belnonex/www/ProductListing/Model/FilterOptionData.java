package com.belnonex.www.ProductListing.Model;

/**
 * One option of a filter. The price and discount bounds are floats, as the range bars take them.
 */
public class FilterOptionData {
    public String name;
    public String value;
    public String code;
    public float minPrice;
    public float maxPrice;
    public float minDiscount;
    public float maxDiscount;
}
