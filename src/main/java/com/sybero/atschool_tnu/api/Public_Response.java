/*
 * A reply that carries only a code string, read through getCode.
 */
package com.sybero.atschool_tnu.api;

public class Public_Response {
    private String code;
    public String getCode() {
        return code;
    }
}
