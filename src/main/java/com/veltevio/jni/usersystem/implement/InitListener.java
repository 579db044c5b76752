/*
 * Records whether SDK initialisation succeeded, using the code passed to the SDK's init callback.
 * UserSystem.checkInit reads this flag to gate login, payment, logout, exit and data upload.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;

import com.veltevio.jni.usersystem.UserSystemConfig;
import com.sybevio.app.sdk.framework.PoolSDKCallBackListener;

public class InitListener implements PoolSDKCallBackListener,UserSystemConfig {
    private Activity mActivity;   //need assign
    private static InitListener sInstance = null;

    public static InitListener getInstance() {
        if (sInstance == null) {
            sInstance = new InitListener();
        }
        return sInstance;
    }

    public void setCurrentActivity(Activity act) {
        mActivity = act;
    }

    /**
     * Starts false, so every gated call does nothing until the success code arrives; codes other
     * than 11 and -11 leave it unchanged.
     */
    private boolean mInit = false;
    public boolean isInit(){ return mInit;}

    @Override
    public void poolSdkCallBack(int code, String msg) {
        UserSystem.LogE(" usersystem callback: code:" + code + "msg:" + msg);
        switch (code) {
            // init succeeded
            case 11:
                mInit = true;
                break;
            // init failed
            case -11:
                mInit = false;
                break;
            default:
                break;
        }
    }


}
