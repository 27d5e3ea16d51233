package com.belnonex.www.ProductListing.Model;

import java.util.ArrayList;

/**
 * Root of the filter's category tree.
 */
public class Main_category {
    public String id;
    public String name;
    public ArrayList<SubCategory> subcategory;
}
