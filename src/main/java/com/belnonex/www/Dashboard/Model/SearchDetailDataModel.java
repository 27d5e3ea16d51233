package com.belnonex.www.Dashboard.Model;

/**
 * Row of SearchAdapter: a name and an image.
 */
public class SearchDetailDataModel {
    public String name;
    public String image;
}
