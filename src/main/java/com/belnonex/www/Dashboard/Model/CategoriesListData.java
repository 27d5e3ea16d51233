package com.belnonex.www.Dashboard.Model;

import java.util.ArrayList;

/**
 * Payload of CategoriesListMainModel. A null main_category leaves the stored list as it was.
 */
public class CategoriesListData {
    public ArrayList<Main_category> main_category;
}
