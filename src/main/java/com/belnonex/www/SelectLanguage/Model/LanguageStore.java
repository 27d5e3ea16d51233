/*
 * Store-list reply: a status code as text, a message and the data holding the stores.
 */
package com.belnonex.www.SelectLanguage.Model;

public class LanguageStore {

    public String code;
    public String message;
    public LanguageStoreData data;
}
