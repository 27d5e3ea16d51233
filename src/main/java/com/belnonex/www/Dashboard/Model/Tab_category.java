package com.belnonex.www.Dashboard.Model;

/**
 * One home tab. The id is sent back as defaultcategory_id and kept under the "tabid" preference.
 */
public class Tab_category {
    public String id;
    public String name;
}
