/*
 * Declares the Retrofit endpoints the app calls. Each method returns a Call that sends nothing
 * until it is executed or enqueued. The POST methods send a RequestBody the caller has already
 * built as JSON, and the reply is converted into the declared response type. The GET methods put
 * their arguments into the query string instead. Relative paths such as login_app.php resolve
 * against the base URL of the Retrofit instance that creates this interface.
 */
package com.sybero.atschool_tnu.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("login_app.php")
    Call<Login_Api_Response> postLogin(@Body RequestBody body);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("menu_app.php")
    Call<Menu_Api_Response> postMenuList(@Body RequestBody body);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("menu_second_app.php")    //呼叫 二階選單 Web 網頁Post
    Call<Web_Second_List> postMenuList2(@Body RequestBody body);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("subscription_save_app.php")
    Call<Subscription_Save_Response> postSubSaveItem(@Body RequestBody body);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("subscription_item_app.php")
    Call<Subscription_Item_Response> postSubItem(@Body RequestBody body);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("subscription_msg_record_app.php")
    Call<Msg_Record_Response> postMsgRecordItem(@Body RequestBody body);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("subscription_msg_hide_app.php")
    Call<Subscription_Del_Msg_Response> postMsgRecordDel(@Body RequestBody body);

    /**
     * Takes no argument, so the POST goes out with no content of its own, and only the reply is
     * read into AndroidVersionCheck.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("AndroidVersionCheck.php")
    Call<AndroidVersionCheck> postAndroidVersion();

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("member_password_edit.php")
    Call<Public_Response> postPasswordEdit(@Body RequestBody body);

    /**
     * Sends account and password as query parameters, not as a body, and reads the reply as the
     * same Login_Api_Response type that postLogin uses.
     */
    @GET("test_app.php")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<Login_Api_Response> getUserInfo(@Query("account") String account,
                                         @Query("password") String password);


    /**
     * GET counterpart of postMenuList. Each of the four strings becomes a query parameter, and
     * Retrofit leaves out any parameter whose value is null.
     */
    @GET("menu_app.php")    //呼叫一階選單
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<Menu_Api_Response> getMenuList(@Query("account") String account,
                                        @Query("myMenu") String myMenu,
                                        @Query("authority") String authority,
                                        @Query("levelName") String levelName);

    /**
     * Takes the same four parameters as getMenuList plus token. The Web_Second_List reply carries
     * a checkToken field next to its list.
     */
    @GET("menu_second_app.php")    //呼叫二階選單
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<Web_Second_List> getMenuList2(@Query("account") String account,
                                       @Query("myMenu") String myMenu,
                                       @Query("authority") String authority,
                                       @Query("levelName") String levelName,
                                       @Query("token") String token);

}
