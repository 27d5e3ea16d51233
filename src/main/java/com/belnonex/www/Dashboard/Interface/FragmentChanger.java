package com.belnonex.www.Dashboard.Interface;

/**
 * Screen change requested by type, with the ids the new screen needs.
 */
public interface FragmentChanger {
    void onFragmentChangeListener(String type, String sender_brand_id, String catid, String shopid, String mediaid);
}
