/*
 * Robolectric test of the web page screen. Started with a parent id, a title and a URL, it loads
 * that URL and lists, as text rows, the shared web-array entries that belong under that id.
 * Tapping a row loads that entry's URL. Before each test, setUp fills ArrayMgr's web array with
 * one portal entry and two sub-pages.
 */
package com.sybero.atschool_tnu.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.ArrayMgr;
import com.sybero.atschool_tnu.api.Web_Second_List.Web_list;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JumpWebViewActivityTest {

    @Before
    public void setUp() {
        // The two "web" entries carry 060918 in their last field, the same value passed as p_up
        // below, and the portal entry's own first field is 060918.
        ArrayMgr.setWeb_Array(Arrays.asList(
                new Web_list("060918", "學生統一入口", "https://portal.school.example/student/index.php", "portal_student.png", "N", "app", "060900"),
                new Web_list("06091801", "成績查詢", "https://portal.school.example/student/score.php", "score.png", "N", "web", "060918"),
                new Web_list("06091802", "選課系統", "https://portal.school.example/student/course.php", "course_select.png", "N", "web", "060918")));
    }

    @Test
    public void loadsThePortalPageAndEachSubPage() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), JumpWebViewActivity.class)
                .putExtra("p_up", "060918")
                .putExtra("iconName", "學生統一入口")
                .putExtra("WebUrl", "https://portal.school.example/student/index.php");
        JumpWebViewActivity activity = Robolectric.buildActivity(JumpWebViewActivity.class, start).setup().get();
        WebView web = activity.findViewById(R.id.ajwvWvWebView);
        // The URL from the start intent is the first page loaded.
        assertEquals("https://portal.school.example/student/index.php", shadowOf(web).getLastLoadedUrl());

        LinearLayout subPages = activity.findViewById(R.id.ajwvLlMenuList);
        // Only the two sub-pages become rows; the portal entry itself is not listed.
        assertEquals(2, subPages.getChildCount());
        TextView course = (TextView) subPages.getChildAt(1);
        assertEquals("選課系統", course.getText().toString());
        // Tapping the second row must load its URL into the same WebView.
        course.performClick();
        assertEquals("https://portal.school.example/student/course.php", shadowOf(web).getLastLoadedUrl());
    }
}
