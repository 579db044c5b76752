/*
 * Static device and app helpers. One picks the SDK's loading message by locale, one reads the
 * device ID, and one reads manifest meta-data; the last two return an empty string instead of null
 * or an exception.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public class PoolUtils {
    public static boolean isLandscape;

    /** Chooses the SDK's own messages by the device language. */
    public static void AdaptMultipleLanguages(Context context) {
        // Only the language code zh gives the Chinese text; any other language, whatever its
        // country, gets English.
        boolean zh = "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
        PoolSDKCode.POOLSDK_LOGIN_CHECK_LOADING_MSG = zh ? "登录验证中..." : "Verifying login...";
    }

    public static String getIMEI(Context context) {
        try {
            // getDeviceId can throw without the phone-state permission; both that and a null ID
            // become an empty string.
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getManifestMeta(Context context, String name) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Meta-data values may be non-strings such as numbers, so they pass through
            // String.valueOf; a missing bundle, key or package yields an empty string.
            Object value = meta == null ? null : meta.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }
}
