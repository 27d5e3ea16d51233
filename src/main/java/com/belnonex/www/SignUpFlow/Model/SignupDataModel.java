/*
 * Wraps one SignupCustomerModel, and SignupModel.data points to it.
 */
package com.belnonex.www.SignUpFlow.Model;

public class SignupDataModel {

    public SignupCustomerModel customer;

}
