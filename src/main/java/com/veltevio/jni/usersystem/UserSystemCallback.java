/*
 * Lazily created singleton that reports user-system results to native code as enum ordinals.
 */
package com.veltevio.jni.usersystem;

import android.util.Log;

public class UserSystemCallback implements UserSystemConfig {
    private static UserSystemCallback sInstance;

    public static UserSystemCallback getInstance() {
        if (sInstance == null) {
            sInstance = new UserSystemCallback();
        }
        return sInstance;
    }

    private static native void nativeUserSystemCallback(int action, int status, String msg);

    public void nativeCallback(USAction action, USStatusCode status, String msg) {
        // Ordinals are the values native code receives, e.g. login success is 0 0 and purchase
        // fail is 2 1, so reordering the enums changes them.
        Log.i("UserSystemCallback", "nativeUserSystemCallback " + action.ordinal() + " " + status.ordinal() + " " + msg);
        nativeUserSystemCallback(action.ordinal(), status.ordinal(), msg);
    }
}
