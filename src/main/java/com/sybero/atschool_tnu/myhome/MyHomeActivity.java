/*
 * Shows the logged-in home screen as a three-column grid of menu items taken from ArrayMgr's login
 * menu list. Before building it, onCreate checks the network. While offline, a dialog and a 5 s
 * CountDownTimer repeat the check; networkTimer and disconnectDialog are shared by the check, the
 * timer, the dialog button and onDestroy. Tapping an item dispatches on its filename to start
 * another activity, show a web view dialog, or launch an external app or its store page. Back asks
 * whether to quit the app.
 */
package com.sybero.atschool_tnu.myhome;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.BuildConfig;
import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.ArrayMgr;
import com.sybero.atschool_tnu.api.Menu_Response_List;
import com.sybero.atschool_tnu.api.atResponseData;
import com.sybero.atschool_tnu.base.ATNetwork;
import com.sybero.atschool_tnu.base.atUserMgr;
import com.sybero.atschool_tnu.home.login_area.LoginChangeActivity;
import com.sybero.atschool_tnu.home.notice.SetNoticeActivity;
import com.sybero.atschool_tnu.myhome.aboutme.AboutMeActivity;
import com.sybero.atschool_tnu.myhome.account.AccountMenuActivity;
import com.sybero.atschool_tnu.myhome.borrow.BorrowMenuActivity;
import com.sybero.atschool_tnu.myhome.calendar.CalendarMenuActivity;
import com.sybero.atschool_tnu.myhome.course.CourseMemuActivity;
import com.sybero.atschool_tnu.myhome.leave.LeaveMenuActivity;
import com.sybero.atschool_tnu.myhome.qrcode.QRCodeActivity;
import com.sybero.atschool_tnu.myhome.repair.RepairMenuActivity;
import com.sybero.atschool_tnu.myhome.setmenu.MySetMenuActivity;
import com.sybero.atschool_tnu.myhome.swipe.SwipeMenuActivity;
import com.sybero.atschool_tnu.webview.WebMenuActivity;
import com.sybero.atschool_tnu.webview.atMyWebView;

import java.util.ArrayList;
import java.util.List;

public class MyHomeActivity extends AppCompatActivity {

    RecyclerView amhRvListView;
    GridLayoutManager gridLayoutManager;
    NestedScrollView amhNsvListView;
    MyHomeRecyclerViewAdapter myHomeRecyclerViewAdapter;
    private TextView amhTvAppVerText;

    /*主選單清單*/
    private List<Menu_Response_List> sMenuArray;
    /**
     * Parallel copies of each item's fields; index i in every list is the same menu item.
     */
    private List<String> menuAp_no = new ArrayList<>();
    private List<String> menuName = new ArrayList<>();
    private List<String> menuFilename = new ArrayList<>();
    private List<String> menuIcon = new ArrayList<>();
    private List<String> menuHide = new ArrayList<>();
    private List<String> menuType = new ArrayList<>();

    /**
     * Number of items reported by ArrayMgr; it bounds the adapter loop and decides whether a grid
     * is built at all.
     */
    private int iMenuArrayCount = 0;

    /*網路重新檢查的計時器與斷線提示視窗, 同一時間各只有一個*/
    private CountDownTimer networkTimer;
    /**
     * Kept so a repeated check can see that the dialog is still showing and skip making another.
     */
    private AlertDialog disconnectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The network check runs before any view lookup and does not stop the rest of onCreate, so
        // the grid is still built while offline.
        setContentView(R.layout.activity_my_home);

        /*初始化網路狀態*/
        initCheckNetworkConnect();
        /*初始化元件*/
        initComponent();
        /*主選單清單選單*/
        initSetArrayData();

