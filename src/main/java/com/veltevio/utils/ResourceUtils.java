/*
 * Resolves string, layout and view IDs from their resource names.
 */
package com.veltevio.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package (0 when absent).
 */
public class ResourceUtils {

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * Searches only the app's own package; getIdentifier returns 0 when no resource of that type
     * and name exists, such as a misspelled layout name.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
