package com.belnonex.www.Dashboard.Model;

/**
 * Search suggestion response. code is a String here, compared with "200"; message is shown
 * otherwise.
 */
public class SearchMainModel {
    public String code;
    public String message;
    public SearchData data;
}
