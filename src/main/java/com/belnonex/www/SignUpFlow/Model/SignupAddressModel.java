/*
 * Empty class; SignupCustomerModel.addresses holds one, and it carries no fields.
 */
package com.belnonex.www.SignUpFlow.Model;

public class SignupAddressModel {

}
