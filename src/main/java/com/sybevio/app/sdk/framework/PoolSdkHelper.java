/*
 * Static facade that a game calls to drive a channel SDK. init stores the game activity and the
 * PoolProxy from PoolProxyChannel.getInstance() in static fields, runs setup, then shows a splash
 * whose finish reports init success through the game's callback listener. Activity lifecycle calls
 * are forwarded to that proxy. Account, payment, role, exit and share calls are posted to the
 * stored activity's UI thread, each first installing the caller's listener on the proxy and then
 * invoking the matching proxy method. Payment can pass through an anti-addiction check that caps
 * spending by age band, and onDestroy clears both static references until init runs again.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.sybevio.app.sdk.PoolProxyChannel;

import java.lang.reflect.Method;
import java.util.Map;

public class PoolSdkHelper {

    /**
     * Build tag written to the log at the start of each init call.
     */
    private final static String SDK_VERSION = "V:20230410";
    /**
     * Activity shared by every UI-thread wrapper below; set by init and by the Activity overload
     * of onRequestPermissionsResult, cleared by onDestroy.
     */
    protected static Activity context;
    /**
     * Channel proxy that receives all forwarded calls; lifecycle methods such as onStart refetch
     * it from PoolProxyChannel when null, while optional callbacks like onNewIntent skip when it
     * is null.
     */
    private static PoolProxy gameProxy;
    /**
     * Game's init listener, kept here so the anti-addiction payment check can report refusals with
     * code 1009.
     */
    protected static PoolSDKCallBackListener mCallBackListener;

    protected static boolean isDebug = false;

    /**
     * 标记初始化
     */
    public static boolean hasInit = false;

    ///是否启用联运闪屏
    public static boolean needShowThirdSdkSplash = false;
    ///联运闪屏前闪屏时间（ms）
    public static long thirdSdkSplashShowTime = 2000;
    ///联运闪屏后PaySdk闪屏时间（ms）
    public static long publicSdkSplashShowTime = 2000;

    /**
     * 是否上报
     */
    public static boolean isCollectInfo = false;


    /**
     * Still run by the public init, after context and gameProxy are set, because it reads
     * PoolSdkHelper.context rather than its parameter for the configuration, the config data and
     * the proxy onCreate. Steps run in this fixed order: orientation, languages, config, channel
     * parameters, init report, proxy onCreate, reporting handler, open report.
     */
    @Deprecated
    private static void init(Activity context){
        Configuration mConfiguration = PoolSdkHelper.context.getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        // Only landscape and portrait change PoolUtils.isLandscape; any other orientation value,
        // such as undefined, leaves the previous flag in place.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            PoolUtils.isLandscape = true;
        }else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            PoolUtils.isLandscape = false;
        }

        PoolUtils.AdaptMultipleLanguages(context);
        PoolSdkConfig.readPoolSdkConfigData(PoolSdkHelper.context);
        gameProxy.getChannelParams();

        PoolReport.reportEventWithEventType("SDKinit");
        gameProxy.onCreate(PoolSdkHelper.context);
        PoolReport.activeHandler();
        PoolReport.reportOpenSDK();
    }



    /**
     * Runs the normal init and then forwards the saved bundle; the order matters because
     * onRestoreInstanceState skips silently until init has set gameProxy.
     */
    public static void init(Activity activity, final PoolSDKCallBackListener callBackListener, Bundle savedInstanceState) {
        init(activity,callBackListener);
        onRestoreInstanceState(savedInstanceState);
    }
    /**
     * SDK初始化，建议在游戏首次开机时调用
     */
    public static void init(Activity activity, final PoolSDKCallBackListener callBackListener) {

        Log.i(PoolSdkLog.LOG_TAG, SDK_VERSION);

        // context and gameProxy must be assigned before the private init call below, which reads
        // both through the static fields.
        PoolSdkHelper.context = activity;
        gameProxy = PoolProxyChannel.getInstance();
        PoolSplashView splashView = new PoolSplashView();
        // The listener goes to the proxy and is also kept in mCallBackListener for payment
        // refusals.
        gameProxy.setPoolSDKCallBackListener(callBackListener);
        mCallBackListener = callBackListener;

		
        PoolSdkHelper.init(activity);

        try {
            // Init success (code 11) is not signalled when init returns but later, from the
            // splash's onFinish, and only while hasInit is still false; an exception thrown by
            // showSplashView is printed to standard output and not rethrown.
            splashView.showSplashView(activity, new PoolSplashListener() {
                @Override
                public void onFinish() {
					if (!hasInit){
                    	if (callBackListener != null) {
                        	callBackListener.poolSdkCallBack(11, "初始化成功");
                    	}
					}
                }
            });
        } catch (Exception e) {
            System.out.println("splash error:" + e.toString());
        }
    }

    /**
     * onStart, onStop, onResume, onPause, onRestart and onDestroy refetch the proxy when it is
     * null, so they still forward before init or after onDestroy, passing whatever context holds,
     * which may then be null.
     */
    public static void onStart() {
        if (gameProxy == null) {
            gameProxy = PoolProxyChannel.getInstance();
        }
        gameProxy.onStart(context);
    }

    public static void onStop() {
        if (gameProxy == null) {
            gameProxy = PoolProxyChannel.getInstance();
        }
        gameProxy.onStop(context);
    }

    public static void onDestroy() {
        if (gameProxy == null) {
            gameProxy = PoolProxyChannel.getInstance();
        }
        // The proxy is told first, then both static references are dropped, so later UI-thread
        // wrappers log and return until init runs again.
        gameProxy.onDestroy(context);
        context = null;
        gameProxy = null;

        ///释放PoolPayOrderConfirmHandler
        PoolPayOrderConfirmHandler.getInstance().destrory();
    }

    public static void onResume() {
        if (gameProxy == null) {
            gameProxy = PoolProxyChannel.getInstance();
        }
        gameProxy.onResume(context);
        // Paired with onPause below, which pauses the same anti-addiction timer, so play time is
        // only counted while the activity is resumed.
        PoolSdkAntiAddiction.onResumeAntiAddictionUserTimer(context);
    }

    public static void onPause() {
        if (gameProxy == null) {
            gameProxy = PoolProxyChannel.getInstance();
        }
        gameProxy.onPause(context);
        PoolSdkAntiAddiction.onPauseAntiAddictionUserTimer(context);
    }

    public static void onRestart() {
        if (gameProxy == null) {
            gameProxy = PoolProxyChannel.getInstance();
        }
        gameProxy.onRestart(context);
    }

    /**
     * These optional forwards, down to onWindowAttributesChanged, only run when init or a
     * lifecycle call has already set gameProxy; otherwise the event is dropped.
     */
    public static void onNewIntent(Intent intent) {
        if (gameProxy != null) {
            gameProxy.onNewIntent(context, intent);
        }
    }
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (gameProxy != null) {
            gameProxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        if (gameProxy != null) {
            gameProxy.onConfigurationChanged(newConfig);
        }
    }

    public static void onSaveInstanceState(Bundle outState) {
        if (gameProxy != null) {
            gameProxy.onSaveInstanceState(outState);
        }
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        if (gameProxy != null) {
            gameProxy.onRestoreInstanceState(savedInstanceState);
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        if (gameProxy != null) {
            gameProxy.onWindowFocusChanged(hasFocus);
        }
    }

    public static void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        if (gameProxy != null) {
            gameProxy.onWindowAttributesChanged(params);
        }
    }

    /**
     * Unlike the callbacks above, permission results fetch the proxy on demand, so they are not
     * dropped before init.
     */
    public static void onRequestPermissionsResult(int requestCode,
                                                  String[] permissions, int[] grantResults) {
        if (gameProxy == null) {
            gameProxy = PoolProxyChannel.getInstance();
        }
        gameProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onRequestPermissionsResult(Activity activity,int requestCode,
                                                  String[] permissions, int[] grantResults) {
        // Replaces the stored activity before forwarding, so every later UI-thread call uses this
        // activity.
        PoolSdkHelper.context = activity;
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 登陆接口，调用登陆相应页面，登陆。
     */
    public static void login(final String paramCustom, final PoolLoginListener poolLoginListener) {

        // The open-login event is reported even when context is null and the login itself is
        // skipped.
        PoolReport.reportEventWithEventType("openSDKLogin");

        if (context != null) {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    PoolSdkLog.logInfo("[接收登录自定义参数]:" + paramCustom);
                    // The wrapper passes both outcomes to the game's listener; failures are also
                    // reported, so errorMsg must be non-null for contains to run.
                    PoolLoginListener wrapListener = new PoolLoginListener() {
                        @Override
                        public void onLoginSuccess(PoolLoginInfo poolLoginInfo) {
                            poolLoginListener.onLoginSuccess(poolLoginInfo);
                        }

                        @Override
                        public void onLoginFailed(String errorMsg) {
                            poolLoginListener.onLoginFailed(errorMsg);
                            // Messages without a pipe get an "SDKLoginFailed|" prefix: "timeout"
                            // is reported as "SDKLoginFailed|timeout", while "E1|timeout" is
                            // reported unchanged.
                            PoolReport.reportEventWithEventType(!errorMsg.contains("|") ? "SDKLoginFailed|" + errorMsg : errorMsg);
                        }
                    };
                    // The wrapper is set before login so the proxy's login results pass through
                    // it.
                    gameProxy.setLoginListener(wrapListener);
                    gameProxy.login(context, paramCustom);
                }
            });
        } else {
            PoolSdkLog.logInfo("PoolSdkHelper login context is null");
        }
    }

    /**
     * 设置支付结果回调接口
     */
    public static void setPayListener(PoolPayListener poolPayListener) {
        // Runs directly on the calling thread with no null check, so init must have set gameProxy.
        gameProxy.setPayListener(poolPayListener);
    }

    /**
     * 防沉迷支付检查，根据用户年龄段限制充值
     */
    @Deprecated
    private static void usePoolSDKAntiPay(Activity activity,final PoolPayInfo poolPayInfo) {
        // The amount must be an integer string such as "30"; decimals or empty text make parseInt
        // throw before any age check runs.
        final int payMoney = Integer.parseInt(poolPayInfo.getAmount());

        // Branches on the age-band label: adults pay directly, guests and under-8 users are
        // refused with a toast plus code 1009 to the init listener and, when set, the channel
        // listener, and every other label goes through an asynchronous lookup of the user's play
        // time and payment total.
        if (PoolSdkAntiAddiction.UserAntiAddictionType.equals("成年")) {
            //已成年，不用限制充值金额
            gameProxy.pay(context, poolPayInfo);

        } else if (PoolSdkAntiAddiction.UserAntiAddictionType.equals("游客")) {
            //游客，不允许充值
            PoolSdkAntiAddiction.makeToastToUser(activity, "根据国家相关规定，请您完成实名认证。");
            mCallBackListener.poolSdkCallBack(1009, "根据国家相关规定，请您完成实名认证。");
            if (PoolSdkAntiAddiction.mChannelListener != null) {
                PoolSdkAntiAddiction.mChannelListener.callback(1009, "根据国家相关规定，请您完成实名认证。");
            }

        } else if (PoolSdkAntiAddiction.UserAntiAddictionType.equals("未成年小于8岁")) {
            //未成年小于8岁
            PoolSdkAntiAddiction.makeToastToUser(activity, "根据国家规定，未成年小于8周岁用户，无法充值");
            mCallBackListener.poolSdkCallBack(1009, "根据国家规定，未成年小于8周岁用户，无法充值");
            if (PoolSdkAntiAddiction.mChannelListener != null) {
                PoolSdkAntiAddiction.mChannelListener.callback(1009, "根据国家规定，未成年小于8周岁用户，无法充值");
            }

        } else {
            //未成年
            //查询未成年充值限额
            PoolSdkAntiAddictionUserInfo mUserInfo = new PoolSdkAntiAddictionUserInfo(new PoolSdkAntiAddictionUserInfoListener() {

                @Override
                public void onSuccess(int totalGameTime, int totalPayMoney, String ymd) {
                    // Only the two minor bands are handled; any other label ends here with neither
                    // a payment nor a refusal callback.
                    if (PoolSdkAntiAddiction.UserAntiAddictionType.equals("未成年8到16岁")) {
                        // Refused when the single payment exceeds 50, the new total would exceed
                        // 200, or the total already does: with a total of 180, paying 30 gives 210
                        // and is refused, while paying 20 gives exactly 200 and goes through.
                        if (payMoney > 50 | payMoney + totalPayMoney > 200 | totalPayMoney> 200) {	//充值+未成年总充值超过200
                            PoolSdkAntiAddiction.makeToastToUser(activity, "根据国家规定，未成年8到16周岁用户，单次充值上限50元，每月累计充值上限200元");
                            mCallBackListener.poolSdkCallBack(1009, "根据国家规定，未成年8到16周岁用户，单次充值上限50元，每月累计充值上限200元");
                            if (PoolSdkAntiAddiction.mChannelListener != null) {
                                PoolSdkAntiAddiction.mChannelListener.callback(1009, "根据国家规定，未成年8到16周岁用户，单次充值上限50元，每月累计充值上限200元");
                            }

                        } else {
                            gameProxy.pay(context, poolPayInfo);
                        }
                    } else if (PoolSdkAntiAddiction.UserAntiAddictionType.equals("未成年16到18岁")) {
                        // Same rule with limits 100 and 400: a total of 350 allows 50 (sum 400)
                        // but refuses 60 (sum 410), and any single payment above 100 is refused.
                        if (payMoney > 100 | payMoney + totalPayMoney > 400 | totalPayMoney > 400) {
                            PoolSdkAntiAddiction.makeToastToUser(activity, "根据国家规定，未成年16到18岁用户，单次充值上限100元，每月累计充值上限400元");
                            mCallBackListener.poolSdkCallBack(1009, "根据国家规定，未成年16到18岁用户，单次充值上限100元，每月累计充值上限400元");
                            if (PoolSdkAntiAddiction.mChannelListener != null) {
                                PoolSdkAntiAddiction.mChannelListener.callback(1009, "根据国家规定，未成年16到18岁用户，单次充值上限100元，每月累计充值上限400元");
                            }

                        } else {
                            gameProxy.pay(context, poolPayInfo);
                        }
                    }
                }

                @Override
                public void onFail(String paramCustom) {
                    //无法获取充值限制金额时直接支付
                    gameProxy.pay(context, poolPayInfo);
                }

                @Override
                public void onResult(String result) {

                }
            });
            // Starts the lookup; the listener above decides the outcome later, so
            // usePoolSDKAntiPay returns before the payment is made or refused.
            mUserInfo.getUserInfo();
        }
    }

    /**
     * 支付接口，游戏中内置充值点面板时，调用此接口
     */
    public static void pay(final PoolPayInfo poolPayInfo, final PoolPayListener poolPayListener) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    // The listener is set before either payment route so results from the checked
                    // or direct path reach it; the age check runs only when both anti-addiction
                    // flags are true.
                    gameProxy.setPayListener(poolPayListener);
                    if (PoolSdkAntiAddiction.isUseAntiAddiction) {
                        if (PoolSdkAntiAddiction.isUsePoolSDKAntiAddictionPayCheck) {
                            usePoolSDKAntiPay(context,poolPayInfo);

                        } else {
                            gameProxy.pay(context, poolPayInfo);
                        }
                    } else {
                        gameProxy.pay(context, poolPayInfo);
                    }
                }
            });
        } else {
            PoolSdkLog.logInfo("PoolSdkHelper pay context is null");
        }
    }

    /**
     * 判断是否有渠道中心
     * return true / false
     */
    public static boolean hasChannelCenter(){
        // hasChannelCenter and enterAmount use gameProxy without a null check, so both require
        // init and cannot be called after onDestroy.
        return gameProxy.hasChannelCenter(context);
    }

    public static boolean enterAmount(){return gameProxy.enterAmout();}

    /**
     * 打开渠道中心接口，游戏调用此接口时，进入对应渠道SDK的渠道中心功能
     */
    public static void openChannelCenter() {
        // Like the other wrappers, posts to the stored activity's UI thread, where runOnUiThread
        // runs the task at once if already on that thread, and only logs when the activity is
        // null.
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    PoolSdkLog.logInfo("打开渠道中心");
                    gameProxy.openChannelCenter(context);
                }
            });
        } else {
            PoolSdkLog.logInfo("PoolSdkHelper openChannelCenter context is null");
        }
    }

    /**
     * 打开论坛接口，游戏点击论坛按钮时，调用此接口
     */
    public static void openForum() {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    PoolSdkLog.logInfo("打开论坛");
                    gameProxy.openForum(context);
                }
            });
        } else {
            PoolSdkLog.logInfo("PoolSdkHelper openForum context is null");
        }
    }

    /**
     * 调用渠道独特功能函数接口
     */
    public static String callFunc(String funcName, Map<Object,Object> param) {

        String result = null;
        try {

            // Looks up a public method named funcName on the proxy's runtime class, including
            // inherited ones, that takes exactly one Map; a missing method, a thrown exception or
            // a non-String result is caught, printed, and yields null.
            Method func = gameProxy.getClass().getMethod(funcName, Map.class);
            result = (String) func.invoke(gameProxy, param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 调用渠道独特功能函数接口
     */
    public static Object callFunction(String funcName, Map<Object, Object> param) {

        Object result = null;
        try {
            // A null param selects the no-argument overload instead, so callFunction(name, null)
            // calls name() while a map calls name(Map); any failure returns null.
            if (param == null){
                Method func = gameProxy.getClass().getMethod(funcName);
                result = func.invoke(gameProxy);
            }else {
                Method func = gameProxy.getClass().getMethod(funcName, Map.class);
                result = func.invoke(gameProxy, param);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 调用渠道独特功能函数接口
     */
    public static boolean hasFunction(String functionName) {

        boolean result = false;
        try {

            // Calls the no-argument method and unboxes its result, so the answer is whatever that
            // method returns; a missing method, a null or non-boolean result, or an exception all
            // give false.
            Method func = gameProxy.getClass().getMethod(functionName);
            result = (boolean) func.invoke(gameProxy);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 数据反馈渠道接口(使用游戏上报)
     *
     */
    public static void trackEvent(Context context, String eventType, Map<String, Object> eventValue){
        // Uses the Context passed in, not the stored activity, and drops the event when the proxy
        // is not set.
        if(gameProxy != null){
            gameProxy.trackEvent(context, eventType, eventValue);
        }
    }


    /**
     * 设置登出接口回调
     *
     */
    public static void setLogoutCallback(final PoolLogoutListener poolLogoutListener) {
        if (context != null) {
            // Installing the listener is itself posted to the UI thread, so from another thread it
            // takes effect after this method returns.
            context.runOnUiThread(new Runnable() {
                public void run() {
                    gameProxy.setLogoutListener(poolLogoutListener);
                }
            });
        } else {
            PoolSdkLog.logInfo("PoolSdkHelper setLogoutCallback context is null");
        }
    }

    public static PoolLogoutListener getLogoutListener(){
        // getLogoutListener and getInitListener read proxy fields directly and need gameProxy set.
        return gameProxy.logoutListener;
    }

    public static PoolSDKCallBackListener getInitListener(){
        return gameProxy.callBackListener;
    }

    /**
     * 提交角色数据接口，调用此接口提交角色信息
     *
     */
    public static void submitRoleData(final PoolRoleInfo poolRoleInfo, final PoolRoleListener poolRoleListener) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    // The listener is set before submitting so the proxy's result reaches it.
                    gameProxy.setRoleDataListener(poolRoleListener);
                    gameProxy.submitRoleData(context, poolRoleInfo);
                    // After submitting, callType "1" reports ENTERGAME and "3" reports
                    // ROLE_UPGRADE; both parse roleLevel with Integer.valueOf, so a level like
                    // "12" works but non-numeric text throws.
                    String callType = poolRoleInfo.getCallType();
                    if (!TextUtils.isEmpty(callType)) {
                        if ("1".equalsIgnoreCase(callType)) {//进入游戏或选服时调用
                            PoolReport.reportRoleDataEvent(PoolReport.ENTERGAME,
                                    poolRoleInfo.getRoleID(), poolRoleInfo.getRoleName(),
                                    Integer.valueOf(poolRoleInfo.getRoleLevel()),poolRoleInfo.getServerID(),poolRoleInfo.getServerName());
                        } else if ("3".equalsIgnoreCase(callType)) {//等级提升时调用
                            PoolReport.reportRoleDataEvent(PoolReport.ROLE_UPGRADE,
                                    poolRoleInfo.getRoleID(), poolRoleInfo.getRoleName(),
                                    Integer.valueOf(poolRoleInfo.getRoleLevel()),poolRoleInfo.getServerID(),poolRoleInfo.getServerName());
                        }

                        // Success with the role's custom value is sent for any non-empty callType,
                        // including unreported ones such as "2"; an empty or null callType gets
                        // neither a report nor a success call from here.
                        poolRoleListener.onRoleDataSuccess(poolRoleInfo.getCustom());
                    }
                }
            });
        } else {
            PoolSdkLog.logInfo("PoolSdkHelper submitRoleData context is null");
        }
    }

    /**
     * 扩展接口
     */
    public static void expansionInterface(final String paramCustom, final PoolExpansionListener poolExpansionListener) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    PoolSdkLog.logInfo("[接收扩展接口参数]:" + paramCustom);
                    gameProxy.setExpansionListener(poolExpansionListener);
                    gameProxy.expansionInterface(context, paramCustom);
                }
            });
        } else {
            PoolSdkLog.logInfo("PoolSdkHelper expansionInterface context is null");
        }
    }

    /**
     * 是否有登出
     *
     * @return true/false
     */
    public static boolean hasLogout() {

        // hasLogout, hasSwitchAccount and hasExitDialog answer false and log an error when the
        // proxy is not set, so they can be called before init.
        if (gameProxy != null) {
            return gameProxy.hasLogout();
        } else {
            PoolSdkLog.logError("sdk not init");
            return false;
        }
    }

    /**
     * 登出
     */
    public static void logout(final Activity paramActivity) {

        if (context != null) {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    // Acts on the activity passed in, though the stored activity must still be
                    // non-null to reach the UI thread; switchAccount below works the same way.
                    gameProxy.logout(paramActivity);
                }
            });
        } else {
            PoolSdkLog.logInfo("PoolSdkHelper logout context is null");
        }
    }

    /**
     * 是否有切换用户
     *
     * @return true/false
     */
    public static boolean hasSwitchAccount() {

        if (gameProxy != null) {
            return gameProxy.hasSwitchAccount();
        } else {
            PoolSdkLog.logError("sdk not init");
            return false;
        }
    }

    /**
     * 切换账号
     */
    public static void switchAccount(final Activity paramActivity) {

        if (context != null) {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    gameProxy.switchAccount(paramActivity);
                }
            });
        } else {
            PoolSdkLog.logInfo("PoolSdkHelper switchAccount context is null");
        }
    }
    /**
     * 是否有自定义退出弹窗
     *
     * @return true/false
     */
    public static boolean hasExitDialog() {

        if (gameProxy != null) {
            return gameProxy.hasExitDialog();
        } else {
            PoolSdkLog.logError("sdk not init");
            return false;
        }
    }

    /**
     *自定义退出弹窗
     */
    public static void showExitDialog(final PoolExitDialogListener exitDialogListener){
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    // The listener is set before the dialog is shown so the dialog's outcome
                    // reaches it; exitGame below follows the same order.
                    gameProxy.setExitDialogListener(exitDialogListener);
                    gameProxy.showExitDialog(context);
                }
            });
        } else {
            PoolSdkLog.logInfo("PoolSdkHelper showExitDialog context is null");
        }
    }


    /**
     * 退出接口，退出游戏调用此接口
     */
    public static void exitGame(final PoolExitListener poolExitListener) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    gameProxy.setExitListener(poolExitListener);
                    gameProxy.exitGame(context);
                }
            });
        } else {
            PoolSdkLog.logInfo("PoolSdkHelper exitGame context is null");
        }
    }

    /**
     * 调用分享SDK接口
     */
    public static void openShareSDK(final String jsonString, final int callbackFunction) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    // Sharing bypasses the proxy and goes to PoolSdkShare with the stored
                    // activity; callbackFunction is passed through unchanged.
                    PoolSdkShare.openShareSDK(context, jsonString, callbackFunction);
                }
            });
        } else {
            PoolSdkLog.logInfo("PoolSdkHelper openShareSDK context is null");
        }
    }

    /**
     * gamechannelid, custom and usertype are read with getConfigByKey, while the two channel
     * parameters use getCpConfigByKey; init loads PoolSdkConfig through readPoolSdkConfigData.
     */
    public static String getGameChannelId(){
        return PoolSdkConfig.getConfigByKey("gamechannelid");
    }

    public static String getChannelParameter1(){
        return PoolSdkConfig.getCpConfigByKey("channelparameter1");
    }

    public static String getChannelParameter2(){ return PoolSdkConfig.getCpConfigByKey("channelparameter2");}

    public static String getCustomValue(){
        return PoolSdkConfig.getConfigByKey("custom");
    }

    public static String getUserType(){
        return PoolSdkConfig.getConfigByKey("usertype");
    }
    /**
     * 游戏聊天上报
     *
     */
    public static void reportChat(String content, String type, String accountId, String accountName, int level, String serverId, String serverName) {
        PoolReport.reportChat(content , type, accountId, accountName, level, serverId, serverName);
    }
    /**
     * Forwards with the activity passed in and does nothing when the proxy is not set.
     */
    public static void paymentSuccess(Activity context, String jsonQueryIdStr) {
        if (null != gameProxy) {
            gameProxy.paymentSuccess(context, jsonQueryIdStr);
        }
    }

    /**
     * Reads manifest metadata through the stored activity, so it depends on init; the two
     * FromManifest variants below take an activity and do not.
     */
    public static String getAndroidManifestMeta(String name) {
        return PoolUtils.getManifestMeta(context, name);
    }
    /**
     * 获取AndroidManifest.xml中渠道标识
     *
     * @return 渠道标识
     */
    public static String getGameChannelIdFromManifest(Activity context) {
        return PoolUtils.getManifestMeta(context, "POOLSDK_CHANNEL_ID");
    }
    public static String getCustomValueFromManifest(Activity context) {
        return PoolUtils.getManifestMeta(context, "POOLSDK_CUSTOM_ID");
    }
    /**
     * 实名认证
     */
    @Deprecated
    public static String verifyRealName(Activity paramActivity) {
        // Returns an empty string rather than null when the proxy is not set.
        if (gameProxy != null) {
            return gameProxy.verifyRealName(paramActivity);
        } else {
            return "";
        }
    }

    /**
     * Application入口
     */
    public static void applicationStart(Application application) {
        // Fetches the proxy itself so it can run at Application start-up before any activity
        // exists; init later fetches the instance again.
        if (gameProxy == null) {
            gameProxy = PoolProxyChannel.getInstance();
        }
        gameProxy.applicationStart(application);
    }


    /**
     * 通过渠道实名信息开启防沉迷系统
     *
     */
    @Deprecated
    public static void startAntiAddiction(Activity activity){
        // With no proxy nothing changes, not even isUseAntiAddiction; otherwise the flag is set
        // and the channel's verifyRealName result is passed on as the birthday.
        if (gameProxy != null) {
            PoolSdkAntiAddiction.isUseAntiAddiction = true;//使用防沉迷系统
            String playerBirthday = gameProxy.verifyRealName(activity);//调用渠道的获取用户信息接口
            PoolSdkAntiAddiction.setUserAntiAddictionInfo(activity, playerBirthday);
        }
    }

    /**
     * 提交用户姓名和证件号码进行实名认证，结果通过onResult回调
     *
     */
    @Deprecated
    public static void setUserIDInfo(String name, String idNumber, final PoolSdkAntiAddictionUserInfoListener mListener){
        // Only onResult reaches the caller's listener; onSuccess and onFail are ignored, and a
        // null listener simply drops the result.
        PoolSdkAntiAddictionUserInfo mUserInfo = new PoolSdkAntiAddictionUserInfo(new PoolSdkAntiAddictionUserInfoListener(){

            @Override
            public void onSuccess(int totalGameTime,int totalPayMoney,String nickName) {
            }
            @Override
            public void onFail(String paramCustom) {
            }
            @Override
            public void onResult(String result){
                if (mListener != null) {
                    mListener.onResult(result);
                }
            }
        });

        mUserInfo.setUserIDInfo(name, idNumber);//调用实名接口
    }
}
