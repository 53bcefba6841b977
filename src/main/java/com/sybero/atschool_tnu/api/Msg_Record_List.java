package com.sybero.atschool_tnu.api;

/**
 * 訂閱記錄: the reply rows of subscription_msg_record_app.php, with the fields of
 * atResponseData.MsgRecordItem.
 */
public class Msg_Record_List extends atResponseData.MsgRecordItem {
    public Msg_Record_List(String s_no, String unit, String sender, String title, String msg, String sendTime) {
        super(s_no, unit, sender, title, msg, sendTime);
    }
}
