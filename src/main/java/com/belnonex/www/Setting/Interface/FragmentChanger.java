/*
 * Settings-screen callback for switching fragments with an argument and a selected tab.
 */
package com.belnonex.www.Setting.Interface;

public interface FragmentChanger {


    void onFragmentChangeListner(String fragmentName, String arguments, String selectedTab);

}
