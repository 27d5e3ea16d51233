package com.belnonex.www.ProductListing.Model;

import java.util.ArrayList;

/**
 * Payload of FilterMainModel: the filters, with quoteId and itemTotals held as text.
 */
public class FilterData {
    public ArrayList<AvailableFilters> availableFilters;
    public String quoteId;
    public String itemTotals;
}
