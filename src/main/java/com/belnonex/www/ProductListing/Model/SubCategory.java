package com.belnonex.www.ProductListing.Model;

import java.util.ArrayList;

/**
 * One node of the filter's category tree. subcategory is null when absent, empty for a leaf.
 * is_parent is set by the app, not read from the server.
 */
public class SubCategory {
    public String id;
    public String name;
    public ArrayList<SubCategory> subcategory;
    public String show_subcategory;
    public String is_show_subcategory;
    public boolean is_parent;
}
