package com.belnonex.www.Dashboard.Model;

/**
 * One category tile of the home page.
 */
public class Shop_by_category_info {
    public String id;
    public String name;
    public String image;
}
