/*
 * Save reply holding just a code string, read through getCode.
 */
package com.sybero.atschool_tnu.api;

public class Subscription_Save_Response {
    private String code;
    public String getCode() {
        return code;
    }
}
