/*
 * Signs a user in or out from one screen, picking the mode from whether the shared user manager
 * already holds a user ID when the screen is built. initComponent reads that ID into tempID and
 * swaps between editable ID/password fields and read-only labels. The throttled click handlers
 * wired in initSetOnClick then route the main button to CallLoginApi or CallLogoutApi. Both post
 * JSON through OkHttp, return to the UI thread, and on success update atUserMgr and the "atSchool"
 * preferences with the same values before a dialog sends the user home; other icons open a
 * password dialog or the menu screen.
 */
package com.sybero.atschool_tnu.home.login_area;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.base.atUserMgr;
import com.sybero.atschool_tnu.home.HomeActivity;
import com.sybero.atschool_tnu.home.setmenu.SetMenuActivity;
import com.sybero.atschool_tnu.myhome.aboutme.EditPasswordDialogFragment;
import com.jakewharton.rxbinding3.view.RxView;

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

public class LoginChangeActivity extends AppCompatActivity {

    private TextView alcTvBackTxt;
    private TextView alcTvLoginButton;
    private EditText alcvEtIdInput;
    private EditText alcEtPasswordInput;
    private TextView alcTvLoginBg;
    private ImageView alcIvEditPassword;
    private TextView alcTvLoginTitle;
    private TextView alcTvUserId;
    private TextView alcTvUserPws;
    private ImageView alcIvEditMenu;

    /**
     * Decides login versus logout mode: an empty string means signed out. It is set in
     * initComponent (null becomes ""), cleared after a successful logout, and re-read from
     * atUserMgr by the password icon click.
     */
    private String tempID;


    /**
     * Becomes true once either input field gains focus and is never reset to false; it gates the
     * keyboard-hiding click on the background.
     */
    boolean isCheckInputText = false;

