/*
 * Second-level menu. It reads the parent id, title and homeType extras, and fills a three-column
 * grid with each ArrayMgr web entry whose p_up2 equals the parent id. Taps the adapter passes on
 * go to LoginCheckActivity, with the tapped filename as WebUrl. Back, by text or system button,
 * starts HomeActivity for homeType "1" or MyHomeActivity for "2", then finishes.
 */
package com.sybero.atschool_tnu.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.ArrayMgr;
import com.sybero.atschool_tnu.api.Web_Second_List;
import com.sybero.atschool_tnu.api.atResponseData;
import com.sybero.atschool_tnu.home.HomeActivity;
import com.sybero.atschool_tnu.home.login_area.LoginCheckActivity;
import com.sybero.atschool_tnu.myhome.MyHomeActivity;
import com.sybero.atschool_tnu.myhome.MyHomeRecyclerViewAdapter;

import java.util.List;

/**
 * 二階網頁選單：列出 p_up2 等於 p_up 的項目。
 * homeType "1" 返回 HomeActivity，"2" 返回 MyHomeActivity。
 */
public class WebMenuActivity extends AppCompatActivity {

    private TextView awmTvBackText;
    private TextView awmTvTitle;
    private RecyclerView awmRvListView;
    private MyHomeRecyclerViewAdapter myHomeRecyclerViewAdapter;

    private String up_id;
    private String icon_name;
    private String home_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_menu);

        Intent intent = getIntent();
        up_id = intent.getStringExtra("p_up");
        icon_name = intent.getStringExtra("iconName");
        home_type = intent.getStringExtra("homeType");

        initComponent();
        initSetAdapter();
    }

    private void initComponent() {
        awmTvBackText = findViewById(R.id.awmTvBackText);
        awmTvTitle = findViewById(R.id.awmTvTitle);
        awmRvListView = findViewById(R.id.awmRvListView);

        awmTvTitle.setText(icon_name);
        awmTvBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackHome();
            }
        });
    }

    private void initSetAdapter() {
        myHomeRecyclerViewAdapter = new MyHomeRecyclerViewAdapter(this);
        awmRvListView.setLayoutManager(new GridLayoutManager(this, 3));
        awmRvListView.setAdapter(myHomeRecyclerViewAdapter);

        /*p_up2 等於 p_up 的二階選單*/
        List<Web_Second_List.Web_list> webArray = ArrayMgr.getWeb_Array();
        if (webArray != null) {
            for (Web_Second_List.Web_list web : webArray) {
                // A null parent id lists nothing.
                if (up_id != null && up_id.equals(web.getP_up2())) {
                    // Copied field by field into MenuItems, the item type the home grid also uses.
                    myHomeRecyclerViewAdapter.add(new atResponseData.MenuItems(
                            web.getAp_no2(),
                            web.getName2(),
                            web.getFilename2(),
                            web.getIcon2(),
                            web.getHide2(),
                            web.getType2()
                    ));
                }
            }
        }

        /*type2 app：登入確認後再進網頁 (type2 web 由 adapter 直接開 atMyWebView)*/
        myHomeRecyclerViewAdapter.setNextViewListener(new MyHomeRecyclerViewAdapter.goNextViewListener() {
            @Override
            public void onNextViewListener(String filename, String iconName, String pUp) {
                Intent intent = new Intent(WebMenuActivity.this, LoginCheckActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("p_up", pUp);
                bundle.putString("iconName", iconName);
                // The tapped filename is sent as the URL, under the same "WebUrl" key
                // JumpWebViewActivity reads its page from.
                bundle.putString("WebUrl", filename);
                intent.putExtras(bundle);
                startActivity(intent);
                // LoginCheckActivity 返回時會重開首頁，所以這裡結束
                finish();
            }
        });
    }

    /*返回首頁*/
    private void goBackHome() {
        // Any other homeType, or none, starts nothing, and back just finishes.
        if ("1".equals(home_type)) {
            startActivity(new Intent(WebMenuActivity.this, HomeActivity.class));
        } else if ("2".equals(home_type)) {
            startActivity(new Intent(WebMenuActivity.this, MyHomeActivity.class));
        }
        // Finished after starting the home screen, so this menu leaves the back stack.
        finish();
    }

    @Override
    public void onBackPressed() {
        goBackHome();
    }
}
