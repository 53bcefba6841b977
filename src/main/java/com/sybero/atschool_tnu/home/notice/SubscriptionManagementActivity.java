/*
 * Lets the signed-in user pick which notice items they subscribe to and save that choice. onCreate
 * builds the views and the adapter, wires the clicks, then requests the item list with the account
 * and token from atUserMgr and fills the adapter from the reply. tempItems holds the pids
 * currently marked "N". It is seeded from the loaded list and updated by the adapter listener as
 * rows are tapped, and each update rebuilds tempItemStr, the comma-joined form sent as "item" on
 * save. Save disables its button until the save result has been shown.
 */
package com.sybero.atschool_tnu.home.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.ApiService;
import com.sybero.atschool_tnu.api.RetrofitManager;
import com.sybero.atschool_tnu.api.Subscription_Item_List;
import com.sybero.atschool_tnu.api.Subscription_Item_Response;
import com.sybero.atschool_tnu.api.Subscription_Save_Response;
import com.sybero.atschool_tnu.base.atUserMgr;
import com.sybero.atschool_tnu.home.HomeActivity;
import com.sybero.atschool_tnu.myhome.MyHomeActivity;
import com.sybero.atschool_tnu.myhome.interfaces.changeCheckItem;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
/ 功能：訂閱管理
*/
public class SubscriptionManagementActivity extends AppCompatActivity {

    /**
     * Content type for both JSON request bodies this screen posts.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private Button asmBtnBack;
    private TextView asmTvBacktxt,asmTvSaveBtn,asmTvSaveMessage;
    private ImageView asmIvBackHomeImg;
    private SubscriptionItemAdapter subscriptionItemAdapter;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView asmRvClassView;
    /**
     * Pids whose check flag is "N". The list must exist before the item reply arrives, which is
     * why initComponent creates it before callSubscriptionItemApi runs.
     */
    private List<String> tempItems;
    private String tempItemStr;

