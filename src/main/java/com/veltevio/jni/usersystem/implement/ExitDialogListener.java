/*
 * Receives the result of the SDK exit dialog that UserSystem.exit shows, and shuts the game down
 * through UserSystemBase.fuckExit when the player picks code 1.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;

import com.veltevio.jni.usersystem.UserSystemBase;
import com.veltevio.jni.usersystem.UserSystemConfig;
import com.sybevio.app.sdk.framework.PoolExitDialogListener;

public class ExitDialogListener implements PoolExitDialogListener,UserSystemConfig {
    private Activity mActivity;   //need assign
    private static ExitDialogListener sInstance = null;

    public static ExitDialogListener getInstance() {
        if (sInstance == null) {
            sInstance = new ExitDialogListener();
        }
        return sInstance;
    }

    public void setCurrentActivity(Activity act) {
        mActivity = act;
    }

    @Override
    public void onDialogResult(int code, String msg) {
        UserSystem.LogE("usersystem onDialogResult");
        // Every other code is ignored and the game keeps running; mActivity stays null until
        // UserSystem.initSDK sets it.
        switch (code) {
            // 1: the player chose to exit
            case 1:
                UserSystemBase.fuckExit(mActivity);
                break;
            default:
                break;
        }
    }

}
