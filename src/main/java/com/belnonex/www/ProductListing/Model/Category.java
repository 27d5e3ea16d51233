package com.belnonex.www.ProductListing.Model;

/**
 * One tab of the listing's category strip.
 */
public class Category {
    public String id;
    public String name;
}
