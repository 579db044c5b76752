/*
 * Keeps at most one blocking progress dialog, and the activity that owns it, in static fields;
 * showing a new one first dismisses the old.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.app.ProgressDialog;

public class PoolSdkDialog {
    private static Activity owner;
    private static ProgressDialog dialog;

    public static void showLoadingDialog(Activity activity, String msg) {
        dismissLoadingDialog();
        owner = activity;
        // The dialog is built and shown directly, so this method has to run on the UI thread.
        dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    /** May be called from any thread; dismisses on the UI thread. */
    public static void dismissLoadingDialog() {
        final Activity activity = owner;
        final ProgressDialog d = dialog;
        // The fields are cleared before the posted dismiss runs, so a show called in between is
        // not undone by it.
        owner = null;
        dialog = null;
        if (activity != null && d != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (d.isShowing()) {
                        d.dismiss();
                    }
                }
            });
        }
    }
}
