/*
 * Declares no fields or methods, so an instance carries no reply data.
 */
package com.sybero.atschool_tnu.api;

public class Login_Api_Response {
}
