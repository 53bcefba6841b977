/*
 * Reply of the message-record list: a code, a count and rows of Msg_Record_List, filled by Gson
 * through field names.
 */
package com.sybero.atschool_tnu.api;

import java.util.List;

public class Msg_Record_Response {
    private String code;
    private int count;
    private List<Msg_Record_List> list;
    public String getCode() {
        return code;
    }
    public int getCount() {
        return count;
    }
    public List<Msg_Record_List> getList() {
        return list;
    }
}
