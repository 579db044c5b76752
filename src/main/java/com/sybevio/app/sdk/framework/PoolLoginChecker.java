/*
 * Verifies a channel login against the game's server. startCheck shows a loading dialog, then on a
 * background thread posts the login fields plus device and channel data as one JSON string in a
 * map under the key data, and parses the JSON reply. A reply code of 1 copies the server's
 * timestamp, sign, other, openId and userType into the shared PoolLoginInfo and into PoolReport
 * and anti-addiction statics before onLoginSuccess is called. Any other code, or an exception
 * before that point, yields onLoginFailed with a loginCheckFailed| prefix. The listener is called
 * on the worker thread, and the dialog is dismissed in a finally block once the request has been
 * attempted.
 */
package com.sybevio.app.sdk.framework;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 登录验证器
 *
 * @ClassName: PoolLoginChecker
 * @Description: 登录验证
 */

public class PoolLoginChecker {

    /**
     * Shared with the caller: startCheck writes the server reply into this object and passes the
     * same instance to onLoginSuccess.
     */
    private PoolLoginInfo loginInfo;
    private PoolLoginListener poolLoginListener;

    public PoolLoginChecker(PoolLoginInfo login, PoolLoginListener poolLoginListener) {
        loginInfo = login;
        this.poolLoginListener = poolLoginListener;

    }

    // 收集参数
    private HashMap<String, String> collectParameters() {

        // If any put throws, the error is logged and the fields added before it are still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("gameSimpleName", loginInfo.getGameSimpleName());
            json.put("sdkSimpleName", loginInfo.getSdkSimpleName());
            json.put("sdkVersionCode", loginInfo.getSdkVersionCode());
            json.put("openId", loginInfo.getOpenID());
            // The channel token is sent under the key sign.
            json.put("sign", loginInfo.getToken());
            json.put("timestamp", loginInfo.getTimestamp());
            json.put("userType", loginInfo.getUserType());
            json.put("other", loginInfo.getOther());

            // di joins the installation device id and PoolReport.oaid with |, using whatever oaid
            // holds at the moment the request is built.
            json.put("di", Installation.reportDeviceId(PoolSdkHelper.context) + "|" + PoolReport.oaid);
            json.put("nt", PoolReport.GetNetworkType());
            json.put("gv", PoolReport.getVersion());
            json.put("rl", PoolReport.getPhoneResolution());
            json.put("imei", PoolUtils.getIMEI(PoolSdkHelper.context));
            json.put("c1", PoolSdkConfig.getConfigByKey("channelparameter1"));
            json.put("c2", PoolSdkConfig.getConfigByKey("channelparameter2"));
            json.put("ot", PoolReport.getBuildInfo() + "|" + PoolReport.getBuildInfo3());


            json.put("oaid", PoolReport.oaid);
            json.put("vaid", PoolReport.vaid);
            json.put("aaid", PoolReport.aaid);

            json.put("adid", PoolReport.adid);

        } catch (Exception e) {
            PoolSdkLog.logError("collect Parameters error", e);
        }

        HashMap<String, String> mapData = new HashMap<String, String>();
        mapData.put("data", json.toString());
        PoolSdkLog.logInfo("Post data:" + json.toString());

        return mapData;
    }

    /**
     * Returns at once; the result comes later through the listener, on the worker thread rather
     * than the UI thread.
     */
    public void startCheck() {
        // 显示loading
        PoolSdkDialog.showLoadingDialog(PoolSdkHelper.context, PoolSDKCode.POOLSDK_LOGIN_CHECK_LOADING_MSG);
        new Thread(new Runnable() {
            public void run() {
                // 获取urlBase
                String loginCheck = PoolSdkConfig.getConfigByKey("logincheckurl");
                // Strips one trailing slash so the format below yields a single separator, for
                // example base "x/" with game g, sdk s and version 3 gives "x/g/s/3".
                if (loginCheck.substring(loginCheck.length() - 1).equals("/")) {
                    loginCheck = loginCheck.substring(0, loginCheck.length() - 1);
                }
                String gameSimpleName = PoolSdkConfig.getConfigByKey("gamesimplename");
                String sdkSimpleName = PoolSdkConfig.getConfigByKey("sdksimplename");
                String sdkVersionCode = PoolSdkConfig.getConfigByKey("sdkversioncode");
                String loginCheckUrl = String.format("%s/%s/%s/%s", loginCheck, gameSimpleName, sdkSimpleName,
                        sdkVersionCode);
                PoolSdkLog.logError("loginCheckUrl:" + loginCheckUrl);
                PoolReport.reportEventWithEventType("SDKLoginSuccess&&startLoginCheck");
                // Guards the catch below: only failures that happen before the reply is accepted
                // turn into onLoginFailed.
                boolean checked = false;
                try {

                    // 网络请求
                    String result = OkHttpClientManager.getInstance().reportPost(loginCheckUrl,
                            collectParameters());
                    PoolSdkLog.logInfo("=== 登录验证结果 " + result);
                    // 解析返回json数据
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without code or message throws JSONException and is reported as a
                    // failure in the catch.
                    int code = jsonObject.getInt("code");
                    loginInfo.setMsg(jsonObject.getString("message"));
                    if (code == 1) {
                        PoolSdkLog.logInfo("验证成功 " + jsonObject.toString());

                        String serverSign = jsonObject.getString("serverSign");
                        String other = jsonObject.getString("other");
                        String openId = jsonObject.getString("openId");
                        // openId is published to PoolReport before the listener runs; pay later
                        // sends it as accountId.
                        PoolReport.open_id = openId;
                        String timestamp = jsonObject.getString("timestamp");
                        String userType = jsonObject.getString("userType");
                        // The anti-addiction id is userType and openId joined by an underscore,
                        // for example userType 2 and openId abc give "2_abc".
                        PoolSdkAntiAddiction.userAntiAddictionOpenID = userType + "_" + openId;
                        // 设置登录时间戳、服务端签名、openid、用户类型等
                        loginInfo.setTimestamp(timestamp);
                        loginInfo.setServerSign(serverSign);
                        loginInfo.setOther(other);
                        loginInfo.setOpenId(openId);
                        loginInfo.setUserType(userType);
                        checked = true;
                        if (poolLoginListener != null) {
                            // An exception thrown by onLoginSuccess is caught below; the login
                            // was checked, so no onLoginFailed follows it.
                            poolLoginListener.onLoginSuccess(loginInfo);
                        }
                        PoolReport.reportEventWithEventType("loginCheckSuccess");
                    } else {
                        if (poolLoginListener != null) {
                            // A code other than 1 fails with the server's message appended, as in
                            // loginCheckFailed|message.
                            poolLoginListener.onLoginFailed("loginCheckFailed|" + loginInfo.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!checked && poolLoginListener != null) {
                        poolLoginListener.onLoginFailed("loginCheckFailed|" + e.toString());
                    }
                } finally {
                    PoolSdkDialog.dismissLoadingDialog();
                }
            }
        }).start();

    }
}
