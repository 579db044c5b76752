/*
 * Only stores the activity passed to initFromJava; nothing shown here reads it.
 */
package com.veltevio.utils;

import android.app.Activity;

public class MemoryInfoHelper {
    private static Activity sActivity;

    public static void initFromJava(Activity activity) {
        sActivity = activity;
    }
}
