package com.belnonex.www.Dashboard.Model;

import java.util.ArrayList;

/**
 * One subcategory of the left panel. Both lists must be present, empty when there is nothing to
 * show.
 */
public class Subcategories {
    public String name;
    public ArrayList<Banners> banners;
    public ArrayList<Child_category> child_category;
}
