/*
 * Receives the SDK's acknowledgement for role data submitted by UserSystem.uploadUserData.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;

import com.veltevio.jni.usersystem.UserSystemConfig;
import com.sybevio.app.sdk.framework.PoolRoleListener;

public class RoleDataListener implements PoolRoleListener,UserSystemConfig {
    private Activity mActivity;   //need assign
    private static RoleDataListener sInstance = null;



    public static RoleDataListener getInstance() {
        if (sInstance == null) {
            sInstance = new RoleDataListener();
        }
        return sInstance;
    }

    public void setCurrentActivity(Activity act) {
        mActivity = act;
    }
    /**
     * Only logs; no native callback is made, so the game learns nothing about whether a role
     * submission succeeded.
     */
    @Override
    public void onRoleDataSuccess(String paramCustom) {
        UserSystem.LogE(" usersystem 提交角色数据成功 " + " = " + paramCustom);
    }
}
