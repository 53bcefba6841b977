/*
 * A reply that carries only a code string; no other field is mapped.
 */
package com.sybero.atschool_tnu.api;

public class Subscription_Del_Msg_Response {
    private String code;
    public String getCode() {
        return code;
    }
}
