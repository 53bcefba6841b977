/*
 * Runs the login screen for a portal entry whose label, URL and up id arrive in the launching
 * intent, and sets a web view permission value in atUserMgr from that label. If atUserMgr already
 * holds a user ID, it forwards straight to JumpWebViewActivity. Otherwise the user enters an ID
 * and password, which CallLoginApi posts as JSON through OkHttp; a successful reply is stored in
 * atUserMgr and SharedPreferences before the web view opens. While offline, a CountDownTimer and
 * one disconnect dialog share state to re-check connectivity every five seconds. View clicks are
 * throttled through RxView and routed to Consumer fields.
 */
package com.sybero.atschool_tnu.home.login_area;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.base.ATNetwork;
import com.sybero.atschool_tnu.base.atUserMgr;
import com.sybero.atschool_tnu.home.HomeActivity;
import com.sybero.atschool_tnu.home.setmenu.SetMenuActivity;
import com.sybero.atschool_tnu.myhome.aboutme.EditPasswordDialogFragment;
import com.sybero.atschool_tnu.webview.JumpWebViewActivity;
import com.jakewharton.rxbinding3.view.RxView;
import com.zyao89.view.zloading.ZLoadingView;
import com.zyao89.view.zloading.Z_TYPE;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginCheckActivity extends AppCompatActivity {

    private TextView dlaTvBackTxt;
    private EditText dlavEtIdInput;
    private EditText dlaEtPasswordInput;
    private TextView dlaTvLoginButton;
    private TextView dlaTvNextBackground;
    private ZLoadingView dlaZlvloading;
    private TextView startBG;
    private TextView dlaTvLoginTitle;
    private TextView dlaTvLoginBg;
    private ImageView dlaIvEditMenu;
    private ImageView dlaIvEditPassword;
    /**
     * Up id, label and URL are copied from the intent in onCreate and forwarded unchanged to
     * JumpWebViewActivity, except that a successful login may replace up_id.
     */
    private String up_id;
    private String icon_name;
    private String Web_Url;
    //網路重新檢查的計時器與斷線提示視窗, 同一時間各只有一個
    private CountDownTimer networkTimer;
    private AlertDialog disconnectDialog;
    /**
     * Content type of the login request body, built by CallLoginApi with JSONObject.toString().
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Becomes true the first time either input field gains focus and is never reset;
     * dlaTvLoginBgClick uses it to decide whether to hide the keyboard.
     */
    boolean isCheckInputText = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_check);


        // Views must be bound before checkUserInfo and the click wiring use them.
        initComponent();

        // The extras are read before checkUserInfo, because that method may forward them to the
        // web view at once.
        Intent intent = getIntent();
        up_id = intent.getStringExtra("p_up");
        icon_name = intent.getStringExtra("iconName");
        Web_Url = intent.getStringExtra("WebUrl");
