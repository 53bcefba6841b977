/*
 * Runs the app's startup screen. It shows a loading spinner and asks the server for the current
 * Android version, then either sends the user to the store or goes on to a network check. Once
 * online, it loads saved login data from the atSchool SharedPreferences, opens the menu databases
 * and requests the web list with its menu version. A higher server version triggers a fresh menu
 * download into SQLite through callMenuApi; otherwise the cached rows are reused. Both paths fill
 * ArrayMgr and atUserMgr before leaving for HomeActivity or LoginCheckActivity, and the fields
 * carry values and flags between these asynchronous callbacks.
 */
package com.sybero.atschool_tnu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.sybero.atschool_tnu.api.AndroidVersionCheck;
import com.sybero.atschool_tnu.api.ApiService;
import com.sybero.atschool_tnu.api.ArrayMgr;
import com.sybero.atschool_tnu.api.Menu_Api_Response;
import com.sybero.atschool_tnu.api.Menu_Response_List;
import com.sybero.atschool_tnu.api.RetrofitManager;
import com.sybero.atschool_tnu.api.Web_Second_List;
import com.sybero.atschool_tnu.base.ATNetwork;
import com.sybero.atschool_tnu.base.atUserMgr;
import com.sybero.atschool_tnu.home.HomeActivity;
import com.sybero.atschool_tnu.home.login_area.LoginCheckActivity;
import com.sybero.atschool_tnu.sqlitedb.FirstMenuDbHelper;
import com.sybero.atschool_tnu.sqlitedb.MyMenuDbHelper;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.zyao89.view.zloading.ZLoadingView;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    //Retrofit
    private ApiService myAPIService;
    //DB
    private FirstMenuDbHelper menuDb;
    private MyMenuDbHelper myMenuDb;
    //View
    private ZLoadingView loading;
    /**
     * Holds the latest menu list: first the server response, then the rows read back from the
     * database.
     */
    private List<Menu_Response_List> sMenuArray;
    //參數
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * These defaults match the fallbacks used when initCheckPhonedata reads SharedPreferences, so
     * a first launch behaves like a stored guest with no cached menu.
     */
    private String myId = "";
    private String myPassword = "";
    private String myJwtToken = "";
    private String myPhoneToken = "";
    private String myMenuList = "N";
    private String myLoginMenuList = "N";
    private String myAuthority = "app_guest";

    private String storeVersion = "";
    private String localVersion = "";

    /**
     * Counts and menu version start at 1, the same fallback initCheckPhonedata uses, so an install
     * with nothing saved asks the server with menu version 1.
     */
    private int myMenuCount = 1;
    private int myLoginMenuCount = 1;
    private int menuVer = 1;
    /**
     * Set to Y only when the server reports a higher menu version; callMenuApi then updates and
     * prunes existing rows instead of only inserting.
     */
    private String haveNewVer = "N";

    /**
     * Lets a timed recheck restart startup only once. The first online recheck clears it, and
     * after that every timer end does nothing, online or not.
     */
    private boolean isTagNetWork = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // requireNonNull throws if the theme supplies no action bar, so this screen relies on one
        // being present.
        Objects.requireNonNull(getSupportActionBar()).hide();

        //抓取App版本資訊
        init_Phone_Data();

        //Loading視窗設定
        loading = findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        loading.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE);
        loading.setColorFilter(Color.YELLOW);

        if (Build.VERSION.SDK_INT > 9) {
            // permitAll lifts the StrictMode thread checks, so disk and network access on the main
            // thread draw no StrictMode penalty.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // The whole startup chain begins here: the version response leads either to
            // initCheckNetworkConnect or to goStore.
            callAndroidVersionCheckApi();
        }

        // The version response compares this with the server's version string. An empty result
        // from a failed lookup never equals a non-empty store version, so it leads to the update
        // prompt.
        localVersion = getVersionName(getBaseContext());

        //取得推播用的裝置Token並存入手機
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String deviceToken = instanceIdResult.getToken();
                atUserMgr.setPhoneToken(deviceToken);
                // commit writes synchronously. initCheckPhonedata reads the token back as
                // MYPHONETOKEN, and if it runs before this listener fires it sees the value stored
                // on an earlier launch.
                getSharedPreferences("atSchool", MODE_PRIVATE).edit().putString("MYPHONETOKEN", deviceToken).commit();
            }
        });
    }

    /**
     * Called after the version check. Online goes straight to loading data; offline shows the
     * warning and also starts the 5-second recheck, so the timer runs even before the dialog is
     * dismissed.
     */
    private void initCheckNetworkConnect(){
        boolean whatchCheckNetWork = ATNetwork.checkNetworkConnect(this);
        if(whatchCheckNetWork){//true
            initCheckPhonedata();
        }else{//fasle
            showWorkDisconnectMessage();
            initNewWorkReciprocalSecond();
        }
    }

    /**
     * Target of the timer. While offline with the flag still set, it schedules the next 5-second
     * check, so it polls until a connection appears; the first online result clears the flag and
     * reruns initCheckPhonedata.
     */
    private void initNewCheckNetworkConnect(){
        boolean whatchCheckNetWork = ATNetwork.checkNetworkConnect(this);
        if(whatchCheckNetWork){
            if(isTagNetWork){
                isTagNetWork =false;
                initCheckPhonedata();
            }
        }else{//fasle
            if(isTagNetWork)
                initNewWorkReciprocalSecond();
        }
    }

    /**
     * Each press of the button starts one more 5-second recheck, separate from any timer already
     * running.
     */
    private void showWorkDisconnectMessage(){
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                .setMessage(getString(R.string.NetworkConnectErrorMessage))
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initNewWorkReciprocalSecond();

                    }
                })
                .show();
    }

    /**
     * Every key falls back to the same default as its field, so missing values keep a guest state;
     * MENULIST and MELOGINNULIST default to N.
     */
    private void initCheckPhonedata(){
        //讀取App存在手機中的資料
        myId = getSharedPreferences("atSchool", MODE_PRIVATE).getString("USERID", "");
        myPassword = getSharedPreferences("atSchool", MODE_PRIVATE).getString("PASSWORD", "");
        myJwtToken = getSharedPreferences("atSchool", MODE_PRIVATE).getString("MYJWTTOKEN", "");
        myPhoneToken = getSharedPreferences("atSchool", MODE_PRIVATE).getString("MYPHONETOKEN", "");
        myMenuList = getSharedPreferences("atSchool", MODE_PRIVATE).getString("MENULIST", "N");
        myLoginMenuList = getSharedPreferences("atSchool", MODE_PRIVATE).getString("MELOGINNULIST", "N");
        myAuthority = getSharedPreferences("atSchool", MODE_PRIVATE).getString("AUTHORITY", "app_guest");
        myMenuCount = getSharedPreferences("atSchool", MODE_PRIVATE).getInt("MENUCOUNT", 1);
        myLoginMenuCount = getSharedPreferences("atSchool", MODE_PRIVATE).getInt("LOGINMENUCOUNT", 1);
        menuVer = getSharedPreferences("atSchool", MODE_PRIVATE).getInt("MENUVER", 1);



        // Both helpers are built here, before callMenuApi2's callbacks use menuDb, and chickTable
        // runs on each before any read or write.
        openDB(); //開啟初始化DB
        menuDb.chickTable();    //確認SQL Table
        myMenuDb.chickTable();  //確認SQL Table


        atUserMgr.setMyUserID(myId);
        atUserMgr.setMyPassword(myPassword);


        // Sends the stored authority. The response handler may switch myAuthority to app_guest if
        // the server rejects the token.
        callMenuApi2(myId,myAuthority);

    }



    /**
     * 抓取選單並存入SQL DB
     * 完成後進入首頁
     */
    private void callMenuApi(String id,String Authority) {

        myAPIService = RetrofitManager.getInstance().getAPI();

        JSONObject menuJsonData = new JSONObject();

        try {
            menuJsonData.put("account",id);
            menuJsonData.put("authority",Authority);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, menuJsonData.toString());

        myAPIService.postMenuList(body).enqueue(new Callback<Menu_Api_Response>() {
            @Override
            public void onResponse(@NonNull Call<Menu_Api_Response> call, @NonNull Response<Menu_Api_Response> response) {
                // A response without a body, such as a non-success HTTP status in Retrofit, ends
                // here with no dialog and no navigation.
                if (response.body() != null) {

                    Menu_Api_Response menu_API_data = response.body();

                    ArrayMgr.setMenu_Array_Count(menu_API_data.getCount());

                    // The loops below index the list up to this count, so the server's count must
                    // not exceed the list size.
                    int menuCount = menu_API_data.getCount();
                    sMenuArray = menu_API_data.getList();

                    //有新版本時更新本機SQL DB 已有的資料 沒有則新增
                    if ("Y".equals(haveNewVer)) {
                        // Upsert by ap_no, followed by a pruning pass. Example: the server returns
                        // A and B and the table holds A and C; A is edited, B is added and C is
                        // deleted.
                        for (int i = 0; i < menuCount; i++) {
                            if (menuDb.searchById(sMenuArray.get(i).getAp_no())) {
                                menuDb.editData(sMenuArray.get(i).getAp_no(), sMenuArray.get(i).getName(), sMenuArray.get(i).getFilename(), sMenuArray.get(i).getIcon(), sMenuArray.get(i).getHide(), sMenuArray.get(i).getType());
                            } else {
                                menuDb.addData(sMenuArray.get(i).getAp_no(), sMenuArray.get(i).getName(), sMenuArray.get(i).getFilename(), sMenuArray.get(i).getIcon(), sMenuArray.get(i).getHide(), sMenuArray.get(i).getType());
                            }
                        }

                        //刪除伺服器已不存在的選單
                        List<Menu_Response_List> sqlList = menuDb.showAll();
                        String chickBol;
                        // Each stored ap_no is compared with every server entry, and a row is
                        // deleted only if none of them matched.
                        for (int chickCount = 0; chickCount < sqlList.size(); chickCount++) {
                            String Id = sqlList.get(chickCount).getAp_no();
                            chickBol = "N";
                            for (int c = 0; c < menuCount; c++) {
                                if (Id.equals(sMenuArray.get(c).getAp_no())) {
                                    chickBol = "Y";
                                }
                            }
                            if ("N".equals(chickBol)) {
                                menuDb.deleteById(Id);
                            }
                        }


                    } else {
                        // Without a version change only addData runs for each entry, with no
                        // searchById lookup and no deletion pass.
                        for (int i = 0; i < menuCount; i++) {
                            menuDb.addData(sMenuArray.get(i).getAp_no(), sMenuArray.get(i).getName(), sMenuArray.get(i).getFilename(), sMenuArray.get(i).getIcon(), sMenuArray.get(i).getHide(), sMenuArray.get(i).getType());
                        }
                    }


                    // Reading back from the database makes ArrayMgr hold the stored rows rather
                    // than the raw server list.
                    sMenuArray = menuDb.showAll();//抓取SQL DB
                    ArrayMgr.setMenu_Array(sMenuArray);


                    // MENULIST=Y sends later launches down the cached-menu branch of callMenuApi2
                    // instead of refetching. MENUVER is stored with it, once the menu of that
                    // version is in the DB.
                    getSharedPreferences("atSchool", MODE_PRIVATE)
                            .edit()
                            .putString("MENULIST", "Y")
                            .putInt("MENUCOUNT", menuCount)
                            .putInt("MENUVER", menuVer)
                            .commit();


                    //進入系統
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, HomeActivity.class);
                    startActivity(intent);
                    // finish removes this screen from the back stack, so leaving HomeActivity does
                    // not return to the startup spinner.
                    finish();


                }
            }

            // A failed request shows the network message; its button starts the 5-second recheck.
            @Override
            public void onFailure(Call<Menu_Api_Response> call, Throwable t) {
                showWorkDisconnectMessage();
            }
        });



    }

    private void callMenuApi2(String id,String Authority){
        myAPIService = RetrofitManager.getInstance().getAPI();

        JSONObject menuJsonData = new JSONObject();

        // Unlike callMenuApi, this request also carries the stored JWT, and the server reports its
        // validity back as checkToken.
        try {
            menuJsonData.put("account",id);
            menuJsonData.put("authority",Authority);
            menuJsonData.put("token",myJwtToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, menuJsonData.toString());
        myAPIService.postMenuList2(body).enqueue(new Callback<Web_Second_List> () {
            @Override
            public void onResponse(@NonNull Call<Web_Second_List> call, @NonNull Response<Web_Second_List> response  ) {
                if (response.body() != null) {


                    Web_Second_List WebList = response.body();
                    // The web list goes into ArrayMgr on every response, including the repeated
                    // one sent after a version bump.
                    ArrayMgr.setWeb_Array_Count(WebList.getCount());
                    ArrayMgr.setWeb_Array(WebList.getList());
                    // ver must be a decimal integer string, or Integer.valueOf throws
                    // NumberFormatException.
                    int serverMenuVer = Integer.valueOf(WebList.getVer());
                    String checkToken = WebList.getCheckToken();

                    // A rejected token drops this session to guest. myId itself is kept, so the
                    // repeated callMenuApi2 request below still sends it.
                    if("N".equals(checkToken)){
                        myAuthority = "app_guest";
                        atUserMgr.setMyUserID("");
                    }

                    // When the server menu version is higher, the same request is sent once more
                    // with menuVer raised to match. That second response takes the else branch, so
                    // the recursion ends unless the server version rises again. MENUVER is
                    // persisted there on the cached-menu path, or by callMenuApi once the new
                    // menu is stored.
                    // Example: stored 1, server 3 gives two calls, then MENUVER=3.
                    if(menuVer < serverMenuVer){
                        haveNewVer = "Y";
                        myMenuList = "N";
                        menuVer = serverMenuVer;
                        // Uses myId and the possibly changed myAuthority, not this call's original
                        // arguments.
                        callMenuApi2(myId,myAuthority);
                    }else{
                        // myMenuList is N when nothing was cached or after a version bump, so the
                        // menu is fetched again, always with app_guest whatever the stored
                        // authority.
                        if("N".equals(myMenuList)){
                            atUserMgr.setMyAuthority(myAuthority);
                            callMenuApi(myId,"app_guest");
                            // These run right after callMenuApi queues its request and before the
                            // response arrives, so atUserMgr is already set when that response
                            // starts HomeActivity.
                            atUserMgr.setMyLoginMenuList(myLoginMenuList);
                            atUserMgr.setMyToken(myJwtToken);
                        }else{
                            // Cached path: the menu rows already in the database are reused, and
                            // the server version is stored so the next launch compares against it.
                            getSharedPreferences("atSchool", MODE_PRIVATE)
                                    .edit()
                                    .putInt("MENUVER", serverMenuVer)
                                    .commit();
                            atUserMgr.setMyMenuList("Y");
                            atUserMgr.setMyLoginMenuList(myLoginMenuList);
                            atUserMgr.setMyAuthority(myAuthority);
                            atUserMgr.setMyMenuListCount(myMenuCount);
                            atUserMgr.setMyLoginMenuListCount(myLoginMenuCount);
                            atUserMgr.setMyToken(myJwtToken);

                            sMenuArray = menuDb.showAll();
                            ArrayMgr.setMenu_Array(sMenuArray);
                            // The count comes from MENUCOUNT saved by the last callMenuApi, not
                            // from the number of rows read back.
                            ArrayMgr.setMenu_Array_Count(myMenuCount);

                            // 帶有page參數時直接開啟訊息通知頁
                            Bundle bundles = getIntent().getExtras();
                            Intent intent = new Intent();
                            // A launch intent carrying a page extra opens LoginCheckActivity with
                            // fixed message-center values; any other launch, including one with no
                            // extras, goes to HomeActivity.
                            if (bundles != null) {
                                if (bundles.containsKey("page")) {

                                    intent.setClass(MainActivity.this, LoginCheckActivity.class);
                                    // 用Bundle傳遞多個資料
                                    Bundle bundle= new Bundle();
                                    bundle.putString("p_up", "060922");
                                    bundle.putString("iconName", "訊息通知");
                                    bundle.putString("WebUrl", "https://newinfo.school.example/dist/index.html?switch=messagecenter");
                                    intent.putExtras(bundle);

                                }else{
                                    intent.setClass(MainActivity.this, HomeActivity.class);
                                }

                            }else{
                                intent.setClass(MainActivity.this, HomeActivity.class);
                            }
                            startActivity(intent);
                            finish();
                        }

                    }

                }
            }

            @Override
            public void onFailure(Call<Web_Second_List> call, Throwable t) {
                showWorkDisconnectMessage();
            }
        });
    }


    /**
     * 開啟DB
     */
    private void openDB(){
        // Recreated on each call, so a rerun of initCheckPhonedata replaces the earlier helpers.
        menuDb = new FirstMenuDbHelper(this);
        myMenuDb = new MyMenuDbHelper(this);
    }

    /**
     * 抓取App版本資訊
     */
    private void init_Phone_Data(){
        // Reads the installed versionName into atUserMgr; flags 0 asks for the basic PackageInfo
        // only.
        PackageManager packageManager = this.getPackageManager();

        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        atUserMgr.setAppVer(packageInfo.versionName);
    }

    /**
     * 網路狀態檢查機制
     */
    private void initNewWorkReciprocalSecond(){
        // onFinish fires once after 5000 ms; the 1000 ms ticks do nothing.
        CountDownTimer recheckTimer = new CountDownTimer( 5000,1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                initNewCheckNetworkConnect();
            }
        }.start();
    }

    /**
     * 抓取此App的目前在Android上顯示的版本資訊
     * @param context 當前視窗內容
     * @return versionName 本機安裝的App版本名稱 失敗時為空字串
     */
    public static String getVersionName(Context context) {
        // Stays an empty string when the lookup throws, which then differs from any non-empty
        // store version.
        String versionName = "";
        try {
            versionName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //==========以下區塊用於判斷遠端伺服器和APP線上版本資訊==========

    /**
     * 提示使用者更新並開啟Google Play
     * 無法開啟Google Play App時改用網頁
     */
    private void goStore() {

        // Only a positive button is set, and pressing it opens the store and then closes the app.
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                .setMessage(getString(R.string.GoStoreUpdate))
                .setPositiveButton(getString(R.string.GoStore), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tries the Play Store app's market URI first and falls back to the web
                        // store page when no activity can handle it.
                        final String appPackageName = getPackageName();

                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }

                        // After either store intent starts, the whole task is finished and the
                        // process exits.
                        finishAffinity();
                        System.exit(0);
                    }
                })
                .show();
        //改變按鈕顏色
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.button_04a99d));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.button_04a99d));


    }

    /**
     * 向伺服器取得此App的最新版本資訊
     * 與本機版本不同時執行goStore() 相同則繼續檢查網路
     */
    private void callAndroidVersionCheckApi() {
        // The thread only issues enqueue, which runs the request asynchronously and delivers the
        // callbacks later.
        new Thread(new Runnable() {
            @Override
            public void run() {

                myAPIService = RetrofitManager.getInstance().getAPI();

                myAPIService.postAndroidVersion().enqueue(new Callback<AndroidVersionCheck>() {
                    @Override
                    public void onResponse(Call<AndroidVersionCheck> call, Response<AndroidVersionCheck> response) {

                        // A missing body leaves startup waiting here, since neither goStore nor
                        // the network check runs.
                        if (response.body() != null) {

                            storeVersion = response.body().getVersion();


                            // Any difference counts, not only an older local version. Example:
                            // local 1.0.8 with store 1.0.9 shows the prompt, and so would store
                            // 1.0.7.
                            if (!localVersion.equals(storeVersion)){
                                goStore();
                                Log.i("version",localVersion + "/" + storeVersion);
                            } else {
                                initCheckNetworkConnect();
                                Log.i("version",localVersion + "/" + storeVersion);
                            }


                        }
                    }

                    @Override
                    public void onFailure(Call<AndroidVersionCheck> call, Throwable t) {
                        // Startup goes on to the network check, which warns and retries offline.
                        Log.d("msg",t.toString());
                        initCheckNetworkConnect();
                    }
                });
            }
        }).start();
    }
}
