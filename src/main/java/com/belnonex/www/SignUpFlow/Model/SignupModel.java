/*
 * Top-level holder of a code, a message and data, which nests the customer.
 */
package com.belnonex.www.SignUpFlow.Model;

public class SignupModel {

    public int code;
    public String message;
    public SignupDataModel data;
}
