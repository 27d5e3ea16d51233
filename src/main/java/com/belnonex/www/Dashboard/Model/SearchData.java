package com.belnonex.www.Dashboard.Model;

import java.util.ArrayList;

/**
 * Payload of SearchMainModel. The three lists are read for a search text, hot_search for an empty
 * one.
 */
public class SearchData {
    public ArrayList<Products> products;
    public ArrayList<Categories_search> categories;
    public ArrayList<Brand_search> brands;
    public ArrayList<Hot_search> hot_search;
}
