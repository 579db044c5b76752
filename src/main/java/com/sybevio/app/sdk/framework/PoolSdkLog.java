/*
 * Static wrappers that write the SDK's info and error messages, with an optional throwable, to the
 * Android log under the single PoolSDK tag.
 */
package com.sybevio.app.sdk.framework;

import android.util.Log;

public class PoolSdkLog {
    public static final String LOG_TAG = "PoolSDK";

    public static void logInfo(String msg) {
        Log.i(LOG_TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(LOG_TAG, msg);
    }

    public static void logError(String msg, Throwable tr) {
        Log.e(LOG_TAG, msg, tr);
    }
}
