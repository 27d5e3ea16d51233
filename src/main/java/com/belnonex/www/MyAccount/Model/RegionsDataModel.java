/*
 * Holds one region entry as an id and a name.
 */
package com.belnonex.www.MyAccount.Model;

public class RegionsDataModel {

    public String id;
    public String name;
}
