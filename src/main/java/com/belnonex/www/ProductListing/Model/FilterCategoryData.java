/*
 * Wraps the root of the category tree that the filter's category response carries.
 */
package com.belnonex.www.ProductListing.Model;

/**
 * Payload of FilterCategoryMainModel.
 */
public class FilterCategoryData {
    public Main_category main_category;
}
