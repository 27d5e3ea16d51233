/*
 * Holds the stores list; SelectLanguageActivity reads its first two entries by index.
 */
package com.belnonex.www.SelectLanguage.Model;

import java.util.ArrayList;

public class LanguageStoreData {

    public ArrayList<Stores> stores;
}
