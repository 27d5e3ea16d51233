/*
 * Listener contract that passes a url, a buy request id and a store id.
 */
package com.belnonex.www.MyAccount.Interface;

public interface FragmentChanger {

    void onFragmentChangeListner(String url, String buyrequestid, String storeid);
}