    // call api
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_change);

        // setContentView has to come first because initComponent looks the views up in that
        // layout, and initComponent has to run before initSetOnClick because RxView.clicks needs
        // the view references it fills in.
        initComponent();
        initSetOnClick();
    }

    /**
     * Each stream passes the first click and drops further clicks on the same view for 1000 ms, so
     * a double tap cannot send two login requests or start two activities.
     */
    private void initSetOnClick() {
        RxView.clicks(alcTvBackTxt) //獲取點點應事件
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(alcTvBackTxtClick);  // 執行按鈕被點後 Consumer事件

        RxView.clicks(alcTvLoginButton) //獲取點點應事件
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(alcTvLoginButtonClick);  // 執行按鈕被點後 Consumer事件

        RxView.clicks(alcTvLoginBg) //獲取點點應事件
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(alcTvLoginBgClick);  // 執行按鈕被點後 Consumer事件

        RxView.clicks(alcIvEditPassword)//獲取點點應事件
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(alcIvEditPasswordClick);// 執行按鈕被點後 Consumer事件

        RxView.clicks(alcIvEditMenu) //獲取點點應事件
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(alcIvEditMenuClick);  // 執行按鈕被點後 Consumer事件
    }

    // 登入
    public void CallLoginApi(String id, String pws) {

        // The body carries account, password, the phone token from atUserMgr and the fixed system
        // tag. If a put throws, the error is only printed and the fields added so far are still
        // sent.
        JSONObject requestJson = new JSONObject();
        try {
            String phoneToken = atUserMgr.getPhoneToken();
            requestJson.put("account", id);
            requestJson.put("password", pws);
            requestJson.put("token",phoneToken);
            requestJson.put("systems","android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //創建 RequestBody
        RequestBody body = RequestBody.create(JSON, requestJson.toString());

        //創建 Request
        Request request = new Request.Builder()
                .url("https://portal.school.example/app_api/login_app.php")
                .post(body)
                .build();

        // A new client is built on every call from getUnsafeOkHttpClient's default client, adding
        // a 30-second connect timeout and BASIC logging, which writes request and response lines
        // but not bodies.
        OkHttpClient client = UnsafeOkHttpClient.getUnsafeOkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build();
                //創建 Call 物件和註冊 Callback 回到主的線程
                client.newCall(request).enqueue(new Callback() {
                    // Network errors and timeouts arrive here on an OkHttp background thread, so
                    // the dialog is posted to the main thread with runOnUiThread.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showErrorMsg(R.string.NetworkConnectErrorMessage);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // 在背景執行緒讀取回應內容
                        final String result = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject responseJson = new JSONObject(result);

                                    // A missing code defaults to "1", so a reply without one
                                    // counts as failure. On success the msg field holds the token,
                                    // which is stored as MyToken and MYJWTTOKEN; for example
                                    // {"code":"0","msg":"abc","list":[...]} stores the token abc.
                                    String code = responseJson.optString("code", "1");
                                    String msg = responseJson.optString("msg", "回傳失敗");

                                    if ("0".equals(code)) {
                                        // optString turns an array value into its JSON text, which
                                        // JSONArray parses again. Only element 0 is used, and an
                                        // empty array makes getJSONObject throw, which ends in the
                                        // error dialog. When code is "0" but list is missing or
                                        // empty, nothing is stored and no dialog appears.
                                        String list = responseJson.optString("list", "");
                                        if (!TextUtils.isEmpty(list)) {
                                            JSONArray jsonArray = new JSONArray(list);
                                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                                            String userId = jsonObject.optString("userId");
                                            String userPsw = jsonObject.optString("userPsw");
                                            String authority = jsonObject.optString("authority");

                                            // The in-memory manager and the preferences get the
                                            // same four values, so the current session and later
                                            // launches see the same login state.
                                            atUserMgr.setMyUserID(userId);
                                            atUserMgr.setMyPassword(userPsw);
                                            atUserMgr.setMyAuthority(authority);
                                            atUserMgr.setMyToken(msg);

                                            // The logout branch uses the same file and keys and
                                            // writes cleared values into them. commit() writes
                                            // synchronously, so the values are saved before the
                                            // success dialog appears.
                                            SharedPreferences sharedPreferences = getSharedPreferences("atSchool", Activity.MODE_PRIVATE);
                                            sharedPreferences.edit()
                                                    .putString("USERID", userId)
                                                    .putString("PASSWORD", userPsw)
                                                    .putString("AUTHORITY",authority)
                                                    .putString("MYJWTTOKEN",msg)
                                                    .commit();

                                            // 顯示登入成功視窗
                                            showLoginSuccessMessage();
                                        }
                                    }else{
                                        // 顯示登入失敗視窗
                                        showLoginErrorMessage();
                                     }

                                } catch (JSONException e) {
                                    // A body that is not JSON, such as an HTML error page, ends
                                    // here and shows the same dialog as wrong credentials.
                                    e.printStackTrace();
                                    showLoginErrorMessage();
                                }
                            }
                        });
                    }
                });
    }
    // 登出
    public void CallLogoutApi() {

        JSONObject requestJson = new JSONObject();
        try {

            atUserMgr.getPhoneToken();
            // The logout request identifies the session by the stored user ID and the token saved
            // from a successful login's msg field.
            requestJson.put("account", atUserMgr.getMyUserID());
            requestJson.put("jwt", atUserMgr.getMyToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //創建 RequestBody
        RequestBody body = RequestBody.create(JSON, requestJson.toString());

        //創建 Request
        Request request = new Request.Builder()
                .url("https://portal.school.example/app_api/logout_app.php")
                .post(body)
                .build();

        // The client setup matches CallLoginApi's: a new client each call with a 30-second connect
        // timeout and BASIC logging.
        OkHttpClient client = UnsafeOkHttpClient.getUnsafeOkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build();
        //創建 Call 物件和註冊 Callback 回到主的線程
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Dialogs must be shown on the main thread, so the network-error message is posted
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorMsg(R.string.NetworkConnectErrorMessage);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // 在背景執行緒讀取回應內容
                final String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject responseJson = new JSONObject(result);

                            // Logout counts as success only when code is "1", the opposite of
                            // login's "0". The default "0" makes a reply without code a failure,
                            // for example {"code":"1"} logs out and {"code":"0"} shows the failure
                            // dialog.
                            String code = responseJson.optString("code", "0");
                            responseJson.optString("msg", "回傳失敗");

                            if ("1".equals(code)) {

                                // Puts the views back into the signed-out layout from
                                // initComponent, so the screen is consistent if the user stays
                                // after the dialog.
                                alcTvUserId.setVisibility(View.INVISIBLE);
                                alcTvUserPws.setVisibility(View.INVISIBLE);
                                alcTvUserId.setText("");
                                alcTvUserPws.setText("");
                                alcvEtIdInput.setVisibility(View.VISIBLE);
                                alcEtPasswordInput.setVisibility(View.VISIBLE);
                                alcTvLoginTitle.setText("登入與系統設定");
                                alcTvLoginButton.setText("登入");

                                atUserMgr.setMyUserID("");
                                atUserMgr.setMyPassword("");
                                // Authority is reset to "app_guest" instead of an empty value, and
                                // the same value goes into the preferences below.
                                atUserMgr.setMyAuthority("app_guest");
                                atUserMgr.setMyToken("");
                                // Clearing tempID switches the main button back to CallLoginApi
                                // for the next click.
                                tempID = "";

                                SharedPreferences sharedPreferences = getSharedPreferences("atSchool", Activity.MODE_PRIVATE);
                                sharedPreferences.edit()
                                        .putString("USERID","")
                                        .putString("PASSWORD","")
                                        .putString("AUTHORITY","app_guest")
                                        .putString("MYJWTTOKEN","")
                                        .commit();

                                 // 顯示登出成功視窗
                                 showLogoutSuccessMessage();
                            }else{
                                // 顯示登出失敗視窗
                                showLogoutErrorMessage();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showLogoutErrorMessage();
                        }
                    }
                });
            }
        });
    }

    /**
     * Finds every view in the layout set by onCreate, then chooses the signed-in or signed-out
     * layout from the stored user ID.
     */
    private void initComponent() {
        alcTvBackTxt = findViewById(R.id.alcTvBackTxt);
        alcTvLoginButton = findViewById(R.id.alcTvLoginButton);
        alcvEtIdInput = findViewById(R.id.alcvEtIdInput);
        alcEtPasswordInput = findViewById(R.id.alcEtPasswordInput);
        alcTvLoginBg = findViewById(R.id.alcTvLoginBg);
        alcIvEditPassword = findViewById(R.id.alcIvEditPassword);
        alcIvEditMenu = findViewById(R.id.alcIvEditMenu);
        alcTvLoginTitle = findViewById(R.id.alcTvLoginTitle);
        alcTvUserId = findViewById(R.id.alcTvUserId);
        alcTvUserPws = findViewById(R.id.alcTvUserPws);

        // Both fields share one listener, so focusing either enables the background tap that hides
        // the keyboard.
        alcvEtIdInput.setOnFocusChangeListener(onFocusChangeListener);
        alcEtPasswordInput.setOnFocusChangeListener(onFocusChangeListener);

        tempID = atUserMgr.getMyUserID();

        // A null ID is turned into "" so the "".equals checks here and in the login button handler
        // treat it as signed out.
        if (tempID == null) {
            tempID = "";
        }

        // 判斷是否登入呈現不同功能

        if ("".equals(tempID)) {

            alcTvUserId.setVisibility(View.INVISIBLE);
            alcTvUserPws.setVisibility(View.INVISIBLE);

            alcvEtIdInput.setVisibility(View.VISIBLE);
            alcEtPasswordInput.setVisibility(View.VISIBLE);

            alcTvLoginTitle.setText("登入與系統設定");
            alcTvLoginButton.setText("登入");
        }else{
            // In signed-in mode the inputs are hidden and a fixed row of asterisks stands in for
            // the password, so the password's length is not shown.
            alcTvLoginTitle.setText("登出與系統設定");
            alcTvLoginButton.setText("登出");

            alcTvUserId.setText(tempID);
            alcTvUserPws.setText("********");

            alcTvUserId.setVisibility(View.VISIBLE);
            alcTvUserPws.setVisibility(View.VISIBLE);

            alcvEtIdInput.setVisibility(View.INVISIBLE);
            alcEtPasswordInput.setVisibility(View.INVISIBLE);
        }
    }

    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only focus gain matters; losing focus leaves the flag as it was.
            if (hasFocus == true) {
                isCheckInputText = true;
            }
        }
    };

    /**
     * Each dialog helper follows the same pattern: build, show, then recolor the positive button.
     * The recolor has to come after show() because AlertDialog.getButton returns null until the
     * dialog is shown.
     */
    private void showInputIdErrorMessage() {
        //建立通知視窗
        new AlertDialog.Builder(LoginChangeActivity.this)
                //設定通知視窗標題
                .setTitle(getString(R.string.PromptMessage))
                //設定通知視窗顯示訊息
                .setMessage(getString(R.string.IDCannotBeBlankMessage))
                //設定通知視窗按鈕
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                //顯示通知視窗
                .show()
                .getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(this, R.color.button_04a99d));
    }

    private void showInputPasswordErrorMessage() {
        //建立通知視窗
        new AlertDialog.Builder(LoginChangeActivity.this)
                //設定通知視窗標題
                .setTitle(getString(R.string.PromptMessage))
                //設定通知視窗顯示訊息
                .setMessage(getString(R.string.PasswordCannotBeBlankMessage))
                //設定通知視窗按鈕
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                //顯示通知視窗
                .show()
                .getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(this, R.color.button_04a99d));
    }

    /**
     * Confirming this dialog starts HomeActivity and finishes this screen, so back navigation does
     * not return to the login form.
     */
    private void showLoginSuccessMessage() {
        //建立通知視窗
        new AlertDialog.Builder(LoginChangeActivity.this)
                //設定通知視窗標題
                .setTitle(getString(R.string.PromptMessage))
                //設定通知視窗顯示訊息
                .setMessage(getString(R.string.LoginSuccessMessage))
                //設定通知視窗按鈕
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 返回首頁
                        Intent intent = new Intent(LoginChangeActivity.this, HomeActivity.class);
                        startActivity(intent);
                        LoginChangeActivity.this.finish();
                    }
                })
                //顯示通知視窗
                .show()
                .getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(this, R.color.button_04a99d));
    }

    /**
     * The empty click handler only closes the dialog, leaving the typed ID and password in place
     * for another try.
     */
    private void showLoginErrorMessage() {
        //建立通知視窗
        new AlertDialog.Builder(LoginChangeActivity.this)
                //設定通知視窗標題
                .setTitle(getString(R.string.LoginErrorMessage))
                //設定通知視窗顯示訊息
                .setMessage(getString(R.string.InputIDOrPasswordErrorMessage))
                //設定通知視窗按鈕
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                //顯示通知視窗
                .show()
                .getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(this, R.color.button_04a99d));
    }

    /**
     * As after login, confirming starts HomeActivity and finishes this screen.
     */
    private void showLogoutSuccessMessage() {
        //建立通知視窗
        new AlertDialog.Builder(LoginChangeActivity.this)
                //設定通知視窗標題
                .setTitle(getString(R.string.PromptMessage))
                //設定通知視窗顯示訊息
                .setMessage("登出成功")
                //設定通知視窗按鈕
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // 返回首頁
                        Intent intent = new Intent(LoginChangeActivity.this, HomeActivity.class);
                        startActivity(intent);
                        LoginChangeActivity.this.finish();
                    }
                })
                //顯示通知視窗
                .show()
                .getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(this, R.color.button_04a99d));
    }

    /**
     * Closing this dialog leaves the user signed in and the screen in logout mode.
     */
    private void showLogoutErrorMessage() {
        //建立通知視窗
        new AlertDialog.Builder(LoginChangeActivity.this)
                //設定通知視窗標題
                .setTitle(getString(R.string.LoginErrorMessage))
                //設定通知視窗顯示訊息
                .setMessage("登出失敗")
                //設定通知視窗按鈕
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                //顯示通知視窗
                .show()
                .getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(this, R.color.button_04a99d));
    }

    /**
     * Takes a string resource ID, so it serves the network-failure message and the please-login
     * prompt.
     */
    private void showErrorMsg(int messageId) {
        //建立通知視窗
        new AlertDialog.Builder(LoginChangeActivity.this)
                //設定通知視窗標題
                .setTitle(getString(R.string.PromptMessage))
                //設定通知視窗顯示訊息
                .setMessage(getString(messageId))
                //設定通知視窗按鈕
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                //顯示通知視窗
                .show()
                .getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(this, R.color.button_04a99d));
    }

    /**
     * Does the same as onBackPressed: starts HomeActivity as a new screen and finishes this one.
     */
    private Consumer<? super Unit> alcTvBackTxtClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // 返回首頁
            Intent intent = new Intent(LoginChangeActivity.this, HomeActivity.class);
            startActivity(intent);
            LoginChangeActivity.this.finish();
        }
    };

    /**
     * In signed-out mode the ID is checked before the password, so at most one prompt appears. The
     * length check uses the raw text, so whitespace-only input passes and is sent after trimming
     * as an empty string; for example "  " has length 2, passes, and is sent as "".
     */
    private Consumer<? super Unit> alcTvLoginButtonClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            if ("".equals(tempID)) {
                if (alcvEtIdInput.getText().length() < 1) {
                    showInputIdErrorMessage();
                } else if (alcEtPasswordInput.getText().length() < 1) {
                    showInputPasswordErrorMessage();
                } else {
                    CallLoginApi(alcvEtIdInput.getText().toString().trim(), alcEtPasswordInput.getText().toString().trim());
                }
            }else{
                // Any non-empty tempID means signed in, so the button logs out without reading the
                // input fields.
                CallLogoutApi();
            }
        }
    };

    private Consumer<? super Unit> alcTvLoginBgClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // The flag stays false until an input has been focused, so before that, taps on the
            // background do nothing.
            if (isCheckInputText) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    };

    private Consumer<? super Unit> alcIvEditPasswordClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // Re-reads the ID from atUserMgr and also refreshes tempID; an empty ID shows the
            // please-login prompt instead of the password dialog.
            tempID = atUserMgr.getMyUserID();

            if ("".equals(tempID)) {
                showErrorMsg(R.string.PleaseLoginMessage);
            }else{
                EditPasswordDialogFragment editPasswordDialogFragment = new EditPasswordDialogFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // The fragment is added without a container view, under an empty tag.
                // commitAllowingStateLoss lets the commit go through even after the activity's
                // state has been saved.
                transaction.add(editPasswordDialogFragment, "");
                transaction.commitAllowingStateLoss();
            }
        }
    };

    private Consumer<? super Unit> alcIvEditMenuClick  = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // This screen is not finished, so returning from the menu comes back here.
            Intent intent = new Intent(LoginChangeActivity.this, SetMenuActivity.class);
            startActivity(intent);
        }
    };


    @Override
    public void onBackPressed() {
        // Starts HomeActivity and finishes this screen instead of popping the back stack, matching
        // the back text's handler.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }


    // 建立 OkHttpClient
    public static class UnsafeOkHttpClient {

        /**
         * Returns a new client with the builder's default settings; both callers add their timeout
         * and logging through newBuilder().
         */
        public static OkHttpClient getUnsafeOkHttpClient() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            OkHttpClient okHttpClient = builder.build();
            return okHttpClient;
        }
    }

}
