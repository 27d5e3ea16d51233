package com.belnonex.www.ProductListing.Model;

/**
 * One sort option; value is sent back as sortBy.
 */
public class SortBy {
    public String name;
    public String value;
}
