/*
 * Holds one city entry as a code and a name.
 */
package com.belnonex.www.MyAccount.Model;

public class CityDataModel {

    public String code;
    public String name;
}
