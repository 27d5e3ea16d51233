/*
 * Customer fields reached through SignupDataModel.customer. All fields are public and set
 * directly, with no logic, and addresses is a single SignupAddressModel rather than a list.
 */
package com.belnonex.www.SignUpFlow.Model;

public class SignupCustomerModel {

     public int id;
     public int groupId;
     public int websiteId;
     public String createdAt;
     public String createdIn;
     public String updatedAt;
     public String email;
     public String firstname;
     public String lastname;
     public int storeId;
     public int disableAutoGroupChange;
     public SignupAddressModel addresses;
     public String auth_token;
     public String quoteId;
     public String itemTotals;

   }
