/*
 * Shows the signed-in user's notice messages in a paged list, fetched in steps of ten from the
 * message-record API, and lets the user hide a message or pull to reload. onCreate either prompts
 * for login when no user ID is stored, or wires the views, click handlers and first fetch.
 * callMsgRecordApi posts account, token and startNum on a worker thread and appends the returned
 * items to SetNoticeItemAdapter. The scroll listener asks for the next page at the bottom, and the
 * refresh listener clears the list and paging state before fetching again. The fields startNumber,
 * lastStroke, isDataRunning and requestGeneration are shared by these paths and decide whether
 * another request goes out.
 */
package com.sybero.atschool_tnu.home.notice;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.ApiService;
import com.sybero.atschool_tnu.api.Msg_Record_List;
import com.sybero.atschool_tnu.api.Msg_Record_Response;
import com.sybero.atschool_tnu.api.RetrofitManager;
import com.sybero.atschool_tnu.api.Subscription_Del_Msg_Response;
import com.sybero.atschool_tnu.base.atUserMgr;
import com.sybero.atschool_tnu.home.HomeActivity;
import com.sybero.atschool_tnu.home.login_area.LoginChangeActivity;
import com.sybero.atschool_tnu.myhome.MyHomeActivity;
import com.jakewharton.rxbinding3.view.RxView;
import com.zyao89.view.zloading.ZLoadingView;
import com.zyao89.view.zloading.Z_TYPE;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetNoticeActivity extends AppCompatActivity {
    /**
     * Assigned on the fetch's worker thread; callMsgRecordHideApi reads it without assigning it,
     * so a hide relies on a fetch having run first.
     */
    private ApiService myAPIService;
    /**
     * Media type of every request body built here from a JSONObject.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shown from initComponent until the first reply that carries a body.
     */
    private ZLoadingView asnZvDemandListLoading;
    private SetNoticeItemAdapter setNoticeItemAdapter;
    private ImageView asnIvBackImg,asnIvBackHomeImg,asnIvTop;
    private TextView asnTvNoAnyMessage,asnTvBacktxt,asnTvNoDataMessage;
    private Button asnBtnSubscriptionManagement;
    private RecyclerView asnRvMessageListView;
    private SwipeRefreshLayout asnSrlNoticeGroup;
    /**
     * Set to 1 when a page returns fewer than 10 items, marking the last page; callMsgRecordApi
     * then sends nothing until a refresh sets it back to 0.
     */
    private int lastStroke = 0;
    private GridLayoutManager gridLayoutManager;
    /**
     * Offset sent as startNum; it grows by 10 after each page that had items, so it stays 0 until
     * the first non-empty page arrives, and drops by one for each hidden row, since the server
     * counts only the messages the user can still see.
     */
    private int startNumber = 0;
    /**
     * Gate for callMsgRecordApi: a call goes ahead only while this is true and sets it false, so
     * the bottom-of-list scroll or a refresh must set it true again before another page is asked
     * for.
     */
    private boolean isDataRunning = true;
    /**
     * Running sum of the counts of the pages received; the end-of-list text on scroll shows only
     * when it is above 4.
     */
    private int tempTotalSize = 0;
    private int tempLastCount = 0;
    /**
     * Raised by each refresh; a page reply asked for before the latest refresh is dropped, so the
     * cleared list gets only the new pages.
     */
    private int requestGeneration = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_notice);

        // The empty-string test comes first, so a null ID is caught by the second test without a
        // null dereference.
        String tempUserID = atUserMgr.getMyUserID();

        if ("".equals(tempUserID) || tempUserID == null) {

            // With no user ID only the back text is looked up and wired, since initComponent is
            // skipped and the other view fields stay null.
            asnTvBacktxt = findViewById(R.id.asnTvBacktxt);
            asnTvBacktxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            showNoIDMessage();
        }else{
            // initComponent must run first because initOnClick and callMsgRecordApi use the views
            // it finds.
            initComponent();
            initOnClick();
            callMsgRecordApi();
        }
    }

    /**
     * Asks the user to log in; the button opens LoginChangeActivity and finishes this screen so
     * Back does not return to an empty list.
     */
    private void showNoIDMessage() {


        // The button colour is set after show() because AlertDialog creates its buttons only when
        // shown.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.PromptMessage))
                .setMessage(getString(R.string.PleaseLoginNoticeMessage))
                .setPositiveButton(getString(R.string.Determine),  new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent intent = new Intent(SetNoticeActivity.this, LoginChangeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .show().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.button_04a99d));
    }

    /**
     * Asks for the page at startNumber and appends it. The gate check comes before the lastStroke
     * check, so a call refused as past the last page still leaves isDataRunning false.
     */
    private void callMsgRecordApi(){
        if(isDataRunning){
            isDataRunning = false;
        }else{
            return;
        }

        if(lastStroke == 1){
            return;
        }

        // Clears the "loading" text shown by the scroll listener before the new request.
        asnTvNoDataMessage.setVisibility(View.GONE);
        tempLastCount = 0;
        // Captured before the thread starts so each reply can be compared with requestGeneration
        // at arrival.
        final int generation = requestGeneration;
        Thread myThread = new Thread(new Runnable() {
            public void run() {
                // Taken on the worker thread and kept in the field, where callMsgRecordHideApi
                // also reads it.
                myAPIService = RetrofitManager.getInstance().getAPI();
                JSONObject jsonObject = new JSONObject();
                try {
                    String MyToken = atUserMgr.getMyToken();
                    jsonObject.put("account",atUserMgr.getMyUserID());
                    jsonObject.put("token",MyToken);
                    jsonObject.put("startNum",startNumber);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody body = RequestBody.create(JSON, jsonObject.toString());
                myAPIService.postMsgRecordItem(body).enqueue(new Callback<Msg_Record_Response>() {
                    public void onResponse(Call<Msg_Record_Response> call, Response<Msg_Record_Response> response) {
                        Msg_Record_Response myResult = response.body();
                        if(generation != requestGeneration){
                            return;
                        }
                        // Retrofit gives a null body for an unsuccessful HTTP status; then the
                        // loading view and spinner are left as they are.
                        if(myResult != null){
                            asnZvDemandListLoading.setVisibility(View.GONE);
                            // Only code "0" is handled; any other code leaves the list and paging
                            // untouched.
                            if("0".equals(myResult.getCode())) {

                                int addItemTotal = myResult.getCount();

                                // Example: a first page of 10 leaves lastStroke 0, adds 10 to
                                // tempTotalSize and moves startNumber from 0 to 10; a second page
                                // of 3 sets lastStroke to 1, makes tempTotalSize 13 and
                                // startNumber 20, and no later page is asked for until a refresh.
                                tempTotalSize = (tempTotalSize + addItemTotal);

                                if(10 > addItemTotal){
                                    lastStroke = 1;
                                }

                                if(addItemTotal > 0){
                                    asnRvMessageListView.setVisibility(View.VISIBLE);
                                    asnTvNoAnyMessage.setVisibility(View.GONE);
                                    asnSrlNoticeGroup.setRefreshing(false);

                                    // Items are copied into a local list so that only the runnable
                                    // on the UI thread changes the adapter.
                                    ArrayList<Msg_Record_List> MsgRecordList = new ArrayList<>();
                                    for (Msg_Record_List temp : response.body().getList()) {
                                        MsgRecordList.add(new Msg_Record_List(
                                                temp.getS_no(),
                                                temp.getUnit(),
                                                temp.getSender(),
                                                temp.getTitle(),
                                                temp.getMsg(),
                                                temp.getSendTime()
                                        ));
                                    }
                                    // Moves by ten even when fewer items came; a short page has
                                    // already set lastStroke, so this offset is not used again
                                    // before a refresh resets it.
                                    startNumber = startNumber + 10;

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            asnTvNoDataMessage.setVisibility(View.GONE);
                                            for (Msg_Record_List item : MsgRecordList) {
                                                setNoticeItemAdapter.add(item);
                                            }
                                            asnSrlNoticeGroup.setRefreshing(false);
                                        }
                                    });
                                }else if(startNumber == 0){
                                    // An empty first page hides the list and shows the no-message
                                    // text instead; an empty later page only ends the paging.
                                    asnRvMessageListView.setVisibility(View.GONE);
                                    asnTvNoAnyMessage.setVisibility(View.VISIBLE);
                                    asnTvNoDataMessage.setVisibility(View.GONE);
                                    asnSrlNoticeGroup.setRefreshing(false);
                                }else{
                                    asnTvNoDataMessage.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // A failure hides the loading view and says the network failed; a pull or a
                    // scroll to the bottom asks again.
                    public void onFailure(Call<Msg_Record_Response> call, Throwable throwable)
                    {
                        // Logged before the generation check, so failures of outdated requests are
                        // still logged.
                        Log.d("msg", throwable.toString());
                        if(generation != requestGeneration){
                            return;
                        }
                        asnZvDemandListLoading.setVisibility(View.GONE);
                        asnSrlNoticeGroup.setRefreshing(false);
                        asnTvNoDataMessage.setVisibility(View.GONE);
                        // The dialog's button has no listener and only dismisses it.
                        new AlertDialog.Builder(SetNoticeActivity.this)
                                .setMessage(getString(R.string.NetworkConnectErrorMessage))
                                .setPositiveButton(getString(R.string.Determine), null)
                                .show();
                    }
                });

            }
        });
        myThread.start();
    }

    /**
     * Each click stream passes the first click and drops further clicks for a set time, so a
     * double tap opens or finishes once: one second for navigation, 300 ms for the scroll-to-top
     * arrow.
     */
    private void initOnClick() {

        RxView.clicks(asnIvBackImg)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(asnIvBackImgClick);

        RxView.clicks(asnIvBackHomeImg)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(asnIvBackHomeImgClick);

        RxView.clicks(asnBtnSubscriptionManagement)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(asnBtnSubscriptionManagementClick);

        RxView.clicks(asnTvBacktxt)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(asnTvBacktxtClick);

        RxView.clicks(asnIvTop)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(asnIvTopClick);

    }

    private void initComponent() {
        asnIvBackImg = findViewById(R.id.asnIvBackImg);
        asnIvBackHomeImg = findViewById(R.id.asnIvBackHomeImg);
        asnRvMessageListView = findViewById(R.id.asnRvMessageListView);
        asnTvNoAnyMessage = findViewById(R.id.asnTvNoAnyMessage);
        asnBtnSubscriptionManagement = findViewById(R.id.asnBtnSubscriptionManagement);
        asnSrlNoticeGroup = findViewById(R.id.asnSrlNoticeGroup);
        asnTvBacktxt = findViewById(R.id.asnTvBacktxt);
        asnTvNoDataMessage = findViewById(R.id.asnTvNoDataMessage);
        asnIvTop = findViewById(R.id.asnIvTop);
        asnZvDemandListLoading = findViewById(R.id.asnZvDemandListLoading);
        // Pull-to-refresh and the scroll listener drive all later fetches after the first one in
        // onCreate.
        asnSrlNoticeGroup.setOnRefreshListener(asnSrlNoticeGroupRefresh);
        asnRvMessageListView.addOnScrollListener(asnRvMessageListViewListener);

        setNoticeItemAdapter = new SetNoticeItemAdapter(this);
        // A span count of 1 lays the rows out as a single column.
        gridLayoutManager = new GridLayoutManager(this, 1);
        asnRvMessageListView.setLayoutManager(gridLayoutManager);
        asnRvMessageListView.setNestedScrollingEnabled(false);
        asnRvMessageListView.setItemAnimator(new DefaultItemAnimator());
        asnRvMessageListView.setAdapter(setNoticeItemAdapter);
        // The adapter is new here, so this only resets it to an empty list.
        setNoticeItemAdapter.removeAll();
        // The adapter calls these from remove before the row leaves its list.
        setNoticeItemAdapter.setShowMessageListener(new SetNoticeItemAdapter.showNoMessageListener() {
            @Override
            public void showNoMessage() {
                asnRvMessageListView.setVisibility(View.GONE);
                asnTvNoAnyMessage.setVisibility(View.VISIBLE);
                asnTvNoDataMessage.setVisibility(View.GONE);
            }
            @Override
            public void hideNoMessage() {
                asnTvNoDataMessage.setVisibility(View.GONE);
            }
            @Override
            public void delItem(String sno){
                // Example: after two full pages startNumber is 20; hiding one row makes it 19,
                // matching what the server still shows.
                startNumber--;
                callMsgRecordHideApi(sno);
            }
        });
        // Stays visible until callMsgRecordApi gets a reply with a body or fails.
        asnZvDemandListLoading.setVisibility(View.VISIBLE);
        asnZvDemandListLoading.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE);
        asnZvDemandListLoading.setColorFilter(Color.YELLOW);

    }

    /**
     * Asks the server on a worker thread to hide the message with this s_no, using myAPIService as
     * left by an earlier callMsgRecordApi run.
     */
    private void callMsgRecordHideApi(String s_no) {
        Thread myThread = new Thread(new Runnable() { //執行續
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    String MyToken = atUserMgr.getMyToken();
                    jsonObject.put("account",atUserMgr.getMyUserID());
                    jsonObject.put("token",MyToken);
                    // s_no of the row the user deleted. The adapter drops that row right after
                    // asking for this; if the server keeps it, the list is reloaded.
                    jsonObject.put("s_no",s_no);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RequestBody body = RequestBody.create(JSON, jsonObject.toString());
                myAPIService.postMsgRecordDel(body).enqueue(new Callback<Subscription_Del_Msg_Response>() {
                    public void onResponse(Call<Subscription_Del_Msg_Response> call, Response<Subscription_Del_Msg_Response> response) {
                        Subscription_Del_Msg_Response myResult = response.body();
                        // A null body leaves the row removed on screen and does not reload.
                        if(myResult != null){
                            // A refused hide leaves the message on the server, so the list is reloaded.
                            if(!"0".equals(myResult.getCode())) {
                                asnSrlNoticeGroupRefresh.onRefresh();
                            }
                        }


                    }

                    // On failure the server still holds the message, so the list is reloaded.
                    public void onFailure(Call<Subscription_Del_Msg_Response> call, Throwable throwable) {
                        Log.d("msg", throwable.toString());
                        asnSrlNoticeGroupRefresh.onRefresh();
                    }
                });




            }
        });
        myThread.start();
    }





    /*-------------------------------------------------------------------------------------*/



    private Consumer<? super Unit> asnIvTopClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            asnRvMessageListView.smoothScrollToPosition(0);
        }
    };

    /**
     * The back text and back arrow both just close this screen.
     */
    private Consumer<? super Unit> asnTvBacktxtClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            finish();
        }
    };

    private Consumer<? super Unit> asnIvBackImgClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            finish();
        }
    };

    private Consumer<? super Unit> asnIvBackHomeImgClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {


            // Authority "app_stu" returns to MyHomeActivity; any other value, including null,
            // returns to HomeActivity; both finish this screen.
            if("app_stu".equals(atUserMgr.getMyAuthority())){
                Intent intent = new Intent(SetNoticeActivity.this,MyHomeActivity.class);
                startActivity(intent);
                finish();
            }else{
                Intent intent = new Intent(SetNoticeActivity.this,HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    private Consumer<? super Unit> asnBtnSubscriptionManagementClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // Started without finish(), so Back from subscription management returns to this list.
            Intent intent = new Intent(SetNoticeActivity.this,SubscriptionManagementActivity.class);
            startActivity(intent);
        }
    };


    /**
     * Drives paging: onScrolled fetches the next page when the list cannot scroll further down and
     * more pages remain, and both callbacks briefly show the end-of-list text when nothing more
     * will come.
     */
    private RecyclerView.OnScrollListener asnRvMessageListViewListener  = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // canScrollVertically(1) is false at the bottom, and also when the rows are too few to
            // scroll.
            if (!recyclerView.canScrollVertically(1)) {//已到底部
                // startNumber is 0 with lastStroke 1 when the first page since the last reset came
                // back empty, or when hidden rows brought the offset back to 0.
                if (lastStroke == 1 && startNumber == 0) {
                    asnTvNoDataMessage.setVisibility(View.VISIBLE);
                    asnTvNoDataMessage.setText("資料已經到底");
                    // onTick does nothing; onFinish hides the text after one second.
                    new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            asnTvNoDataMessage.setVisibility(View.GONE);
                        }
                    }.start();
                }
            } else {
                // Away from the bottom the end-of-list text is hidden.
                asnTvNoDataMessage.setVisibility(View.GONE);
            }


        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);


            // Top of the first attached row, or 0 with no rows; refresh stays enabled only while
            // it is at or below the list top, so pulling down while scrolled scrolls the list
            // instead.
            int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
            asnSrlNoticeGroup.setEnabled(topRowVerticalPosition >= 0);

            if (!recyclerView.canScrollVertically(1)) {//已到底部
                ++tempLastCount;

                // Either the last page has arrived or no page with items has come yet; in both
                // cases nothing is fetched here, so an empty first page does not loop.
                if (lastStroke == 1 || startNumber == 0) {
                    // Example: a single page of 3 items gives no end text; a page of 10 and one of
                    // 3 give 13, so the text shows.
                    if (tempTotalSize > 4) {
                        asnTvNoDataMessage.setVisibility(View.VISIBLE);
                        asnTvNoDataMessage.setText("資料已經到底");
                        new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                asnTvNoDataMessage.setVisibility(View.GONE);
                            }
                        }.start();
                    }
                } else {
                    // Reopens the gate and fetches the page at startNumber.
                    isDataRunning = true;
                    //提示讀取資料中
                    asnTvNoDataMessage.setVisibility(View.VISIBLE);
                    callMsgRecordApi();
                }

            } else {
                // Any scroll away from the bottom closes the gate, so only the bottom branch
                // reopens it.
                isDataRunning = false;
            }

        }
    };









    /**
     * Clears the list and resets paging so the next fetch starts at offset 0.
     */
    private SwipeRefreshLayout.OnRefreshListener asnSrlNoticeGroupRefresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner stops at once; the new request shows no spinner while it runs.
            asnSrlNoticeGroup.setRefreshing(false);
            setNoticeItemAdapter.removeAll();
            asnTvNoDataMessage.setVisibility(View.GONE);
            asnTvNoAnyMessage.setVisibility(View.GONE);
            startNumber = 0;
            lastStroke = 0;
            tempLastCount = 0;
            // Reset before the call, or callMsgRecordApi would return at the gate or the
            // lastStroke check.
            isDataRunning = true;
            // Raised before the call so the new request captures the new value while replies to
            // older ones are dropped.
            requestGeneration++;
            callMsgRecordApi();
        }
    };




}
