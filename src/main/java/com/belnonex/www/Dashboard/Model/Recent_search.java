package com.belnonex.www.Dashboard.Model;

/**
 * A search the user opened. Lists of these are stored by Gson in the "recentsearch" and
 * "recentsearchar" preferences, so the field names are the stored keys.
 */
public class Recent_search {
    public String label;
    public String type;
    public String type_id;
    public String category_id;
}
