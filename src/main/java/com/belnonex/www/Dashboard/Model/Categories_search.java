package com.belnonex.www.Dashboard.Model;

/**
 * A category suggested by the search.
 */
public class Categories_search {
    public String id;
    public String name;
}
