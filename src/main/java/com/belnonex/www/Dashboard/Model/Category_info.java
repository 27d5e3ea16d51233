package com.belnonex.www.Dashboard.Model;

import java.util.ArrayList;

/**
 * The home page sections. Each one is read in its own try, so a missing one skips only itself.
 */
public class Category_info {
    public ArrayList<Mobile_banner> mobile_banner;
    public ArrayList<Category_banner> category_banner;
    public Whats_new whats_new;
    public Shop_by_category shop_by_category;
    public Best_selling best_selling;
    public Featured featured;
    public Shop_by_brands shop_by_brands;
}
