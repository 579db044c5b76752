/*
 * Shows a non-cancelable full-screen dialog holding the app label. After the delay set in
 * PoolSdkHelper's static fields, it closes the dialog and calls the listener on the main thread.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A plain full-screen splash (white, the app's label) shown for the splash times of PoolSdkHelper.
 */
public class PoolSplashView {

    public void showSplashView(final Activity activity, final PoolSplashListener listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        TextView view = new TextView(activity);
        view.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setTextColor(Color.BLACK);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        // Delay in milliseconds, counting the third-party time only when its flag is set; for
        // example 1000 + 2000 = 3000, or just 2000 without the flag.
        long time = (PoolSdkHelper.needShowThirdSdkSplash ? PoolSdkHelper.thirdSdkSplashShowTime : 0)
                + PoolSdkHelper.publicSdkSplashShowTime;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A destroyed activity's dialog is left alone, but the listener still fires so
                // startup carries on.
                if (!activity.isDestroyed()) {
                    dialog.dismiss();
                }
                listener.onFinish();
            }
        }, time);
    }
}
