package com.belnonex.www.Dashboard.Model;

import java.util.ArrayList;

/**
 * Payload of DashboardMainModel: the home tabs and the home page sections.
 */
public class DashboardData {
    public ArrayList<Tab_category> main_category;
    public Category_info category_info;
}
