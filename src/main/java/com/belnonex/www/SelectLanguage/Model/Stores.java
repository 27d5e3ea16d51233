/*
 * One store entry; its name labels a language button and its code becomes languagecode.
 */
package com.belnonex.www.SelectLanguage.Model;

public class Stores {

    public int id;
    public String code;
    public String name;
}
