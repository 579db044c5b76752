/*
 * Sends the current anti-addiction user id to two config URLs, one to read play time and pay
 * totals and one to post a name and id number. Each call builds its form on the caller's thread,
 * then starts its own worker for the blocking post. Every outcome, success or failure, goes
 * through the single Handler field to the listener.
 */
package com.sybevio.app.sdk.framework;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Talks to the anti-addiction server off the UI thread; answers on the main looper.
 */
public class PoolSdkAntiAddictionUserInfo {
    private final PoolSdkAntiAddictionUserInfoListener listener;
    /**
     * Bound to the main looper when built, so this object can be created on any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PoolSdkAntiAddictionUserInfo(PoolSdkAntiAddictionUserInfoListener listener) {
        this.listener = listener;
    }

    /**
     * A missing URL key gives null, which OkHttp rejects; the callers' catch turns that into
     * onFail.
     */
    private static String post(String urlKey, Map<String, String> params) throws IOException {
        return OkHttpClientManager.getInstance().reportPost(PoolSdkConfig.getConfigByKey(urlKey), params);
    }

    public void getUserInfo() {
        final Map<String, String> p = new HashMap<>();
        // userId is read when the call is made, so setting the open id later does not affect this
        // request.
        p.put("userId", PoolSdkAntiAddiction.userAntiAddictionOpenID);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(post("antiaddictionuserinfourl", p));
                    // Only code 1 counts as success; for example
                    // {"code":1,"totalGameTime":30,"totalPayMoney":0,"ymd":"x"} leads to
                    // onSuccess(30, 0, "x").
                    if (json.optInt("code") == 1) {
                        // getInt and getString throw on a missing or wrong-typed key, so an
                        // incomplete success reply goes to onFail instead.
                        int time = json.getInt("totalGameTime");
                        int money = json.getInt("totalPayMoney");
                        String ymd = json.getString("ymd");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(time, money, ymd);
                            }
                        });
                    } else {
                        fail(json.optString("message"));
                    }
                } catch (Exception e) {
                    fail(e.toString());
                }
            }
        }).start();
    }

    public void setUserIDInfo(String name, String idNumber) {
        final Map<String, String> p = new HashMap<>();
        p.put("userId", PoolSdkAntiAddiction.userAntiAddictionOpenID);
        p.put("name", name);
        p.put("idNumber", idNumber);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The raw reply body goes to onResult unparsed; only transport or HTTP status
                    // errors go to onFail.
                    String result = post("antiaddictionrealnameurl", p);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(result);
                        }
                    });
                } catch (Exception e) {
                    fail(e.toString());
                }
            }
        }).start();
    }

    /**
     * Failures go through the same handler, so they also run on the main thread, after anything
     * this object posted earlier.
     */
    private void fail(String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(msg);
            }
        });
    }
}
