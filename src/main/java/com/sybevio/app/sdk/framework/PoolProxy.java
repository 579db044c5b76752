/*
 * Holds the shared state and defaults for a channel adapter. The game registers listeners through
 * the setters, and a subclass reports back through the protected fields. Lifecycle, login, pay,
 * role, logout and exit calls are abstract; optional features default to empty bodies or false.
 * createLoginInfo and the URL builders read PoolSdkConfig, so readPoolSdkConfigData must have run
 * before they are used.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import java.util.Map;

/**
 * Base of a channel adapter: the channel implements the abstract calls; the other calls have
 * bodies for channels that lack the feature.
 */
public abstract class PoolProxy {

    public boolean isUseOaid;
    public boolean isUseLastChannel;
    /**
     * loginCustomString and sdkUserId get no value in this class; they stay null until a subclass
     * sets them.
     */
    protected String loginCustomString;
    protected String sdkUserId;
    /**
     * Listener fields are null until their setter runs; apart from exitGame, nothing in this class
     * calls them, so subclasses must null-check before use.
     */
    protected PoolSDKCallBackListener callBackListener;
    protected PoolLoginListener loginListener;
    protected PoolLogoutListener logoutListener;
    /**
     * The field is spelled payListenter, and subclasses must refer to it by that name.
     */
    protected PoolPayListener payListenter;
    protected PoolExitDialogListener exitDialogListener;
    protected PoolExitListener exitListener;
    protected PoolRoleListener roleDataListener;
    protected PoolExpansionListener expansionListener;

    /**
     * Each setter replaces the previous listener; passing null clears it.
     */
    public void setPoolSDKCallBackListener(PoolSDKCallBackListener listener) {
        callBackListener = listener;
    }

    public void setLoginListener(PoolLoginListener listener) {
        loginListener = listener;
    }

    public void setPayListener(PoolPayListener listener) {
        payListenter = listener;
    }

    public void setLogoutListener(PoolLogoutListener listener) {
        logoutListener = listener;
    }

    public void setRoleDataListener(PoolRoleListener listener) {
        roleDataListener = listener;
    }

    public void setExpansionListener(PoolExpansionListener listener) {
        expansionListener = listener;
    }

    public void setExitDialogListener(PoolExitDialogListener listener) {
        exitDialogListener = listener;
    }

    public void setExitListener(PoolExitListener listener) {
        exitListener = listener;
    }

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void login(Activity activity, String paramCustom);

    public abstract void pay(Activity activity, PoolPayInfo poolPayInfo);

    public abstract void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo);

    public abstract void logout(Activity activity);

    public abstract void expansionInterface(Activity activity, String paramCustom);

    public abstract void showExitDialog(Activity activity);

    public abstract boolean hasExitDialog();

    /**
     * Abstract like the calls above, so every concrete adapter must give each one a body, even an
     * empty one.
     */
    public abstract void getChannelParams();

    public abstract boolean hasLogout();

    /**
     * The hooks from here on do nothing by default, so an adapter overrides only the ones its
     * channel needs.
     */
    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * The feature queries return false by default, and the matching openChannelCenter, openForum
     * and switchAccount bodies are empty unless overridden.
     */
    public boolean hasChannelCenter(Activity activity) {
        return false;
    }

    public void openChannelCenter(Activity activity) {
    }

    public void openForum(Activity activity) {
    }

    public boolean hasSwitchAccount() {
        return false;
    }

    public void switchAccount(Activity activity) {
    }

    public boolean enterAmout() {
        return false;
    }

    public void trackEvent(Context context, String eventType, Map<String, Object> eventValue) {
    }

    /**
     * The one default that acts: it forwards to exitListener.onExitGame when a listener is set and
     * does nothing otherwise.
     */
    public void exitGame(Activity activity) {
        if (exitListener != null) {
            exitListener.onExitGame();
        }
    }

    public void paymentSuccess(Activity activity, String jsonQueryIdStr) {
    }

    /**
     * The default returns an empty string, not null.
     */
    public String verifyRealName(Activity activity) {
        return "";
    }

    public void applicationStart(Application application) {
    }

    /** Login info carrying the game/SDK names, SDK version and user type from the config. */
    protected PoolLoginInfo createLoginInfo() {
        // Only four fields are filled here; openId, token and the rest stay null for the subclass
        // to set.
        PoolLoginInfo info = new PoolLoginInfo();
        info.setGameSimpleName(PoolSdkConfig.getConfigByKey("gamesimplename"));
        info.setSdkSimpleName(PoolSdkConfig.getConfigByKey("sdksimplename"));
        info.setSdkVersionCode(PoolSdkConfig.getConfigByKey("sdkversioncode"));
        info.setUserType(PoolSdkConfig.getConfigByKey("usertype"));
        return info;
    }

    /**
     * With paycreateorderurl "base/", gamesimplename "g", sdksimplename "s" and sdkversioncode
     * "3", this returns "base/g/s/3".
     */
    protected String createPayCreateOrderUrl() {
        return withGamePath("paycreateorderurl");
    }

    protected String createPayUrl() {
        return withGamePath("payurl");
    }

    /** The config URL without one trailing "/", then /game/sdk/version as the login check does. */
    private String withGamePath(String urlKey) {
        // A missing URL key gives null, so the endsWith call throws NullPointerException; both URL
        // keys must exist in the config.
        String url = PoolSdkConfig.getConfigByKey(urlKey);
        // Only one trailing slash is removed, so "base//" becomes "base/", and the result is
        // "base//g/s/3".
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        // Missing name or version keys are not checked and show up in the path as the text null.
        return url + "/" + PoolSdkConfig.getConfigByKey("gamesimplename") + "/"
                + PoolSdkConfig.getConfigByKey("sdksimplename") + "/" + PoolSdkConfig.getConfigByKey("sdkversioncode");
    }
}
