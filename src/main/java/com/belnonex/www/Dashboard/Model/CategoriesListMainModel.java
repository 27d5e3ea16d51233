package com.belnonex.www.Dashboard.Model;

/**
 * Category tree response read by DashboardActivity. Only data is read.
 */
public class CategoriesListMainModel {
    public CategoriesListData data;
}
