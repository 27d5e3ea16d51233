/*
 * Holds a quote id and item totals together with lists of cities, countries and regions.
 */
package com.belnonex.www.MyAccount.Model;

import java.util.ArrayList;

public class CountryDetailData {

    public String quoteId;
    public String itemTotals;
    public ArrayList<CityDataModel> cities;
    public ArrayList<CountriesDataModel> countries;
    public ArrayList<RegionsDataModel> regions;

}
