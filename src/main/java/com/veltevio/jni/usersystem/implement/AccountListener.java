/*
 * Tracks whether an SDK logout was started by the game or came from the SDK side, and forwards
 * only the SDK-side case to native code as an account switch. UserSystem.login re-arms both flags.
 * UserSystem.logout clears mNeedSwitch before asking the SDK to log out, so onLogoutSuccess can
 * tell the two cases apart. onLogoutSuccess then clears mNeedLogout, so the next game logout call
 * is skipped once.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;

import com.veltevio.jni.usersystem.UserSystemCallback;
import com.veltevio.jni.usersystem.UserSystemConfig;
import com.sybevio.app.sdk.framework.PoolLogoutListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountListener implements PoolLogoutListener,UserSystemConfig {
    private Activity mActivity;   //need assign
    private static AccountListener sInstance = null;


    private Boolean mNeedLogout = true;
    private Boolean mNeedSwitch = true;

    public static AccountListener getInstance() {
        if (sInstance == null) {
            sInstance = new AccountListener();
        }
        return sInstance;
    }

    public void setCurrentActivity(Activity act) {
        mActivity = act;
    }

    public Boolean getNeedLogout() {
        return mNeedLogout;
    }

    public void setNeedLogout(Boolean needLogout) {
        this.mNeedLogout = needLogout;
    }

    public Boolean getNeedSwitch() {
        return mNeedSwitch;
    }

    public void setNeedSwitch(Boolean needSwitch) {
        this.mNeedSwitch = needSwitch;
    }

    @Override
    public void onLogoutSuccess() {
        UserSystem.LogE("usersystem onAccountLogout");
        // The flag is read before being reset to true, so one game-started logout suppresses
        // exactly one switch notice.
        Boolean needSwitch = mNeedSwitch;
        mNeedSwitch = true;
        mNeedLogout = false;
        if (!needSwitch) {
            UserSystem.LogE("usersystem no need switch");
            return;
        }

        USStatusCode status = USStatusCode.kStatusSuccess;
        JSONObject result = new JSONObject();
        try {
            result.put("us_type", "xwrw");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserSystemCallback.getInstance().nativeCallback(USAction.kActionSwitchAccount, status, result.toString());
        UserSystem.LogE("usersystem SwitchAccount success");
    }
}