//        网页跳转权限值设定
        switch (icon_name.trim()) {
            case "學生統一入口":
                atUserMgr.setWebViewPWS("2");
                break;
            case "導師統一入口":
                atUserMgr.setWebViewPWS("1");
                break;
            case "教職員專區":
                atUserMgr.setWebViewPWS("3");
                break;
        }

        // Runs before the network check, so a stored session opens the web view even while the
        // disconnect dialog is being raised.
        checkUserInfo();
        initCheckNetworkConnect();
        initOnClick();
    }

    /**
     * Decides whether login is needed by checking atUserMgr: a null or empty user ID counts as
     * logged out.
     */
    private void checkUserInfo() {

        dlaTvLoginTitle.setText(icon_name);


        String userID = atUserMgr.getMyUserID();
        String authority = atUserMgr.getMyAuthority();

        if (!"".equals(userID == null ? "" : userID)) {
            // This activity is not finished here, so returning from the web view lands back on
            // this login screen.
            Intent intent = new Intent(LoginCheckActivity.this,
                    JumpWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("p_up", up_id);
            bundle.putString("iconName", icon_name);
            bundle.putString("WebUrl", Web_Url);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // Hides the startBG cover view only when login is needed, which reveals the input
            // form.
            startBG.setVisibility(View.GONE);
        }
    }

    /**
     * throttleFirst passes the first click and drops any further clicks on the same view for the
     * next 1000 ms, so a double tap on login sends one request.
     */
    private void initOnClick() {
        /**
         * 一秒內重複點擊只處理第一次
         */
        RxView.clicks(dlaTvBackTxt)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(dlaTvBackTxtClick);
        RxView.clicks(dlaTvLoginButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(dlaTvLoginButtonClick);
        RxView.clicks(dlaIvEditMenu)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(dlaIvEditMenuClick);
        RxView.clicks(dlaIvEditPassword)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(dlaIvEditPasswordClick);
        RxView.clicks(dlaTvLoginBg)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(dlaTvLoginBgClick);
    }

    /**
     * Start of the offline retry loop: if the network check fails, it shows the dialog and arms a
     * five-second timer whose onFinish calls this method again. The loop ends on the first check
     * that succeeds.
     */
    private void initCheckNetworkConnect() {
        if (!ATNetwork.checkNetworkConnect(this)) {//測試網路是否連結
            showWorkDisconnectMessage();
            initNewWorkReciprocalSecond();
        }
    }

    private void showWorkDisconnectMessage() {
        // Keeps at most one disconnect dialog on screen; retries that find the network still down
        // reuse the dialog already showing.
        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            return;
        }
        disconnectDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.NetworkConnectErrorMessage))
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming the dialog restarts the five-second countdown, replacing any
                        // timer already running.
                        initNewWorkReciprocalSecond();
                    }
                })
                .show();
    }

    private void initNewWorkReciprocalSecond() {
        // Cancelling the previous timer keeps only one countdown alive, so a dialog confirmation
        // and a running retry cannot stack two loops.
        if (networkTimer != null) {
            networkTimer.cancel();
        }
        // 5000 ms total with 1000 ms ticks: onTick does nothing, and only onFinish, five seconds
        // after start, re-runs the network check.
        networkTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                initCheckNetworkConnect();
            }
        }.start();
    }

    private void initComponent() {

        dlaTvBackTxt = findViewById(R.id.dlaTvBackTxt);
        dlavEtIdInput = findViewById(R.id.dlavEtIdInput);
        dlaEtPasswordInput = findViewById(R.id.dlaEtPasswordInput);
        dlaTvLoginButton = findViewById(R.id.dlaTvLoginButton);
        dlaTvNextBackground = findViewById(R.id.dlaTvNextBackground);
        dlaZlvloading = findViewById(R.id.dlaZlvloading);
        startBG = findViewById(R.id.startBG);
        dlaTvLoginTitle = findViewById(R.id.dlaTvLoginTitle);
        dlaIvEditMenu = findViewById(R.id.dlaIvEditMenu);
        dlaIvEditPassword = findViewById(R.id.dlaIvEditPassword);
        dlaTvLoginBg = findViewById(R.id.dlaTvLoginBg);

        // Both fields share one listener, so focusing either one arms keyboard hiding on
        // background taps.
        dlavEtIdInput.setOnFocusChangeListener(this.onFocusChangeListener);
        dlaEtPasswordInput.setOnFocusChangeListener(this.onFocusChangeListener);
    }

    /**
     * Shown by the password-change button when no user ID is stored.
     */
    private void showErrorMsg() {

        AlertDialog dialog =  new AlertDialog.Builder(this)
                .setTitle(getString(R.string.PromptMessage))
                .setMessage(getString(R.string.PleaseLoginMessage))
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();

        // getButton returns the button only after show() has built the dialog, so the colour is
        // set after show.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(this, R.color.button_04a99d));
    }

    /**
     * Sends account, password, the phone token from atUserMgr and the fixed value "android" as a
     * JSON POST. The reply is handled asynchronously, and every view change runs back on the UI
     * thread.
     */
    public void CallLoginApi(final String account, final String password) {

        JSONObject JsonRequestData = new JSONObject();
        try {
            String myToken = atUserMgr.getPhoneToken();
            JsonRequestData.put("account", account);//帳號 借用此欄位代表使用者傳進來的帳號
            JsonRequestData.put("password", password);//密碼  借用此欄位代表使用者傳進來的密碼
            JsonRequestData.put("token", myToken);//toke 第三方
            JsonRequestData.put("systems", "android");//device 裝置
        } catch (JSONException e) {
            // JSONException is only printed, so a failed put still sends whatever fields were
            // added before it.
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, JsonRequestData.toString());

        //創建一個Request
        final Request request = new Request.Builder()
                .url("https://school-portal.example/app_api/login_app.php")
                .post(body)
                .build();

        //new call
        OkHttpClient client = UnsafeOkHttpClient.getUnsafeOkHttpClient();
        // newBuilder derives a copy of the base client with a 30-second connect timeout and BASIC
        // logging, which records request and response lines.
        client = client.newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build();
        Call call = client.newCall(request);

        //請求加入佇列
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading overlay is hidden before the disconnect dialog appears;
                        // confirming that dialog starts the network retry timer.
                        dlaZlvloading.setVisibility(View.GONE);
                        dlaTvNextBackground.setVisibility(View.GONE);
                        showWorkDisconnectMessage();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                //在背景執行緒讀取回應內容
                final String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject responseJson = new JSONObject(result);

                            // A missing "code" defaults to "1", so a reply without it takes the
                            // failure branch and shows the login error.
                            String code = responseJson.optString("code", "1");
                            String msg = responseJson.optString("msg", "回傳失敗");
                            if ("0".equals(code)) {//0 : 成功, 其它 : 失敗
                                // "list" is read as a string and parsed again as a JSON array;
                                // only its first element is used, and an empty array makes
                                // getJSONObject(0) throw, which is caught and shown as a login
                                // error.
                                String listStr = responseJson.optString("list", "");
                                if (!TextUtils.isEmpty(listStr)) {
                                    JSONArray list = new JSONArray(listStr);
                                    JSONObject userJson = list.getJSONObject(0);
                                    String userId = userJson.optString("userId");//取使用者資料中的userId
                                    String userPsw = userJson.optString("userPsw");//取使用者資料中的userPsw
                                    String authority = userJson.optString("authority");//取使用者資料中authority 帳號
                                    atUserMgr.setMyUserID(userId);//將userId寫入手機
                                    atUserMgr.setMyPassword(userPsw);//將userPsw寫入手機
                                    atUserMgr.setMyAuthority(authority);//將authority寫入手機
                                    // The reply's "msg" value is stored as the user's token.
                                    atUserMgr.setMyToken(msg);

                                    SharedPreferences preferences = getSharedPreferences("atSchool",MODE_PRIVATE);
                                    // commit() writes synchronously on the UI thread, so the
                                    // stored values are on disk before the web view starts.
                                    preferences.edit().putString("USERID",userId)
                                            .putString("PASSWORD",userPsw)
                                            .putString("AUTHORITY",authority)
                                            .putString("MYJWTTOKEN",msg)
                                            .commit();

//                                    判斷要跳轉至哪個資訊系統
                                    switch (icon_name.trim()) {
                                        case "學生統一入口":
                                            up_id = "060918";
                                            icon_name = "學生統一入口";
                                            break;
                                        case "導師統一入口":
                                            up_id = "060920";
                                            icon_name = "導師統一入口";
                                            break;
                                        case "教職員專區":
                                            up_id = "060919";
                                            icon_name = "教職員專區";
                                            break;
                                    }
//                                    進入WebView
                                    Intent intent = new Intent(LoginCheckActivity.this,JumpWebViewActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("p_up", up_id);
                                    bundle.putString("iconName", icon_name);
                                    bundle.putString("WebUrl", Web_Url);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    // The login screen is finished, so Back from the web view does
                                    // not return to the login form.
                                    finish();
                                }

                            } else {
                                showLoginErrorMessage();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showLoginErrorMessage();
                        }
                    }
                });
            }
        });
    }

    //  登入按鈕事件
    private Consumer<? super Unit> dlaTvLoginButtonClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // Checks the raw field lengths before trimming, and the ID is checked first, so an
            // empty ID reports only the ID error even if the password is also empty.
            if (dlavEtIdInput.getText().length() < 1) {
                showInputIdErrorMessage();
            } else if (dlaEtPasswordInput.getText().length() < 1) {
                showInputPasswordErrorMessage();
            } else {
                // The dim background and spinner cover the form until CallLoginApi's callbacks or
                // the error dialog hide them again.
                dlaTvNextBackground.setVisibility(View.VISIBLE);
                dlaZlvloading.setVisibility(View.VISIBLE);
                dlaZlvloading.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE);
                dlaZlvloading.setColorFilter(Color.YELLOW);
                String id = dlavEtIdInput.getText().toString().trim();
                String password = dlaEtPasswordInput.getText().toString().trim();
                CallLoginApi(id,password);}
        }
    };

    private void showInputIdErrorMessage() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.PromptMessage))
                .setMessage(getString(R.string.IDCannotBeBlankMessage))
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(this, R.color.button_04a99d));
    }

    private void showInputPasswordErrorMessage() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.PromptMessage))
                .setMessage(getString(R.string.PasswordCannotBeBlankMessage))
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(this, R.color.button_04a99d));
    }

    /**
     * Shown for a non-zero code or unparsable JSON. The loading overlay is hidden only when the
     * user taps the dialog button, so the spinner stays behind the dialog until then.
     */
    private void showLoginErrorMessage() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.LoginErrorMessage))
                .setMessage(getString(R.string.InputIDOrPasswordErrorMessage))
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dlaZlvloading.setVisibility(View.GONE);
                        dlaTvNextBackground.setVisibility(View.GONE);
                    }
                })
                .show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(this, R.color.button_04a99d));
    }

    //    點回上頁到首頁
    private Consumer<? super Unit> dlaTvBackTxtClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // Back navigation opens HomeActivity as a new activity and finishes this one, matching
            // onBackPressed.
            Intent intent = new Intent(LoginCheckActivity.this,
                    HomeActivity.class);
            startActivity(intent);
            finish();
        }
    };
