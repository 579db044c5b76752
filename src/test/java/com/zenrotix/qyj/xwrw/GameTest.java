package com.zenrotix.qyj.xwrw;

import static android.Manifest.permission.*;
import static android.app.ActivityManager.RunningAppProcessInfo.*;
import static com.zenrotix.qyj.xwrw.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.uc.gamesdk.UCGameSdk;

import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.veltevio.BaseActivity;
import com.veltevio.jni.usersystem.ProductInfo;
import com.veltevio.jni.usersystem.UserSystemManager;
import com.veltevio.jni.usersystem.implement.AccountListener;
import com.veltevio.jni.usersystem.implement.InitListener;
import com.veltevio.jni.usersystem.implement.LoginListener;
import com.veltevio.jni.usersystem.implement.UserSystem;
import com.veltevio.view.textinput.TextInputPanel;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * CB is the tag under which native user-system callbacks are logged; PKG is the package
     * expected in the nativeInit log and in the settings URI.
     */
    static final String CB = "UserSystemCallback", PKG = "com.zenrotix.qyj.aligames";

    /** Game with a hook that records handlePermissionResult. */
    public static class P extends Game {
        /**
         * Holds "code all nec" from the last handlePermissionResult call and stays null until one
         * happens, which shows that a request was sent but not yet answered.
         */
        String r;
        /**
         * Set when the game's settings-return callback fires; the override does not call Game's
         * version.
         */
        boolean settingsClosed;

        @Override
        public void closeApplicationSettingsCallback() {
            settingsClosed = true;
        }

        @Override
        public boolean handlePermissionResult(int c, boolean all, boolean nec) {
            r = c + " " + all + " " + nec;
            return super.handlePermissionResult(c, all, nec);
        }
    }

    /**
     * setup() runs create, start and resume; idling afterwards runs what those steps posted to the
     * main looper.
     */
    static <T extends Activity> T game(Class<T> c) {
        T g = Robolectric.buildActivity(c).setup().get();
        idle();
        return g;
    }

    static Game game() {
        return game(Game.class);
    }

    static UserSystem us() {
        return (UserSystem) UserSystemManager.sharedInstance().getUserSystem();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Counts log entries, not occurrences, so an entry holding s twice adds 1.
     */
    static int count(String tag, String s) {
        int n = 0;
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) {
            n += i.msg.contains(s) ? 1 : 0;
        }
        return n;
    }

    /**
     * Asserts the dialog is showing, so a click on an already dismissed alert fails here.
     */
    static AlertDialog alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null when none is found.
     */
    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void startInitsChannelAndNativeAndInitCodes() {
        InitListener il = InitListener.getInstance();
        // The -11 callback clears the init flag, so the true value checked below comes from the
        // game's own start-up; sHandler is nulled so the later check proves start-up sets it.
        il.poolSdkCallBack(-11, "");
        BaseActivity.sHandler = null;
        Game g = game();
        assertSame(g.getApplication(), GameApplication.sharedApplication());
        assertTrue(il.isInit());
        assertTrue(logs("UserSystem").contains("code:11"));
        // nativeInit gets the package, the files dir with a trailing slash, and the version.
        assertTrue(logs("UtilsHelper").contains("nativeInit " + PKG + " " + g.getFilesDir() + "/ 1.0.0"));
        assertNotNull(BaseActivity.sHandler);
        // A code 5 callback keeps an init flag that is already set, but -11 followed by 5 leaves
        // it false.
        il.poolSdkCallBack(5, "");
        assertTrue(il.isInit());
        il.poolSdkCallBack(-11, "");
        il.poolSdkCallBack(5, "");
        assertFalse(il.isInit());
    }

    @Test
    public void loginRetriesInitFirstThenSendsCheckedLogin() throws Exception {
        startServer();
        game();
        // Clearing init makes the first login retry init instead of opening the SDK login, which
        // is why openSDKLogin must be absent from the PoolSDK log.
        InitListener.getInstance().poolSdkCallBack(-11, "");
        us().login();
        idle();
        assertTrue(InitListener.getInstance().isInit());
        assertFalse(logs("PoolSDK").contains("openSDKLogin"));
        us().login();
        String p = "nativeUserSystemCallback 0 0 ";
        // The second login answers from another thread, so the test polls until the callback line
        // appears.
        await(() -> logs(CB).contains(p));
        String s = logs(CB);
        // The JSON is the text after the prefix up to the end of that log line.
        JSONObject j = new JSONObject(s.substring(s.indexOf(p) + p.length()).split("\n")[0]);
        assertEquals("1 2001 xwrw", j.get("user_type") + " " + j.get("game_channel_id") + " " + j.get("us_type"));
        assertTrue(j.getString("open_id").matches("[0-9a-f]{16}"));
        assertTrue(j.getString("server_sign").matches("[0-9a-f]{32}"));
        assertTrue(j.getString("time_stamp").matches("\\d+"));
    }

    @Test
    public void logoutFlagsSkipSwitchOrLogoutOnce() throws Exception {
        Game g = game();
        AccountListener a = AccountListener.getInstance();
        a.setNeedLogout(true);
        a.setNeedSwitch(true);
        UCGameSdk.defaultSdk().logout(g, null);
        idle();
        assertTrue(logs(CB).contains("nativeUserSystemCallback 1 0 {\"us_type\":\"xwrw\"}"));
        us().logout();
        idle();
        // The first user-system logout logs onAccountLogout but leaves needLogout set; the second
        // clears it, and neither sends another type 1 callback.
        assertEquals(1, count("UserSystem", "onAccountLogout"));
        assertTrue(a.getNeedLogout());
        us().logout();
        idle();
        assertEquals(2, count("UserSystem", "onAccountLogout"));
        assertEquals(1, count(CB, "nativeUserSystemCallback 1"));
        assertTrue(a.getNeedSwitch());
        assertFalse(a.getNeedLogout());
    }

    @Test
    public void purchaseCreatesOrderThenPaysOrReportsFailure() throws Exception {
        startServer();
        game();
        ProductInfo p = new ProductInfo();
        p.itemInfo.amount = 6;
        p.itemInfo.productID = "p6";
        p.itemInfo.productName = "gold";
        ProductInfo.RoleInfo r = p.roleInfo;
        r.roleID = "r1";
        r.roleName = "n1";
        r.roleLevel = 3;
        r.zoneID = "z1";
        r.zoneName = "s1";
        us().purchase(p, null);
        await(() -> logs("UCGameSdk").contains("pay "));
        String pay = logs("UCGameSdk");
        // The amount reaches pay with two decimals (6 becomes 6.00), and zoneID is passed as
        // serverId.
        assertTrue(pay.contains("amount=6.00") && pay.contains("roleId=r1") && pay.contains("serverId=z1"));
        // An amount of 0 must end in a type 2 failure callback without a second pay call.
        p.itemInfo.amount = 0;
        us().purchase(p, null);
        await(() -> logs(CB).contains("nativeUserSystemCallback 2 1 "));
        assertEquals(1, count("UCGameSdk", "pay "));
    }

    @Test
    public void extraApiMapsRoleDataCodesAndExitDialog() {
        Game g = game();
        String role = "{\"roleID\":\"r1\",\"roleName\":\"n1\",\"roleLevel\":3,\"zoneID\":\"z1\","
                + "\"zoneName\":\"s1\",\"createTime\":\"1700000000\"}";
        // Traced through the expected counts: 100002 submits role data and reports enterGame,
        // 100001 only submits, 100003 submits and reports roleUpgrade, and 100005 adds nothing.
        int[] codes = {100002, 100001, 100003, 100005};
        String[] want = {"1 1 0", "2 1 0", "3 1 1", "3 1 1"};
        for (int i = 0; i < 4; i++) {
            us().extraAPI(codes[i], role);
            idle();
            assertEquals(want[i], count("UCGameSdk", "submitRoleData") + " "
                    + count("PoolSDK", "report enterGame") + " " + count("PoolSDK", "report roleUpgrade"));
        }
        assertTrue(logs("UCGameSdk").contains("roleCTime=1700000000"));
        // With an empty createTime, no role data is submitted and the count stays at 3.
        us().extraAPI(100002, role.replace("1700000000", ""));
        assertEquals(3, count("UCGameSdk", "submitRoleData"));
        us().extraAPI(100009, "");
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()) || g.isFinishing());
        us().extraAPI(100009, "");
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()) && g.isFinishing());
    }

    @Test
    public void noUserCenterAndUpdateOpensAddress() {
        Game g = game();
        assertTrue(InitListener.getInstance().isInit());
        assertFalse(us().hasUserCenter());
        // update hands the address to a VIEW intent rather than downloading it.
        us().update("http://example.invalid/new.apk");
        Intent i = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://example.invalid/new.apk", i.getDataString());
    }

    @Test
    public void textInputPanelHandsTextToGame() {
        game();
        // The third argument becomes the EditText's first filter, a length limit of 10.
        BaseActivity.showTextInput("abc", "hint", 10, false);
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof TextInputPanel && d.isShowing());
        EditText e = find(d.getWindow().getDecorView(), EditText.class);
        assertEquals("abc hint", e.getText() + " " + e.getHint());
        assertEquals(10, ((InputFilter.LengthFilter) e.getFilters()[0]).getMax());
        BaseActivity.setTextInputReturnType(2);
        assertEquals(2, BaseActivity.getTextInputReturnType());
        // Sending passes the text to native code once and closes the panel.
        e.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("nativeInsertText abc\n", logs("TextInputPanel"));
        assertFalse(d.isShowing());
        BaseActivity.showTextInput("x", "", 0, false);
        idle();
        d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // closeTextInput dismisses the panel without sending, so nativeInsertText stays at one
        // entry.
        BaseActivity.closeTextInput();
        assertFalse(d.isShowing());
        assertEquals(1, count("TextInputPanel", "nativeInsertText"));
    }

    @Test
    public void pictureResultsCropToastAndNotify() throws Exception {
        Game g = game();
        ShadowActivity s = shadowOf(g);
        Uri u = Uri.parse("content://media/1");
        // A picked image (request 997) leads to a crop request with code 999 and a 512 output
        // width. It is awaited because it does not start synchronously within onActivityResult.
        g.onActivityResult(997, Activity.RESULT_OK, new Intent().setData(u));
        await(() -> s.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult r = s.getNextStartedActivityForResult();
        assertEquals(999, r.requestCode);
        assertEquals("com.android.camera.action.CROP", r.intent.getAction());
        assertEquals(u, r.intent.getData());
        assertEquals(512, r.intent.getIntExtra("outputX", 0));
        // A cancelled capture (998) shows a failure toast with the result code, RESULT_CANCELED
        // being 0, in parentheses.
        g.onActivityResult(998, Activity.RESULT_CANCELED, null);
        idle();
        String t = ShadowToast.getTextOfLatestToast();
        assertTrue(t, t.contains("拍照失败") && t.contains("(0)"));
        // A finished crop (999) reports the path of crop.jpg to native code.
        g.onActivityResult(999, Activity.RESULT_OK, null);
        idle();
        assertTrue(logs("CameraManager").matches("nativeCapturedNotify /.*/crop\\.jpg\n"));
    }

    static void settingsOpened(Activity g) {
        // The positive button of the permission alert must open this app's details settings under
        // request code 2000.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult r = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(2000, r.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, r.intent.getAction());
        assertEquals("package:" + PKG, r.intent.getDataString());
    }

    @Test
    public void permissionsDialogsAndRequests() {
        P g = game(P.class);
        // A denied permission on request 100 brings up the alert that leads to settings.
        g.onRequestPermissionsResult(100, new String[] {RECORD_AUDIO}, new int[] {-1});
        settingsOpened(g);
        // Returning from request 2000 must trigger the settings-closed callback.
        g.onActivityResult(2000, Activity.RESULT_CANCELED, null);
        assertTrue(g.settingsClosed);
        g.requestOpenApplicationSetting();
        settingsOpened(g);
        String[] all = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE}, nec = {WRITE_EXTERNAL_STORAGE};
        // With nothing granted, every permission in all is requested and no result is given yet.
        g.requestDangerousPermissions(all, nec, 7);
        assertNull(g.r);
        assertArrayEquals(all, shadowOf(g).getLastRequestedPermission().requestedPermissions);
        g.onRequestPermissionsResult(7, all, new int[] {-1, -1});
        assertEquals("7 false false", g.r);
        // Once the necessary permission is granted, the result reports nec as true while all stays
        // false.
        shadowOf(g.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        g.onRequestPermissionsResult(7, all, new int[] {-1, 0});
        assertEquals("7 false true", g.r);
        // With the necessary permission already held, the game answers at once without a new
        // request, so the last request code is still 7.
        g.requestDangerousPermissions(all, nec, 8);
        assertEquals("8 false true", g.r);
        assertEquals(7, shadowOf(g).getLastRequestedPermission().requestCode);
    }

    @Test
    public void moveDataAndForegroundCheck() throws Exception {
        Game g = game();
        shadowOf(g.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // moveData moves the legacy external folder named after the package into the app's
        // external files dir on another thread, hence await.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        File old = new File(Environment.getExternalStorageDirectory(), PKG);
        old.mkdirs();
        Files.write(new File(old, "save.dat").toPath(), new byte[] {7});
        File moved = new File(g.getExternalFilesDir(null), "save.dat");
        g.moveData();
        await(() -> moved.exists() && !old.exists());
        ActivityManager am = (ActivityManager) g.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // isAppOnForeground is decided by the importance of the process entry for PKG.
        ActivityManager.RunningAppProcessInfo i = new ActivityManager.RunningAppProcessInfo(PKG, 1, null);
        i.importance = IMPORTANCE_BACKGROUND;
        shadowOf(am).setProcesses(List.of(i));
        assertFalse(g.isAppOnForeground());
        i.importance = IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(List.of(i));
        assertTrue(g.isAppOnForeground());
    }

    @Test
    public void loginListenerSwitchesUnlessNormalLoginAndFillsTimestamp() {
        game();
        LoginListener l = LoginListener.getInstance();
        PoolLoginInfo i = new PoolLoginInfo();
        i.setUserType("1");
        i.setOpenId("o");
        i.setServerSign("s");
        i.setTimestamp("");
        // A custom value other than NormalLogin, and a login failure, each send the type 1 switch
        // callback, giving 2.
        i.setCustom("Other");
        l.onLoginSuccess(i);
        l.onLoginFailed("x");
        assertEquals(2, count(CB, "nativeUserSystemCallback 1 0 {\"us_type\":\"xwrw\"}"));
        i.setCustom("NormalLogin");
        // NormalLogin sends the type 0 login callback, and an empty timestamp is sent as "1".
        l.onLoginSuccess(i);
        assertEquals(1, count(CB, "nativeUserSystemCallback 0 0 "));
        assertTrue(logs(CB).contains("\"time_stamp\":\"1\""));
    }
}
