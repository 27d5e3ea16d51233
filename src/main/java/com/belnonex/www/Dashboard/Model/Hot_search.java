package com.belnonex.www.Dashboard.Model;

/**
 * A hot search tag. type is "category", "product", "brand" or empty, and says what type_id is.
 */
public class Hot_search {
    public String label;
    public String type;
    public String type_id;
    public String category_id;
}
