/*
 * Looks up string resources by ID through the activity that initFromJava stores, so initFromJava
 * must run first.
 */
package com.veltevio.utils;

import android.app.Activity;

public class LanguageHelper {
    private static Activity sActivity;

    public static void initFromJava(Activity activity) {
        sActivity = activity;
    }

    public static String getString(int id) {
        return sActivity.getString(id);
    }
}
