/*
 * Single-method callback that reports a dialog click as one flag string.
 */
package com.belnonex.www.Utility;

public interface DialogInterfaceClick {
    void dialogClick(String flag);
}
