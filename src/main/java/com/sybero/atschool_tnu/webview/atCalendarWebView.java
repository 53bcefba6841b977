package com.sybero.atschool_tnu.webview;

/**
 * 行事曆網頁視窗，與 atMyWebView 相同。
 */
public class atCalendarWebView extends atMyWebView {
}
