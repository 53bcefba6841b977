/*
 * Start screen that chooses between two menus. A user with an ID and app_stu authority gets the
 * signed-in menu. It is read from the local MyMenuList table once the MELOGINNULIST preference is
 * Y; otherwise it is fetched through postMenuList, stored and flagged. Either way the list goes
 * into ArrayMgr, MyHomeActivity opens and this screen finishes. Everyone else sees ArrayMgr's
 * guest menu in a three-column grid, where taps open login, menu settings or the web menu.
 */
package com.sybero.atschool_tnu.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.ArrayMgr;
import com.sybero.atschool_tnu.api.Menu_Api_Response;
import com.sybero.atschool_tnu.api.Menu_Response_List;
import com.sybero.atschool_tnu.api.RetrofitManager;
import com.sybero.atschool_tnu.api.atResponseData;
import com.sybero.atschool_tnu.base.atUserMgr;
import com.sybero.atschool_tnu.home.login_area.LoginChangeActivity;
import com.sybero.atschool_tnu.home.setmenu.SetMenuActivity;
import com.sybero.atschool_tnu.myhome.MyHomeActivity;
import com.sybero.atschool_tnu.myhome.MyHomeRecyclerViewAdapter;
import com.sybero.atschool_tnu.sqlitedb.MyMenuDbHelper;
import com.sybero.atschool_tnu.webview.WebMenuActivity;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首頁：學生(app_stu)登入後取得登入選單再進入 MyHomeActivity；其他人顯示訪客選單。
 * 與 MyHomeActivity 共用 activity_my_home。
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Content type for the JSON body built by hand in callLoginMenuApi.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private RecyclerView amhRvListView;
    private TextView amhTvAppVerText;
    private MyHomeRecyclerViewAdapter myHomeRecyclerViewAdapter;
    private MyMenuDbHelper myMenuDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_home);

        /*初始化元件*/
        initComponent();

        String userID = atUserMgr.getMyUserID();
        // A null or empty ID, or any authority other than app_stu, falls through to the guest
        // menu.
        if (userID != null && !"".equals(userID) && "app_stu".equals(atUserMgr.getMyAuthority())) {
            /*學生選單*/
            initLoginMenu(userID, atUserMgr.getMyAuthority());
        } else {
            /*訪客選單*/
            initSetAdapter();
        }
    }

    private void initComponent() {
        amhRvListView = findViewById(R.id.amhRvListView);
        amhTvAppVerText = findViewById(R.id.amhTvAppVerText);

        /*版本號*/
        amhTvAppVerText.setText("ver " + atUserMgr.getAppVer());
    }

    /*登入選單：本機有存過就讀 MyMenuList，沒有就向 menu_app.php 取得並存入*/
    private void initLoginMenu(String id, String authority) {
        // Created only on this path, so myMenuDb stays null for guests.
        myMenuDb = new MyMenuDbHelper(this);
        myMenuDb.chickTable();

        // The flag becomes Y only after a fetch gets a body. With "N" or no stored value, the menu
        // is fetched again; with Y, the stored rows are used as they are, even when there are
        // none.
        if ("Y".equals(getSharedPreferences("atSchool", MODE_PRIVATE).getString("MELOGINNULIST", "N"))) {
            goMyHome(myMenuDb.showAll());
        } else {
            callLoginMenuApi(id, authority);
        }
    }

    private void callLoginMenuApi(String id, String authority) {
        JSONObject menuJsonData = new JSONObject();
        // If put throws, the error is printed and the body is still sent with whatever keys were
        // set.
        try {
            menuJsonData.put("account", id);
            menuJsonData.put("authority", authority);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The charset in JSON makes this string go out as UTF-8.
        RequestBody body = RequestBody.create(JSON, menuJsonData.toString());

        RetrofitManager.getInstance().getAPI().postMenuList(body).enqueue(new Callback<Menu_Api_Response>() {
            @Override
            public void onResponse(@NonNull Call<Menu_Api_Response> call, @NonNull Response<Menu_Api_Response> response) {
                // A reply with no body, such as an HTTP error, does nothing here, and onFailure
                // does nothing either, so the screen stays as it is.
                if (response.body() != null) {
                    List<Menu_Response_List> list = response.body().getList();

                    /*存入 MyMenuList*/
                    myMenuDb.deleteAll();
                    // A null list stores nothing, yet the flag below still becomes Y, with a count
                    // of 0.
                    if (list != null) {
                        for (Menu_Response_List menu : list) {
                            myMenuDb.addData(menu.getAp_no(), menu.getName(), menu.getFilename(), menu.getIcon(), menu.getHide(), menu.getType());
                        }
                    }

                    // Read back from the table, so the list handed on matches what later launches
                    // will load.
                    List<Menu_Response_List> sqlList = myMenuDb.showAll();
                    // commit writes synchronously, so the flag is saved before this activity
                    // finishes.
                    getSharedPreferences("atSchool", MODE_PRIVATE)
                            .edit()
                            .putString("MELOGINNULIST", "Y")
                            .putInt("LOGINMENUCOUNT", sqlList.size())
                            .commit();

                    goMyHome(sqlList);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Menu_Api_Response> call, @NonNull Throwable t) {
                //Do nothing
            }
        });
    }

    /*進入我的首頁*/
    private void goMyHome(List<Menu_Response_List> menuList) {
        // MyHomeActivity receives the menu through these static ArrayMgr holders; nothing is put
        // on the Intent.
        ArrayMgr.setMenu_Login_Array(menuList);
        ArrayMgr.setMenu_Login_Array_Count(menuList.size());
        startActivity(new Intent(HomeActivity.this, MyHomeActivity.class));
        // Finished so that back from MyHomeActivity does not land on this screen.
        finish();
    }

    /*訪客選單 RecyclerView adapter*/
    private void initSetAdapter() {
        myHomeRecyclerViewAdapter = new MyHomeRecyclerViewAdapter(this);
        // Three items per row.
        amhRvListView.setLayoutManager(new GridLayoutManager(this, 3));
        amhRvListView.setNestedScrollingEnabled(false);
        amhRvListView.setAdapter(myHomeRecyclerViewAdapter);

        List<Menu_Response_List> menuArray = ArrayMgr.getMenu_Array();
        // A null guest menu leaves the grid empty.
        if (menuArray != null) {
            for (Menu_Response_List menu : menuArray) {
                myHomeRecyclerViewAdapter.add(new atResponseData.MenuItems(
                        menu.getAp_no(),
                        menu.getName(),
                        menu.getFilename(),
                        menu.getIcon(),
                        menu.getHide(),
                        menu.getType()
                ));
            }
        }

        /*OnClick go Other View*/
        myHomeRecyclerViewAdapter.setNextViewListener(new MyHomeRecyclerViewAdapter.goNextViewListener() {
            @Override
            public void onNextViewListener(String filename, String iconName, String pUp) {
                // filename picks the target, and unknown values do nothing. A null filename makes
                // the string switch throw NullPointerException.
                switch (filename) {

                    case "Login2":
                        // 登入頁返回時會重開首頁，所以這裡結束
                        startActivity(new Intent(HomeActivity.this, LoginChangeActivity.class));
                        finish();
                        break;

                    // Not finished, so returning from SetMenuActivity shows this grid again.
                    case "MenuSet":
                        startActivity(new Intent(HomeActivity.this, SetMenuActivity.class));
                        break;

                    /* web*/
                    case "Web":
                    // Both spellings open WebMenuActivity. homeType "1" makes its back action
                    // start HomeActivity again, which is why this screen finishes below.
                    case "web":
                        Intent intent_Web = new Intent(HomeActivity.this, WebMenuActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("p_up", pUp);
                        bundle.putString("iconName", iconName);
                        bundle.putString("homeType", "1");
                        intent_Web.putExtras(bundle);
                        startActivity(intent_Web);
                        finish();
                        break;

                    default:
                        break;
                }
            }
        });
    }
}
