package com.belnonex.www.Dashboard.Model;

import java.util.ArrayList;

/**
 * "Shop by category" section: its title, the product type and the category tiles.
 */
public class Shop_by_category {
    public String label;
    public String type;
    public ArrayList<Shop_by_category_info> category_info;
}
