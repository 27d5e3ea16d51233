package com.belnonex.www.ProductListing.Model;

import java.util.ArrayList;

/**
 * One filter. var is its key in the filters string and in GlobalClass.jsonObject; "price",
 * "discount" and "cat" are handled apart.
 */
public class AvailableFilters {
    public String name;
    public String var;
    public ArrayList<FilterOptionData> options;
}
