/*
 * Collects a PoolPayInfo, the SDK user id and the shared PoolReport.open_id into a form and posts
 * it to the given URL on a new thread. The reply is parsed as JSON: a code of 1 builds a
 * PoolPayOrderInfo, while any other code or any exception goes through failed. Both outcomes reach
 * the listener through the activity's runOnUiThread.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates an order on the pay server; the listener is answered on the activity's UI thread.
 */
public class PoolPayCreateOrder {
    private final PoolPayInfo info;
    private final String sdkUserId;
    private final String url;

    public PoolPayCreateOrder(PoolPayInfo info, String sdkUserId, String url) {
        this.info = info;
        this.sdkUserId = sdkUserId;
        this.url = url;
    }

    public void createOrder(final Activity activity, final PoolPayOrderListener listener) {
        // The map is filled on the calling thread before the worker starts, so later changes to
        // info or to PoolReport.open_id do not reach this request.
        final Map<String, String> p = new HashMap<>();
        p.put("openId", PoolReport.open_id);
        p.put("sdkUserId", sdkUserId);
        p.put("amount", info.getAmount());
        p.put("productId", info.getProductID());
        p.put("productName", info.getProductName());
        p.put("productDesc", info.getProductDesc());
        p.put("roleId", info.getRoleID());
        p.put("roleName", info.getRoleName());
        p.put("roleLevel", info.getRoleLevel());
        p.put("serverId", info.getServerID());
        p.put("serverName", info.getServerName());
        p.put("exchange", info.getExchange());
        p.put("custom", info.getCustom());
        p.put("otherInfo", info.getOtherInfo());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(OkHttpClientManager.getInstance().reportPost(url, p));
                    PoolSdkLog.logInfo("createOrder: " + json);
                    // optInt gives 0 when code is missing or not numeric, which takes the failure
                    // branch; for example {"code":1,"queryId":"q","other":""} succeeds with
                    // queryId "q".
                    if (json.optInt("code") == 1) {
                        // getString throws if queryId or other is absent, and the catch below
                        // turns that into onCreateOrderFailed with the JSONException text.
                        PoolPayOrderInfo order = new PoolPayOrderInfo(json.getString("queryId"), json.getString("other"));
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCreateOrderSuccess(order);
                            }
                        });
                    } else {
                        // The server's message is passed on, or an empty string if the reply has
                        // none.
                        failed(activity, listener, json.optString("message"));
                    }
                } catch (Exception e) {
                    // Network errors, non-2xx statuses from OkHttpClientManager and JSON errors
                    // all reach the listener here as the exception's text.
                    failed(activity, listener, e.toString());
                }
            }
        }).start();
    }

    /**
     * Posts the failure to the activity's UI thread, matching the success path; runOnUiThread runs
     * it at once if already on that thread.
     */
    private static void failed(Activity activity, PoolPayOrderListener listener, String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onCreateOrderFailed(msg);
            }
        });
    }
}
