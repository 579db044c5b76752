/*
 * Singleton that builds the concrete UserSystem in load and hands it out afterwards.
 */
package com.veltevio.jni.usersystem;

import android.app.Activity;

import com.veltevio.jni.usersystem.implement.UserSystem;

public class UserSystemManager {
    private static UserSystemManager sInstance;
    private UserSystemBase mUserSystem;

    public static UserSystemManager sharedInstance() {
        if (sInstance == null) {
            sInstance = new UserSystemManager();
        }
        return sInstance;
    }

    public void load(Activity activity) {
        UserSystem us = new UserSystem();
        // The activity is set before initSDK so the SDK setup can use it; getUserSystem returns
        // null until load has run.
        us.mActivity = activity;
        us.initSDK();
        mUserSystem = us;
    }

    public UserSystemBase getUserSystem() {
        return mUserSystem;
    }
}
