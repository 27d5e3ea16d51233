package com.belnonex.www.ProductListing.Model;

/**
 * Category tree response of the filter. code is an int here.
 */
public class FilterCategoryMainModel {
    public int code;
    public FilterCategoryData data;
}
