/*
 * Listener contract that passes an order id and a grand total as strings.
 */
package com.belnonex.www.MyAccount.Interface;

public interface PaymentChangeFragment {
    void onPaymentFragmentChangeListner(String orderid, String grandtotal);
}
