/*
 * Turns the SDK's login results into native callbacks. A successful login whose custom tag matches
 * the one UserSystem.login sends is packed into JSON with the SDK's signature fields and channel
 * data, and reported as kActionLogin. A mismatched tag or a failed login is reported instead as
 * kActionSwitchAccount with only the us_type field, the same message AccountListener sends after
 * an SDK-side logout.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.Activity;

import com.veltevio.jni.usersystem.UserSystemCallback;
import com.veltevio.jni.usersystem.UserSystemConfig;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolSdkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginListener implements PoolLoginListener,UserSystemConfig {
    private Activity mActivity;   //need assign
    private static LoginListener sInstance = null;



    public static LoginListener getInstance() {
        if (sInstance == null) {
            sInstance = new LoginListener();
        }
        return sInstance;
    }

    public void setCurrentActivity(Activity act) {
        mActivity = act;
    }

    /**
     * Sends a JSON object whose only key is us_type as a successful account switch; even if put
     * threw, the callback still goes out with whatever the object holds.
     */
    private void toLogout(){
        UserSystem.LogE("usersystem toLogout");
        USStatusCode status = USStatusCode.kStatusSuccess;
        JSONObject result = new JSONObject();
        try {
            result.put("us_type", "xwrw");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserSystemCallback.getInstance().nativeCallback(USAction.kActionSwitchAccount, status, result.toString());
        UserSystem.LogE("usersystem toLogout success");
    }

    @Override
    public void onLoginSuccess(PoolLoginInfo poolLoginInfo) {
        String userType = poolLoginInfo.getUserType();
        String timestamp = poolLoginInfo.getTimestamp();
        String serverSign = poolLoginInfo.getServerSign();
        String openId = poolLoginInfo.getOpenID();
        String custom = poolLoginInfo.getCustom();
        UserSystem.LogE(" usersystem 登录成功 " +
                " userType = " + userType +
                "; timestamp = " + timestamp +
                "; serverSign = " + serverSign +
                "; openId = " + openId + "; custom = " + custom);

        // UserSystem.login passes the tag NormalLogin; a null or empty tag becomes abc, which
        // never matches, so it also ends in toLogout instead of a null dereference.
        if (custom ==null || custom.isEmpty()){
            custom = "abc";
        }
        if (!custom.equals("NormalLogin")){
            toLogout();
            return;
        }

        try{
            JSONObject result = new JSONObject();
            result.put("user_type",userType);

            // A missing timestamp is sent as 1, so native code finds a value under time_stamp;
            // serverSign and openId are passed through as given.
            if ( (timestamp == null)||(timestamp.isEmpty()) ){
                timestamp = "1";
            }
            result.put("time_stamp",timestamp);
            result.put("server_sign",serverSign);
            result.put("open_id",openId);

            String gcid = PoolSdkHelper.getGameChannelId();
            // The channel id gets the same treatment, with null or empty becoming 0. If any put
            // throws, the catch only logs and no login callback is sent at all.
            if ( (gcid == null) || (gcid.isEmpty() )){
                gcid = "0";
            }
            result.put("game_channel_id",gcid);
            result.put("game_channel_params1",PoolSdkHelper.getChannelParameter1());
            result.put("game_channel_params2",PoolSdkHelper.getChannelParameter2());
            result.put("us_type", "xwrw");

            UserSystem.LogE("on login success:" + result.toString());
            UserSystemCallback.getInstance().nativeCallback(USAction.kActionLogin, USStatusCode.kStatusSuccess, result.toString());

        }catch(JSONException e){
            e.printStackTrace();
        }

    }

    @Override
    public void onLoginFailed(String errorMsg) {
        UserSystem.LogE(" usersystem 登录失败 " + " = " + errorMsg);
        USStatusCode status = USStatusCode.kStatusSuccess;
        JSONObject result = new JSONObject();
        try {
            result.put("us_type", "xwrw");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserSystemCallback.getInstance().nativeCallback(USAction.kActionSwitchAccount, status, result.toString());
        UserSystem.LogE(" usersystem on SwitchAccount success");
    }
}
