/*
 * Forwards the SDK's payment outcome, for payments started by UserSystem.purchase, to native code
 * as kActionPurchase with a success or fail status.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;

import com.veltevio.jni.usersystem.UserSystemCallback;
import com.veltevio.jni.usersystem.UserSystemConfig;
import com.sybevio.app.sdk.framework.PoolPayListener;

public class PayListener implements PoolPayListener,UserSystemConfig {
    private Activity mActivity;   //need assign
    private static PayListener sInstance = null;



    public static PayListener getInstance() {
        if (sInstance == null) {
            sInstance = new PayListener();
        }
        return sInstance;
    }

    public void setCurrentActivity(Activity act) {
        mActivity = act;
    }

    @Override
    public void onPaySuccess(String paramCustom) {
        // paramCustom is only logged; native code receives an empty payload, so it can tell
        // success from failure but not which order finished.
        UserSystem.LogE(" usersystem 支付成功 " + " = " + paramCustom);
        USStatusCode status = USStatusCode.kStatusSuccess;
        UserSystemCallback.getInstance().nativeCallback(USAction.kActionPurchase, status, "");
    }

    @Override
    public void onPayFailed(String paramCustom, String errorMsg) {
        UserSystem.LogE(" usersystem 支付失败 " + " = " + paramCustom + "; errorMsg = " + errorMsg);
        // Same empty payload as onPaySuccess; errorMsg is also only logged and not forwarded.
        USStatusCode status = USStatusCode.kStatusFail;
        UserSystemCallback.getInstance().nativeCallback(USAction.kActionPurchase, status, "");
    }
}