    private ApiService myAPIService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_management);

        //初始化元件
        initComponent();

        //初始點擊事件
        initOnClick();

        //初始通告訂閱項目
        callSubscriptionItemApi();
    }

    /*
        功能：呼叫通告訂閱項目api
    */
    private void callSubscriptionItemApi(){
        // The request body is built and the call enqueued on a new thread. Retrofit's enqueue runs
        // the network call asynchronously and reports back through the Callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The API object is fetched from RetrofitManager each time a request is made, both
                // here and in callSubscriptionSaveApi.
                myAPIService = RetrofitManager.getInstance().getAPI();
                JSONObject json = new JSONObject();
                try {
                    String myToken = atUserMgr.getMyToken();
                    json.put("account", atUserMgr.getMyUserID());
                    json.put("token", myToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody requestBody = RequestBody.create(JSON, json.toString());
                myAPIService.postSubItem(requestBody).enqueue(new Callback<Subscription_Item_Response>() {
                    @Override
                    public void onResponse(Call<Subscription_Item_Response> call, Response<Subscription_Item_Response> response) {
                        // Items are added only when the body exists, its code is "0" and count is
                        // above zero. Any other reply leaves the list empty and logs nothing; only
                        // onFailure logs.
                        if (response.body() != null && "0".equals(response.body().getCode())) {
                            if (response.body().getCount() > 0) {
                                // Each item is copied into a new Subscription_Item_List holding
                                // only pid, pname and check, so the adapter works on its own
                                // objects, which changeCheckType later changes.
                                for (Subscription_Item_List subscription_item_list : response.body().getList()) {

                                    // Seeds tempItems with the unchecked pids, so the saved list
                                    // starts from the server's state; checked items are shown but
                                    // not recorded.
                                    if("N".equals(subscription_item_list.getCheck())){
                                        tempItems.add(subscription_item_list.getPid());
                                    }

                                    //put to Adapter
                                    subscriptionItemAdapter.add(new Subscription_Item_List(
                                            subscription_item_list.getPid(),
                                            subscription_item_list.getPname(),
                                            subscription_item_list.getCheck()));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Subscription_Item_Response> call, Throwable t) {
                        Log.d("msg", t.toString());
                    }
                });
            }
        }).start();
    }

    /*
    / 功能：初始點擊事件
    */
    private void initOnClick(){
        // Each view gets its own throttled stream, so a burst of taps on one view yields at most
        // one handler call per 1000 ms.
        RxView.clicks(asmBtnBack).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(asmBtnBackClick);
        RxView.clicks(asmIvBackHomeImg).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(asmIvBackHomeImgClick);
        RxView.clicks(asmTvSaveBtn).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(asmTvSaveBtnClick);
        RxView.clicks(asmTvBacktxt).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(asmTvBacktxtClick);
    }

    /*
        功能：呼叫儲存通告訂閱項目api
    */
    private void callSubscriptionSaveApi(){
        myAPIService = RetrofitManager.getInstance().getAPI();
        JSONObject json = new JSONObject();
        try {
            String myToken = atUserMgr.getMyToken();
            json.put("account", atUserMgr.getMyUserID());
            json.put("token", myToken);
            // tempItemStr is written only by the adapter listener callbacks, after each tap on a
            // row.
            json.put("item", tempItemStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, json.toString());
        myAPIService.postSubSaveItem(requestBody).enqueue(new Callback<Subscription_Save_Response>() {
            @Override
            public void onResponse(Call<Subscription_Save_Response> call, Response<Subscription_Save_Response> response) {
                // A reply with no body counts as a failed save. Either way the message shows for
                // 2000 ms (onTick is unused); then it hides and the save button is clickable again.
                boolean saved = response.body() != null && "0".equals(response.body().getCode());
                asmTvSaveMessage.setVisibility(View.VISIBLE);
                asmTvSaveMessage.setText(saved ? "儲存成功" : "儲存失敗");
                CountDownTimer timer = new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long l) {

                    }
                    @Override
                    public void onFinish() {
                        asmTvSaveBtn.setClickable(true);
                        asmTvSaveMessage.setVisibility(View.GONE);
                    }
                };
                timer.start();
            }
            @Override
            public void onFailure(Call<Subscription_Save_Response> call, Throwable t) {
                Log.d("msg",t.toString());
                // A failed request is shown as a failed save.
                onResponse(call, Response.success(null));
            }
        });
    }

    /*
        功能：初始化元件
    */
    private void initComponent(){
        asmBtnBack = findViewById(R.id.asmBtnBack);
        asmIvBackHomeImg = findViewById(R.id.asmIvBackHomeImg);
        asmTvSaveBtn = findViewById(R.id.asmTvSaveBtn);
        asmTvSaveMessage = findViewById(R.id.asmTvSaveMessage);
        asmRvClassView = findViewById(R.id.asmRvClassView);
        asmTvBacktxt = findViewById(R.id.asmTvBacktxt);
        subscriptionItemAdapter = new SubscriptionItemAdapter(this);
        // A span count of 1 makes the grid a single-column list.
        gridLayoutManager = new GridLayoutManager(this, 1);
        asmRvClassView.setLayoutManager(gridLayoutManager);
        asmRvClassView.setItemAnimator(new DefaultItemAnimator());
        asmRvClassView.setAdapter(subscriptionItemAdapter);
        tempItems = new ArrayList<>();

        // The adapter calls onChangeItemAdd when a "Y" row is tapped, since that row is about to
        // become "N". It calls onChangeItemDel when an "N" row is tapped, so tempItems keeps
        // tracking the unchecked pids.
        subscriptionItemAdapter.setChangeCheckItemListener(new changeCheckItem() {
            @Override
            public void onChangeItemAdd(String itemId) {
                /* Add */
                tempItems.add(itemId);
                // Rebuilds the string from scratch, with a comma after every pid but the last; for
                // example, tempItems [3, 7, 9] gives "3,7,9".
                tempItemStr = "";
                for(int i=0; i<tempItems.size(); i++){
                    if(i == tempItems.size()-1){
                        tempItemStr = tempItemStr + tempItems.get(i);
                    }else{
                        tempItemStr = tempItemStr + tempItems.get(i) + ",";
                    }
                }

            }

            @Override
            public void onChangeItemDel(String itemId) {
                /* Del */
                for(int i=0; i<tempItems.size(); i++){
                    if(itemId.equals(tempItems.get(i))){
                        tempItems.remove(i);
                    }
                }
                // The join works as in onChangeItemAdd; once the last unchecked pid is removed,
                // tempItemStr ends up as an empty string.
                tempItemStr = "";
                for(int i=0; i<tempItems.size(); i++){
                    if(i == tempItems.size()-1){
                        tempItemStr = tempItemStr + tempItems.get(i);
                    }else{
                        tempItemStr = tempItemStr + tempItems.get(i) + ",";
                    }
                }

            }
        });

    }

    /**
     * The back text and the back button both simply close this screen.
     */
    private Consumer<? super Unit> asmTvBacktxtClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            finish();
        }
    };

    private Consumer<? super Unit> asmBtnBackClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            finish();
        }
    };

    private Consumer<? super Unit> asmIvBackHomeImgClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // Here only "app_guest" goes to HomeActivity, and every other authority, including
            // null, goes to MyHomeActivity.
            if("app_guest".equals(atUserMgr.getMyAuthority())){
                Intent i = new Intent(SubscriptionManagementActivity.this, HomeActivity.class);
                startActivity(i);
                finish();
            }else{
                Intent i = new Intent(SubscriptionManagementActivity.this, com.sybero.atschool_tnu.myhome.MyHomeActivity.class);
                startActivity(i);
                finish();
            }
        }
    };

    /**
     * Throttling alone only blocks taps within 1000 ms. Disabling the button keeps it off for the
     * whole request and until the 2000 ms result message ends in the timer's onFinish.
     */
    private Consumer<? super Unit> asmTvSaveBtnClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            //防止重複點擊
            asmTvSaveBtn.setClickable(false);

            //呼叫儲存api
            callSubscriptionSaveApi();
        }
    };
}
