package com.belnonex.www.Dashboard.Model;

/**
 * Home page response read by DashboardFragment. Only data is read; code and message are not.
 */
public class DashboardMainModel {
    public DashboardData data;
}
