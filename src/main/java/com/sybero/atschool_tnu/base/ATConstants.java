/*
 * Holds the shared string and int constants: API response keys, text and numeric forms of zero and
 * one, blank strings, API endpoint file names, the API and icon base addresses, and push payload
 * keys.
 */
package com.sybero.atschool_tnu.base;

public class ATConstants {
    //API回傳資料代碼
    public static final String API_CODE = "code";
    public static final String API_COUNT = "count";
    public static final String API_MSG = "msg";
    public static final String API_LIST = "list";

    //基本參數
    public static final String STRING_VALUE_ZERO = "0";
    public static final String STRING_VALUE_ONE = "1";

    public static final int INT_VALUE_ZERO = 0;
    public static final int INT_VALUE_ONE = 1;

    public static final String DEFAULT_SPACE_STRING = " ";
    public static final String DEFAULT_EMPTY_STRING = "";

    //API網址
    public static final String LOGIN_APP_API = "login_app.php";

    public static final String LOGOUT_APP_API = "logout_app.php";

    public static final String API_URL = "https://info.campus.example/app_api/";

    public static final String ICON_URL = "https://info.campus.example/skin/campus/image/";

    /**
     * These values equal the data keys MyFirebaseMessagingService reads and the extra names
     * AlarmReceiver reads, though both classes use the literals directly.
     */
    public static final String PUSH_TITLE = "title";   //推播標題
    public static final String PUSH_BODY = "body";    //推播內容

}
