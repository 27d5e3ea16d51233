package com.belnonex.www.ProductListing.Model;

/**
 * Title of the listing, shown in the header and before the filter category path.
 */
public class Category_label {
    public String label;
}
