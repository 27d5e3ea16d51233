/*
 * Holds a response's numeric code and message text, with no logic.
 */
package com.belnonex.www.SignUpFlow.Model;

public class ResetModel {

     public int code;
     public String message;
}
