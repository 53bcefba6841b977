/*
 * Logs every application start and every memory-trim callback under the BaseApplication tag, and
 * passes both on to the framework.
 */
package com.sybero.atschool_tnu;

import android.app.Application;
import android.util.Log;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {

        Log.i("BaseApplication","BaseApplication");
        super.onCreate();
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.i("BaseApplication","onTrimMemory");
    }
}
