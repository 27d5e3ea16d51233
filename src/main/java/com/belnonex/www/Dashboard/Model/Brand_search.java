package com.belnonex.www.Dashboard.Model;

/**
 * A brand suggested by the search; a tap opens the listing of category_id for this brand.
 */
public class Brand_search {
    public String id;
    public String name;
    public String category_id;
}
