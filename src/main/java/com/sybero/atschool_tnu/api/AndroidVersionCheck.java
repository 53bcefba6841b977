/*
 * Holds the version-check reply that ApiService.postAndroidVersion returns: a version string and a
 * message, each read and set through plain accessors.
 */
package com.sybero.atschool_tnu.api;

public class AndroidVersionCheck {
    private String Version;
    private String msg;

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
