/*
 * Receives the SDK exit-game callback, reached from the quit button of
 * UserSystem.showGameExitTips, and closes the game with the activity that initSDK set.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;

import com.veltevio.jni.usersystem.UserSystemBase;
import com.veltevio.jni.usersystem.UserSystemConfig;
import com.sybevio.app.sdk.framework.PoolExitListener;

public class ExitListener implements PoolExitListener,UserSystemConfig {
    private Activity mActivity;   //need assign
    private static ExitListener sInstance = null;

    public static ExitListener getInstance() {
        if (sInstance == null) {
            sInstance = new ExitListener();
        }
        return sInstance;
    }

    public void setCurrentActivity(Activity act) {
        mActivity = act;
    }


    @Override
    public void onExitGame() {
        UserSystem.LogE("usersystem onExitGame");
        // No confirmation is asked here, because the player already confirmed in the dialog.
        UserSystemBase.fuckExit(mActivity);

    }
}
