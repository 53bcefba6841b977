package com.sybero.atschool_tnu;

/**
 * 自動生成的BuildConfig
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sybero.atschool_tnu";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.8";
  public static final int VERSION_CODE = 9;
  // 交互網頁登入帳號與密碼
  public static final String PORTAL_ACCOUNT = "admin";
  public static final String PORTAL_PASSWORD = "YOUR_PASSWORD";
}
