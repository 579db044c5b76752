/*
 * Adapts the pool SDK proxy to UCGameSdk. onCreate initialises the channel SDK and registers an
 * event receiver, and the login, payment, role, logout and exit calls forward to the matching
 * UCGameSdk method. Results come back asynchronously through the receiver's subscribed handlers,
 * which relay them to listeners inherited from PoolProxy. A channel login is first verified
 * server-side by PoolLoginChecker before loginListener hears of it. Payment first creates an order
 * through PoolPayCreateOrder and only then opens the channel payment with the returned query id
 * and sign. The receiver is registered only in onCreate, so login, logout and exit results reach
 * the listeners only after it has run.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.sybevio.app.sdk.framework.PoolLoginChecker;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolPayCreateOrder;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderListener;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolReport;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;
import com.sybevio.app.sdk.framework.PoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PoolProxyChannel extends PoolProxy {

    /**
     * Set by getInstance; the init handlers in the receiver read callBackListener through it
     * rather than through the enclosing object.
     */
    private static PoolProxyChannel instance;
    /**
     * Activity from the latest onCreate; used for the switch-account callback, which runs inside a
     * listener and has no activity of its own.
     */
    private Activity context = null;
    UCGameSdk ucGameSDK;
    SDKParams sdkParams;
    /**
     * Holds the sid from the most recent login success event.
     */
    String accountId;


    /**
     * Package-private; code outside this package obtains the object through getInstance.
     */
    PoolProxyChannel() {
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the object exists, and the
     * inner test stops two threads that both saw null from each creating an object.
     */
    public static PoolProxyChannel getInstance() {
        if (instance == null) {
            synchronized (PoolProxyChannel.class) {
                if (instance == null) {
                    instance = new PoolProxyChannel();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(Activity paramActivity) {
        // Marks the helper as initialised before channel init runs, so the flag is set even if
        // initSdk later throws.
        PoolSdkHelper.hasInit = true;

        context = paramActivity;

        ucGameSDK = UCGameSdk.defaultSdk();
        ParamInfo gameParamInfo = new ParamInfo();
        // Orientation is read from the shared PoolUtils flag here, so that flag must be set before
        // onCreate runs.
        if (PoolUtils.isLandscape) {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        } else {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        }

        // A non-numeric gameId makes parseInt throw NumberFormatException, which is not caught
        // here, so initSdk and the receiver registration would then not run.
        gameParamInfo.setGameId(Integer.parseInt(PoolSdkConfig.getConfigByKey("gameId"))); // 必须正确填写

        sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        try {
            // Init exceptions are only printed; init success or failure is reported to the game
            // through events 1 and 2 of the receiver.
            UCGameSdk.defaultSdk().initSdk(paramActivity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Login, logout and exit outcomes reach the game's listeners only through this receiver.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);

    }

    @Override
    public void onDestroy(Activity paramActivity) {

    }

    @Override
    public void onPause(Activity paramActivity) {

    }

    @Override
    public void onResume(Activity paramActivity) {

    }

    @Override
    public void onStart(Activity paramActivity) {

    }

    @Override
    public void onStop(Activity paramActivity) {

    }

    @Override
    public void onRestart(Activity paramActivity) {

    }

    @Override
    public void login(Activity paramActivity, String paramCustom) {
        // Kept for loginCheck, which attaches it to the login info once the channel reports a sid.
        loginCustomString = paramCustom;
        try {
            // Only opens the channel login; the outcome arrives later as event 4 with the sid, or
            // event 5 on failure.
            UCGameSdk.defaultSdk().login(paramActivity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds login info with the channel sid as its token and runs the server check; openId and
     * userName start empty, and openId is filled from the server reply. When isSwitchAccount is
     * true, a passed check is also reported back to the channel with the sid and the verified
     * openId.
     */
    private void loginCheck(String sid, final boolean isSwitchAccount) {
        PoolLoginInfo info = createLoginInfo();
        info.setToken(sid);
        // Timestamp is the current epoch milliseconds as a decimal string.
        info.setTimestamp(System.currentTimeMillis() + "");
        info.setOpenId("");
        info.setCustom(loginCustomString);
        info.setUserName("");
        PoolLoginChecker loginCheck = new PoolLoginChecker(info, new PoolLoginListener() {
            @Override
            public void onLoginSuccess(final PoolLoginInfo poolLoginInfo) {
                // The game listener is told first; the channel switch-account callback follows
                // only for switch logins.
                loginListener.onLoginSuccess(poolLoginInfo);
                if (isSwitchAccount) {
                    SDKParams data = new SDKParams();
                    data.put("sid", sid); // 玩家登陆sid
                    data.put("success", true);
                    data.put("account_id", poolLoginInfo.getOpenID());
                    try {
                        UCGameSdk.defaultSdk().switchAccountCallback(context, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoginFailed(String errorMsg) {
                loginListener.onLoginFailed(errorMsg);
            }
        });
        loginCheck.startCheck();
    }

    @Override
    public void pay(final Activity paramActivity, final PoolPayInfo poolPayInfo) {
        // The order is created with sdkUserId from PoolProxy and the create-order URL.
        PoolPayCreateOrder createOrder = new PoolPayCreateOrder(poolPayInfo, sdkUserId, createPayCreateOrderUrl());

        // otherInfo repeats the payment fields as a JSON string and is stored on poolPayInfo
        // before createOrder runs.
        JSONObject otherInfo = new JSONObject();
        try {
            otherInfo.put("roleId", poolPayInfo.getRoleID());
            otherInfo.put("roleName", poolPayInfo.getRoleName());
            otherInfo.put("grade", poolPayInfo.getRoleLevel());
            // The amount gets a literal ".00" suffix appended, for example an amount of 6 becomes
            // "6.00".
            otherInfo.put("amount", poolPayInfo.getAmount() + ".00");
            otherInfo.put("serverId", poolPayInfo.getServerID());
            otherInfo.put("accountId", PoolReport.open_id);
            otherInfo.put("notifyUrl", createPayUrl());
            PoolSdkLog.logError(otherInfo.toString());

            poolPayInfo.setOtherInfo(otherInfo.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The channel payment opens only after the order succeeds; the order's query id is passed
        // as callbackInfo and its other field as the MD5 sign.
        createOrder.createOrder(paramActivity, new PoolPayOrderListener() {
            @Override
            public void onCreateOrderSuccess(PoolPayOrderInfo poolOrderInfo) {
                Map<String, String> payinfo = new HashMap<>();
                payinfo.put("callbackInfo", poolOrderInfo.getQueryId());
                payinfo.put("serverId", poolPayInfo.getServerID());
                payinfo.put("roleId", poolPayInfo.getRoleID());
                payinfo.put("roleName", poolPayInfo.getRoleName());
                payinfo.put("grade", poolPayInfo.getRoleLevel());
                payinfo.put("notifyUrl", createPayUrl());
                payinfo.put("amount", poolPayInfo.getAmount() + ".00");
                payinfo.put("accountId", PoolReport.open_id);
                payinfo.put("signType", "MD5");
                payinfo.put("sign", poolOrderInfo.getOther());
                Log.d("订单回调", payinfo.toString());
                SDKParams params = new SDKParams();
                Map<String, Object> map = new HashMap<>();
                map.putAll(payinfo);
                params.putAll(map);
                try {
                    UCGameSdk.defaultSdk().pay(paramActivity, params);
                } catch (IllegalArgumentException e) {
                } catch (AliNotInitException e) {
                } catch (AliLackActivityException e) {
                }

            }

            @Override
            public void onCreateOrderFailed(String errorMsg) {
                // An order failure ends the payment here: the pay listener receives a failure with
                // the caller's custom string.
                payResultCallBack(false, poolPayInfo.getCustom(), errorMsg);
            }
        });
    }

    /**
     * 给出支付回调结果
     */

    private void payResultCallBack(boolean payState, String payInfo, String errorMsg) {
        // Without a registered pay listener the result is only logged.
        if (payListenter != null) {

            if (payState) {
                payListenter.onPaySuccess(payInfo);
            } else {
                payListenter.onPayFailed(payInfo, errorMsg);
            }
        } else {
            PoolSdkLog.logError("未设置支付监听事件");
        }
    }

    @Override
    public void submitRoleData(Activity paramActivity, PoolRoleInfo poolRoleInfo) {
        SDKParams data = new SDKParams();
        data.put("roleId", poolRoleInfo.getRoleID());
        data.put("roleName", poolRoleInfo.getRoleName());
        data.put("roleLevel", Long.valueOf(poolRoleInfo.getRoleLevel()));
        data.put("roleCTime", poolRoleInfo.getRoleCTime());
        data.put("zoneId", poolRoleInfo.getServerID());
        data.put("zoneName", poolRoleInfo.getServerName());
        try {
            UCGameSdk.defaultSdk().submitRoleData(paramActivity, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void logout(Activity paramActivity) {
        try {
            // The logout outcome arrives as event 13 or event 14.
            UCGameSdk.defaultSdk().logout(paramActivity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void expansionInterface(Activity paramActivity, String paramCustom) {

    }

    @Override
    public void showExitDialog(Activity paramActivity) {
        try {
            // The exit result normally arrives through events 15 and 16; only these two SDK
            // exceptions are reported directly, with code -1.
            UCGameSdk.defaultSdk().exit(paramActivity, null);
        } catch (AliNotInitException e) {
            exitDialogListener.onDialogResult(-1, e.toString());
        } catch (AliLackActivityException e) {
            exitDialogListener.onDialogResult(-1, e.toString());
        }
    }

    @Override
    public boolean hasExitDialog() {
        // true because showExitDialog hands the exit prompt to the channel SDK.
        return true;
    }

    @Override
    public void getChannelParams() {

    }

    @Override
    public boolean hasLogout() {
        // true because logout is carried out through the channel SDK.
        return true;
    }

    /**
     * Each handler is bound to a channel event by its Subscribe id; they are private, so nothing
     * in this class calls them directly.
     */
    SDKEventReceiver receiver = new SDKEventReceiver() {
        /**
         * 初始化成功
         */
        @Subscribe(event = 1)
        private void onInitSucc() {
            // Init success is reported as code 11 on the shared callback listener; the failure
            // handler below uses -11 and does not pass on the SDK's message.
            instance.callBackListener.poolSdkCallBack(11, "初始化成功");
        }

        /**
         * 初始化失败
         */
        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            instance.callBackListener.poolSdkCallBack(-11, "初始化失败");
        }

        /**
         * 登陆成功,sid是用户登陆验证的标识
         */
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // The sid is kept and verified server-side; loginListener hears only the result of
            // that check.
            accountId = sid;
            loginCheck(sid, false);
        }

        /**
         * 用户切换账号
         */
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String accountNick) {
            // An account switch request is passed to the game as a logout success.
            logoutListener.onLogoutSuccess();
        }

        /**
         * 登陆失败
         */
        @Subscribe(event = 5)
        private void onLoginFailed(String error) {
            loginListener.onLoginFailed(error);
        }

        /**
         * 注销成功,账号已经退出
         */
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            logoutListener.onLogoutSuccess();
        }

        /**
         * 注销失败
         */
        @Subscribe(event = 14)
        private void onLogoutFailed() {

        }

        /**
         * 退出游戏成功
         */
        @Subscribe(event = 15)
        private void onExit(String msg) {
            // Code 1 means the player confirmed the exit; a cancel and the exceptions in
            // showExitDialog both use -1.
            exitDialogListener.onDialogResult(1, "退出成功");
        }

        /**
         * 取消退出游戏
         */
        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
            exitDialogListener.onDialogResult(-1, "取消退出");
        }

    };
}
