/*
 * One item the user can subscribe to, with its id, display name and Y/N check flag. setCheck is
 * the only setter, so the flag is the one field that can change after construction.
 */
package com.sybero.atschool_tnu.api;

public class Subscription_Item_List {
    private String pid; //訂閱項目id
    private String pname;
    private String check; //Y:訂閱 N:取消訂閱

    public Subscription_Item_List(String pid, String pname, String check) {
        this.pid = pid;
        this.pname = pname;
        this.check = check;
    }
    public String getPid() {
        return pid;
    }
    public String getPname() {
        return pname;
    }
    public String getCheck() {
        return check;
    }
    /**
     * Nothing checks the value; callers are expected to pass "Y" or "N".
     */
    public void setCheck(String check) {
        this.check = check;
    }
}
