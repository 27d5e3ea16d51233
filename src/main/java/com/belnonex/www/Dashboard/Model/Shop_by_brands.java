package com.belnonex.www.Dashboard.Model;

import java.util.ArrayList;

/**
 * "Shop by brands" section: its title, the product type and the brands.
 */
public class Shop_by_brands {
    public String label;
    public String type;
    public ArrayList<Shop_by_brand_info> brand_info;
}
