/*
 * Process-wide static store for the logged-in user's ID, password, nickname, token, key, menu
 * lists with their counts, authority, app version, web view credentials and phone token. Any code
 * can read or overwrite a value through its getter and setter pair, with no checks or
 * synchronization. Strings and the key read null, and counts read 0, until set, and every value is
 * lost when the process ends.
 */
package com.sybero.atschool_tnu.base;

import java.security.Key;

public class atUserMgr {
    private static String MyUserID;
    private static String MyPassword;
    private static String MyNickName;
    private static String MyToken;
    /**
     * Held as a java.security.Key object, so getMyJWTKey returns whatever instance setMyJWTKey
     * last stored.
     */
    private static Key MyJWTKey;
    private static String MyMenuList;
    private static String MyAuthority;
    private static String MyLoginMenuList;
    /**
     * The counts are stored separately from the list strings, and nothing here keeps them
     * consistent, so callers must update both together.
     */
    private static int MyMenuListCount;
    private static int MyLoginMenuListCount;
    private static String AppVer;
    private static String WebViewID;
    private static String WebViewPWS;
    private static String PhoneToken;


    /**
     * 使用者編號
     */
    public static String getMyUserID() {
        // Returns null until setMyUserID has run in this process.
        return MyUserID;
    }

    /**
     * 使用者編號
     */
    public static void setMyUserID(String pMyUserID) {
        // Overwrites any earlier value, and passing null clears it.
        MyUserID = pMyUserID;
    }


    public static String getMyPassword() {
        return MyPassword;
    }

    public static void setMyPassword(String myPassword) {
        MyPassword = myPassword;
    }

    public static String getMyNickName() {
        return MyNickName;
    }

    public static void setMyNickName(String myNickName) {
        MyNickName = myNickName;
    }

    public static String getMyToken() {
        return MyToken;
    }

    public static void setMyToken(String myToken) {
        MyToken = myToken;
    }

    public static Key getMyJWTKey() {
        return MyJWTKey;
    }

    public static void setMyJWTKey(Key key) {
        MyJWTKey = key;
    }

    public static String getMyMenuList() {
        return MyMenuList;
    }

    public static void setMyMenuList(String myMenuList) {
        MyMenuList = myMenuList;
    }

    public static String getMyAuthority() {
        return MyAuthority;
    }

    public static void setMyAuthority(String myAuthority) {
        MyAuthority = myAuthority;
    }

    public static String getMyLoginMenuList() {
        return MyLoginMenuList;
    }

    public static void setMyLoginMenuList(String myLoginMenuList) {
        MyLoginMenuList = myLoginMenuList;
    }

    public static int getMyMenuListCount() {
        return MyMenuListCount;
    }

    public static void setMyMenuListCount(int myMenuListCount) {
        MyMenuListCount = myMenuListCount;
    }

    public static int getMyLoginMenuListCount() {
        return MyLoginMenuListCount;
    }

    public static void setMyLoginMenuListCount(int myLoginMenuListCount) {
        MyLoginMenuListCount = myLoginMenuListCount;
    }

    public static String getAppVer() {
        return AppVer;
    }

    public static void setAppVer(String appVer) {
        AppVer = appVer;
    }

    public static String getWebViewID() {
        return WebViewID;
    }

    public static void setWebViewID(String webViewID) {
        WebViewID = webViewID;
    }

    public static String getWebViewPWS() {
        return WebViewPWS;
    }

    public static void setWebViewPWS(String webViewPWS) {
        WebViewPWS = webViewPWS;
    }

    public static String getPhoneToken() {
        return PhoneToken;
    }

    public static void setPhoneToken(String phoneToken) {
        PhoneToken = phoneToken;
    }
}