        // With zero items no adapter or click listener is set, so the grid stays empty.
        if (iMenuArrayCount > 0) {
            /*RecyclerView adapter*/
            initSetAdapter();
        }
    }

    /*檢查網路*/
    private void initCheckNetworkConnect() {
        // While offline, shows a dialog unless one is still showing, and schedules another check
        // about every 5 seconds.
        if (!ATNetwork.checkNetworkConnect(MyHomeActivity.this)) {
            // Both run: the dialog may be skipped if one is already up, but the 5 s retry is
            // always rescheduled.
            showWorkDisconnectMessage();
            initNewWorkReciprocalSecond();
        }
    }

    /*設定五秒再次檢查網路 初始化網路狀態*/
    private void initNewWorkReciprocalSecond() {
        // Only onFinish matters: it fires once, 5000 ms after start. The 1000 ms ticks do nothing.
        // A new check replaces the pending one, so only one timer runs.
        if (networkTimer != null) {
            networkTimer.cancel();
        }
        networkTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // If still offline this shows the dialog (or skips it) and restarts the timer.
                // Once the check passes, nothing is scheduled and the retries stop.
                initCheckNetworkConnect();
            }
        }.start();
    }

    /*沒連接網路網路訊息*/
    private void showWorkDisconnectMessage() {
        // A dialog already on screen is left as is; no second one is stacked.
        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            return;
        }
        disconnectDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.NetworkConnectErrorMessage))
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Pressing OK cancels any pending timer and starts a fresh 5 s wait before
                        // the next check.
                        initNewWorkReciprocalSecond();
                    }
                })
                .show();
    }

    /*RecyclerView adapter*/
    private void initSetAdapter() {
        myHomeRecyclerViewAdapter = new MyHomeRecyclerViewAdapter(this);
        // Three columns: with 7 items the grid has rows of 3, 3 and 1.
        gridLayoutManager = new GridLayoutManager(this, 3);
        amhRvListView.setLayoutManager(gridLayoutManager);
        // With nested scrolling off, the grid scrolls with the surrounding NestedScrollView rather
        // than on its own.
        amhRvListView.setNestedScrollingEnabled(false);
        amhRvListView.setItemAnimator(new DefaultItemAnimator());
        amhRvListView.setAdapter(myHomeRecyclerViewAdapter);

        /*adapter*/
        myHomeRecyclerViewAdapter.removeAll();
        for (int i = 0; i < iMenuArrayCount; i++) {
            myHomeRecyclerViewAdapter.add(new atResponseData.MenuItems(
                    menuAp_no.get(i),
                    menuName.get(i),
                    menuFilename.get(i),
                    menuIcon.get(i),
                    menuHide.get(i),
                    menuType.get(i)
            ));
        }

        /*OnClick go Other View*/
        myHomeRecyclerViewAdapter.setNextViewListener(new MyHomeRecyclerViewAdapter.goNextViewListener() {
            // Receives the tapped item's filename, icon name and a third string that only the web
            // case forwards.
            @Override
            public void onNextViewListener(String filename, String iconName, String pUp) {

                // Filenames with no matching case reach default and do nothing.
                switch (filename) {

                    case "Notice":
                        Intent intent_Notice = new Intent(MyHomeActivity.this, SetNoticeActivity.class);
                        startActivity(intent_Notice);
                        break;

                    case "Borrow":
                        Intent intent_Borrow = new Intent(MyHomeActivity.this, BorrowMenuActivity.class);
                        startActivity(intent_Borrow);
                        break;

                    case "Repair":
                        Intent intent_Repair = new Intent(MyHomeActivity.this, RepairMenuActivity.class);
                        startActivity(intent_Repair);
                        break;

                    case "Course":
                        Intent intent_Course = new Intent(MyHomeActivity.this, CourseMemuActivity.class);
                        startActivity(intent_Course);
                        break;

                    case "AboutMe":
                        Intent intent_AboutMe = new Intent(MyHomeActivity.this, AboutMeActivity.class);
                        startActivity(intent_AboutMe);
                        break;

                    case "QRCode":
                        Intent intent_QRCode = new Intent(MyHomeActivity.this, QRCodeActivity.class);
                        startActivity(intent_QRCode);
                        break;

                    case "Swipe":
                        Intent intent_Swipe = new Intent(MyHomeActivity.this, SwipeMenuActivity.class);
                        startActivity(intent_Swipe);
                        break;

                    case "Leave":
                        Intent intent_Leave = new Intent(MyHomeActivity.this, LeaveMenuActivity.class);
                        startActivity(intent_Leave);
                        break;

                    case "Calendar":
                        Intent intent_Calendar = new Intent(MyHomeActivity.this, CalendarMenuActivity.class);
                        startActivity(intent_Calendar);
                        break;
                    case "MenuSet":
                        Intent intent_Settings = new Intent(MyHomeActivity.this, MySetMenuActivity.class);
                        startActivity(intent_Settings);
                        break;

                    /* web*/
                    case "Web":
                    // Both spellings open the web screen with the item's p_up value, its icon name
                    // and homeType "2", then finish this screen, so back does not return to it.
                    case "web":
                        Intent intent_Web = new Intent(MyHomeActivity.this, WebMenuActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("p_up", pUp);
                        bundle.putString("iconName", iconName);
                        bundle.putString("homeType", "2");
                        intent_Web.putExtras(bundle);
                        startActivity(intent_Web);
                        finish();
                        break;

                    // Opens the login change screen and finishes this one, as the web case does.
                    case "Login2":
                        Intent intent_Login2 = new Intent(MyHomeActivity.this, LoginChangeActivity.class);
                        startActivity(intent_Login2);
                        finish();
                        break;

                    /*java Web*/
                    case "java":
                        // Shows a dialog fragment whose URL query carries the account and password
                        // from BuildConfig plus the current token from atUserMgr.
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        atMyWebView webViewDialog = new atMyWebView();
                        Bundle bundleWeb = new Bundle();
                        bundleWeb.putString("WebUrl", "https://" + "portal.school.example/vendor/login_routes.php?account=" + BuildConfig.PORTAL_ACCOUNT + "&pwd=" + BuildConfig.PORTAL_PASSWORD + "&jwt=" + atUserMgr.getMyToken());
                        bundleWeb.putString("Icon", "手機交互網頁");
                        webViewDialog.setArguments(bundleWeb);
                        webViewDialog.show(fragmentManager, "");
                        break;
                    case "Account":
                        Intent intent_Account = new Intent(MyHomeActivity.this, AccountMenuActivity.class);
                        startActivity(intent_Account);
                        break;
                    case "Teams":
                        /*有安裝Teams就直接開啟，沒有就到google play*/
                        PackageManager localPackageManager = getPackageManager();
                        // Asks for launcher activities in the package set below. If any are found,
                        // the first one is started by its explicit component.
                        Intent intentTeams = new Intent("android.intent.action.MAIN");
                        intentTeams.addCategory("android.intent.category.LAUNCHER");
                        //指定包名称
                        intentTeams.setPackage("com.microsoft.teams");
                        List<ResolveInfo> localList = localPackageManager.queryIntentActivities(intentTeams, 0);
                        if (localList.size() > 0) {
                            ResolveInfo resolveinfoTeams = localList.get(0);
                            String packageName = resolveinfoTeams.activityInfo.packageName;
                            String className = resolveinfoTeams.activityInfo.name;
                            //重新设置
                            intentTeams.setComponent(new ComponentName(packageName, className));
                            //启动对应的程序
                            startActivity(intentTeams);
                        } else {
                            // No matching activity is installed, so a VIEW intent opens the app's
                            // store page instead.
                            Intent localIntent = new Intent("android.intent.action.VIEW");
                            //在google play中打开
                            localIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.microsoft.teams&hl=zh"));
                            startActivity(localIntent);
                        }
                        break;
                    default:
                        break;

                }
            }

        });

    }

    /**
     * Reads the login menu list and count from ArrayMgr and copies each item's fields into the
     * parallel lists, in list order.
     */
    private void initSetArrayData() {

        /*RestApi return menu_list*/
        sMenuArray = ArrayMgr.getMenu_Login_Array();

        /*RestApi return menu_list count*/
        iMenuArrayCount = ArrayMgr.getMenu_Login_Array_Count();

        /*return menu_list*/
        if (iMenuArrayCount > 0) {
            for (Menu_Response_List menuList : sMenuArray) {
                menuAp_no.add(menuList.getAp_no());
                menuName.add(menuList.getName());
                menuFilename.add(menuList.getFilename());
                menuIcon.add(menuList.getIcon());
                menuHide.add(menuList.getHide());
                menuType.add(menuList.getType());
            }
        }
    }

    private void initComponent() {
        amhNsvListView = findViewById(R.id.amhNsvListView);
        amhRvListView = findViewById(R.id.amhRvListView);
        amhTvAppVerText = findViewById(R.id.amhTvAppVerText);

        amhRvListView.setNestedScrollingEnabled(false);

        /*版本號*/
        amhTvAppVerText.setText("ver " + atUserMgr.getAppVer());
    }


    /*退出app詢問*/
    private void showExitAppMessage() {

        // The negative button does nothing but close the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("確定離開APP?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // finishAffinity closes this task's activities, then System.exit ends the
                        // process.
                        finishAffinity();
                        System.exit(0);
                    }
                })
                .show();

        /*按鈕色彩*/
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(MyHomeActivity.this, R.color.button_04a99d));
        // Both buttons get the same colour. getButton returns them only after show() has built the
        // dialog, so this must come after show().
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(MyHomeActivity.this, R.color.button_04a99d));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onFinish from running another network check after the
        // activity is gone.
        super.onDestroy();
        if (networkTimer != null) {
            networkTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen directly; it only opens the quit
        // dialog.
        showExitAppMessage();
    }
}
