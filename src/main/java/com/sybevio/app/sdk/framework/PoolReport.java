/*
 * Reads device facts through PoolSdkHelper.context and turns game events into form reports. Every
 * report method goes through send, which logs the event, stops early if collection is off, and
 * adds eventType, open_id and the two config names. It then starts a thread that adds the install
 * id from Installation and posts. The static id fields are shared across the SDK;
 * PoolPayCreateOrder also reads open_id.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Device facts and event reports; reports are sent to "reporturl" only while
 * PoolSdkHelper.isCollectInfo is set.
 */
public class PoolReport {
    /**
     * Starts empty and is sent with every report and pay order, carrying whatever value was last
     * stored here.
     */
    public static String open_id = "";
    public static String oaid = "";
    public static String vaid = "";
    public static String aaid = "";
    public static String adid = "";
    public static final String ENTERGAME = "enterGame";
    public static final String ROLE_UPGRADE = "roleUpgrade";

    /**
     * Returns NONE when there is no connected active network, WIFI for Wi-Fi, MOBILE for any other
     * type, and an empty string if the lookup throws, for example when context is still null.
     */
    public static String GetNetworkType() {
        try {
            NetworkInfo info = ((ConnectivityManager) PoolSdkHelper.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The host app's versionName, or an empty string when it cannot be read.
     */
    public static String getVersion() {
        try {
            return PoolSdkHelper.context.getPackageManager()
                    .getPackageInfo(PoolSdkHelper.context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Width and height in pixels joined by "x", for example 1080x2340; unlike the methods around
     * it there is no try, so a null context throws.
     */
    public static String getPhoneResolution() {
        DisplayMetrics dm = PoolSdkHelper.context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getBuildInfo() {
        return Build.MODEL;
    }

    public static String getBuildInfo3() {
        return Build.VERSION.RELEASE;
    }

    public static void reportEventWithEventType(String eventType) {
        send(eventType, new LinkedHashMap<>());
    }

    /** Reports "active" once per install. */
    public static void activeHandler() {
        // The flag is saved before send runs, so an active report that is dropped or fails to post
        // is never tried again.
        SharedPreferences sp = PoolSdkHelper.context.getSharedPreferences("poolsdk_report", Context.MODE_PRIVATE);
        if (!sp.getBoolean("active", false)) {
            // apply writes to disk in the background; the in-memory value changes at once, so a
            // second call right after this one already sees true.
            sp.edit().putBoolean("active", true).apply();
            send("active", new LinkedHashMap<>());
        }
    }

    public static void reportOpenSDK() {
        send("openSDK", new LinkedHashMap<>());
    }

    /**
     * level is passed as an int and turned into text; type becomes eventType, for example
     * ENTERGAME or ROLE_UPGRADE.
     */
    public static void reportRoleDataEvent(String type, String roleId, String roleName, int level,
                                           String serverId, String serverName) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("roleId", roleId);
        m.put("roleName", roleName);
        m.put("level", String.valueOf(level));
        m.put("serverId", serverId);
        m.put("serverName", serverName);
        send(type, m);
    }

    public static void reportChat(String content, String type, String accountId, String accountName, int level,
                                  String serverId, String serverName) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("content", content);
        m.put("type", type);
        m.put("accountId", accountId);
        m.put("accountName", accountName);
        m.put("level", String.valueOf(level));
        m.put("serverId", serverId);
        m.put("serverName", serverName);
        send("chat", m);
    }

    /**
     * params is changed in place, with the common keys added here and di added on the worker, so
     * each call needs a fresh map.
     */
    private static void send(String eventType, final Map<String, String> params) {
        // Logging comes before the collect check, so events are logged even when they are not
        // sent.
        PoolSdkLog.logInfo("report " + eventType + " " + params);
        if (!PoolSdkHelper.isCollectInfo) {
            return;
        }
        final Context context = PoolSdkHelper.context;
        // A caller key named eventType or open_id would be overwritten by these values.
        params.put("eventType", eventType);
        params.put("open_id", open_id);
        params.put("gamesimplename", PoolSdkConfig.getConfigByKey("gamesimplename"));
        params.put("sdksimplename", PoolSdkConfig.getConfigByKey("sdksimplename"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The id is read on the worker because Installation may write and read a file
                    // on first use.
                    params.put("di", Installation.reportDeviceId(context));
                    OkHttpClientManager.getInstance().reportPost(PoolSdkConfig.getConfigByKey("reporturl"), params);
                } catch (Exception e) {
                    // A failure is only logged; the report is neither retried nor queued.
                    PoolSdkLog.logError("report " + eventType + " failed", e);
                }
            }
        }).start();
    }
}
