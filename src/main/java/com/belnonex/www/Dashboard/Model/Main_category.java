package com.belnonex.www.Dashboard.Model;

import java.util.ArrayList;

/**
 * One main category of the Categories tab, with the subcategories of its left panel.
 */
public class Main_category {
    public String name;
    public ArrayList<Subcategories> subcategories;
}
