/*
 * Callback interface with one method, callBackHome, that takes no arguments and returns nothing.
 */
package com.sybero.atschool_tnu.base;

public interface WebViewBackHome {
    public void callBackHome();
}
