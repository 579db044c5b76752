/*
 * Base for a login and payment user system. Subclasses supply the SDK calls, and the base holds
 * the activity, which UserSystemManager sets before initSDK.
 */
package com.veltevio.jni.usersystem;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public abstract class UserSystemBase implements UserSystemConfig {
    protected Activity mActivity;

    public abstract void initSDK();

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void login() {
    }

    public abstract void logout();

    public abstract boolean hasUserCenter();

    public abstract void openUserCenter();

    public abstract USPayType[] getSupportPayType();

    public abstract void purchase(ProductInfo info, USPayType payType);

    /** Opens the address to fetch the new version. */
    public void update(String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        // NEW_TASK lets the view intent start an activity outside the current task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    public abstract void switchAccount();

    public abstract void changeAccount();

    public abstract void extraAPI(int eventType, String msg);

    public static void LogE(String msg) {
        Log.e("UserSystem", msg);
    }

    public static void fuckExit(Activity activity) {
        // Finishes the activity and then kills the process, so nothing after this call runs in the
        // process.
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
