/*
 * Single-method callback that passes two strings, a name and a flag.
 */
package com.belnonex.www.SignUpFlow.Interface;

public interface FragmentChanger {
    void onFragmentChangeListner(String name, String flag);
}