//    開啟設定選單
    private Consumer<? super Unit> dlaIvEditMenuClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // SetMenuActivity opens on top; this screen is not finished.
            Intent intent = new Intent(LoginCheckActivity.this, SetMenuActivity.class);
            startActivity(intent);

        }
    };


    //////變更密碼功能////
    private Consumer<? super Unit> dlaIvEditPasswordClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // Password change needs a stored user ID; without one the login prompt from
            // showErrorMsg is shown instead.
            if ("".equals(atUserMgr.getMyUserID())) {
                showErrorMsg();
            } else {
                EditPasswordDialogFragment editPasswordDialog = new EditPasswordDialogFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The dialog fragment is added with an empty tag; commitAllowingStateLoss lets the
                // transaction commit even after the activity state has been saved.
                transaction.add(editPasswordDialog,"");
                transaction.commitAllowingStateLoss();
            }
        }
    };

    //    輸入框取得焦點時記錄已開啟鍵盤
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                isCheckInputText = true;
            }
        }
    };
    //    點背景收起鍵盤
    private Consumer<? super Unit> dlaTvLoginBgClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            if (isCheckInputText) {
                // Hides the keyboard by passing the window token of the currently focused view.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    };

    public static class UnsafeOkHttpClient {



        /**
         * Returns a new client built from OkHttpClient.Builder defaults; CallLoginApi adds its
         * timeout and logging to a copy of it.
         */
        public static OkHttpClient getUnsafeOkHttpClient() {
            // 使用系統預設的證書與主機名稱驗證
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            OkHttpClient okHttpClient = builder.build();
            return okHttpClient;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops a pending onFinish from re-running the network check and
        // raising a dialog after the activity is gone.
        if (networkTimer != null) {
            networkTimer.cancel();
        }
    }

    /**
     * 返回鍵到首頁
     */
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: it opens HomeActivity and finishes this screen
        // instead of returning to whatever was below it.
        startActivity(new Intent(LoginCheckActivity.this, HomeActivity.class));
        finish();
    }
}
