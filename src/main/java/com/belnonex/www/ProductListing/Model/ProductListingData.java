package com.belnonex.www.ProductListing.Model;

import java.util.ArrayList;

/**
 * Payload of ProductListingMainModel. category_label may be absent; the lists are read each in a
 * try.
 */
public class ProductListingData {
    public Category_label category_label;
    public ArrayList<Category> category;
    public ArrayList<SortBy> sortBy;
    public ArrayList<Products> products;
}
