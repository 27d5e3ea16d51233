package com.belnonex.www.ProductListing.Model;

/**
 * Filter list response. code is an int here.
 */
public class FilterMainModel {
    public int code;
    public FilterData data;
}
