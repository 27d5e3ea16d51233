package com.belnonex.www.Dashboard.Model;

/**
 * Category banner; a tap opens the listing of category_id with filters as the listing filter.
 */
public class Category_banner {
    public String category_banner;
    public String category_id;
    public String filters;
}
