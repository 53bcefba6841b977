/*
 * Shows a web page with a strip of links above it. Intent extras give the parent id, title and
 * start URL. The WebView opens that URL, then each ArrayMgr web entry whose p_up2 equals the
 * parent id becomes a TextView, and tapping one loads its filename2 in the same WebView. Back only
 * finishes, returning to whatever screen lies below.
 */
package com.sybero.atschool_tnu.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.ArrayMgr;
import com.sybero.atschool_tnu.api.Web_Second_List;

import java.util.List;

/**
 * 登入後的網頁：WebView 開 WebUrl，上方列出 p_up2 等於 p_up 的項目，點選後在同一個 WebView 開啟。
 */
public class JumpWebViewActivity extends AppCompatActivity {

    private TextView ajwvTvBackText;
    private TextView ajwvTvTitle;
    private LinearLayout ajwvLlMenuList;
    private WebView ajwvWvWebView;

    private String up_id;
    private String icon_name;
    private String Web_Url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump_web_view);

        Intent intent = getIntent();
        up_id = intent.getStringExtra("p_up");
        icon_name = intent.getStringExtra("iconName");
        // May be absent; then no page loads until a link is tapped.
        Web_Url = intent.getStringExtra("WebUrl");

        initComponent();
        initSetWebView();
        initSetMenuList();
    }

    private void initComponent() {
        ajwvTvBackText = findViewById(R.id.ajwvTvBackText);
        ajwvTvTitle = findViewById(R.id.ajwvTvTitle);
        ajwvLlMenuList = findViewById(R.id.ajwvLlMenuList);
        ajwvWvWebView = findViewById(R.id.ajwvWvWebView);

        ajwvTvTitle.setText(icon_name);
        ajwvTvBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initSetWebView() {
        // JavaScript and DOM storage are switched on before the first loadUrl, so the first page
        // already runs with them.
        ajwvWvWebView.getSettings().setJavaScriptEnabled(true);
        ajwvWvWebView.getSettings().setDomStorageEnabled(true);
        /*連結留在此 WebView 開啟*/
        ajwvWvWebView.setWebViewClient(new WebViewClient());
        // A null, empty or whitespace-only URL is skipped; any other URL has its surrounding
        // spaces trimmed.
        if (Web_Url != null && !"".equals(Web_Url.trim())) {
            ajwvWvWebView.loadUrl(Web_Url.trim());
        }
    }

    /*p_up2 等於 p_up 的項目*/
    private void initSetMenuList() {
        List<Web_Second_List.Web_list> webArray = ArrayMgr.getWeb_Array();
        // With no list, the strip stays empty.
        if (webArray == null) {
            return;
        }
        // final so the click listener can read this entry.
        for (final Web_Second_List.Web_list web : webArray) {
            // A null parent id matches no entry.
            if (up_id != null && up_id.equals(web.getP_up2())) {
                TextView item = new TextView(this);
                item.setText(web.getName2());
                item.setTextColor(ContextCompat.getColor(this, R.color.black_2d2d2d));
                // setTextSize uses sp by default, so this is 14 sp.
                item.setTextSize(14);
                // Padding is in pixels, not dp, so it looks smaller on denser screens.
                item.setPadding(24, 16, 24, 16);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an entry without a filename2 does nothing.
                        if (web.getFilename2() != null) {
                            ajwvWvWebView.loadUrl(web.getFilename2().trim());
                        }
                    }
                });
                ajwvLlMenuList.addView(item);
            }
        }
    }
}
