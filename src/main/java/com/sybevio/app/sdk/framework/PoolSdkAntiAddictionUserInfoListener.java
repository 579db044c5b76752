/*
 * Callbacks that PoolSdkAntiAddictionUserInfo posts, each on the main looper.
 */
package com.sybevio.app.sdk.framework;

public interface PoolSdkAntiAddictionUserInfoListener {
    void onSuccess(int totalGameTime, int totalPayMoney, String ymd);

    void onFail(String msg);

    void onResult(String result);
}
