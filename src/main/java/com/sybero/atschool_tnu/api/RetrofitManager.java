/*
 * Builds one Retrofit client when the class loads, with ATConstants.API_URL as base and Gson as
 * converter, and gives every caller the same ApiService. Callbacks are posted to the main looper,
 * so onResponse handlers can touch views directly.
 */
package com.sybero.atschool_tnu.api;

import android.os.Handler;
import android.os.Looper;

import com.sybero.atschool_tnu.base.ATConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    /**
     * Created eagerly at class load, so getInstance needs no locking and never returns null.
     */
    private static final RetrofitManager mInstance = new RetrofitManager();
    private final ApiService myAPIService;

    private RetrofitManager() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ATConstants.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                //回呼在主線程執行
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
        myAPIService = retrofit.create(ApiService.class);
    }

    public static RetrofitManager getInstance() {
        return mInstance;
    }

    public ApiService getAPI() {
        return myAPIService;
    }
}
