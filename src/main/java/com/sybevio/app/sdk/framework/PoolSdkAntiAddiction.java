/*
 * Keeps the user's anti-addiction state in static fields. setUserAntiAddictionInfo turns a
 * birthday into an age band. While the feature is on and the user is not adult, the resume and
 * pause hooks add the time between them to playedTime. The fields are unsynchronized and shared by
 * the whole process, so calling the hooks from one thread keeps playedTime consistent.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PoolSdkAntiAddiction {
    public static boolean isUseAntiAddiction;
    public static boolean isUsePoolSDKAntiAddictionPayCheck;
    /**
     * Starts as 游客 (guest) until a valid birthday replaces it with an age band.
     */
    public static String UserAntiAddictionType = "游客";
    public static String userAntiAddictionOpenID = "";
    public static AntiAddictionChannelListener mChannelListener;
    private static long resumeTime;
    /** Milliseconds a non-adult has played (package-visible for tests). */
    static long playedTime;

    public interface AntiAddictionChannelListener {
        void callback(int code, String msg);
    }

    public static void makeToastToUser(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    /** Sets the user's type from the birthday (yyyyMMdd); empty or unparsable means 游客. */
    public static void setUserAntiAddictionInfo(Activity activity, String birthday) {
        String type = "游客";
        if (birthday != null && !birthday.isEmpty()) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
                // Non-lenient parsing makes an impossible date, such as month 13, throw, which
                // leaves the type at 游客.
                f.setLenient(false);
                f.parse(birthday);
                // Subtracting yyyyMMdd numbers and dividing by 10000 gives completed years,
                // because a month-and-day part is at most 1231 and so only borrows a year before
                // the birthday.
                int age = (Integer.parseInt(f.format(new Date())) - Integer.parseInt(birthday)) / 10000;
                // Bands: under 8, 8 to 15, 16 to 17, and 18 or older as 成年 (adult).
                type = age < 8 ? "未成年小于8岁" : age < 16 ? "未成年8到16岁" : age < 18 ? "未成年16到18岁" : "成年";
            } catch (Exception e) {
                PoolSdkLog.logError("bad birthday: " + birthday);
            }
        }
        UserAntiAddictionType = type;
    }

    private static boolean counting() {
        // Time counts only while the feature is on and the type is anything other than 成年, guests
        // included.
        return isUseAntiAddiction && !"成年".equals(UserAntiAddictionType);
    }

    public static void onResumeAntiAddictionUserTimer(Activity activity) {
        if (counting()) {
            resumeTime = System.currentTimeMillis();
        }
    }

    public static void onPauseAntiAddictionUserTimer(Activity activity) {
        // resumeTime > 0 skips a pause with no resume before it, and resetting to 0 stops a second
        // pause from counting the same span twice.
        if (counting() && resumeTime > 0) {
            playedTime += System.currentTimeMillis() - resumeTime;
            resumeTime = 0;
        }
    }
}
