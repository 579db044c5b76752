/*
 * Robolectric tests that run PoolSdkHelper against local HTTP servers. They check what reaches the
 * channel log, the listeners and the SDK's static state. setUp starts the shared server and clears
 * anti-addiction state, collection state and the config Properties. It then inits the helper with
 * a listener that records every result code. Tests override config keys through cfg and use await
 * for login, pay and report results.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.sybevio.app.sdk.PoolProxyChannel;
import com.zenrotix.qyj.xwrw.GameApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import stubs.server.PoolServerStub;

import static com.zenrotix.qyj.xwrw.TestSupport.await;
import static com.zenrotix.qyj.xwrw.TestSupport.logs;
import static com.zenrotix.qyj.xwrw.TestSupport.startServer;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PoolSdkHelperTest {
    /**
     * Matches 32 lowercase hex characters, the shape of an MD5 digest as md5 below prints it.
     */
    private static final String HEX32 = "[0-9a-f]{32}";
    private Activity act;
    /**
     * Every code the init listener receives, such as 11 awaited after init, -11 when gameId is 0,
     * and 1009 for each payment the anti-addiction check refuses.
     */
    private final List<Integer> codes = new CopyOnWriteArrayList<>();
    /**
     * One recorder serves the login, pay, anti-addiction and real-name callbacks; each callback
     * appends a string, so tests can assert on both order and content.
     */
    private final Rec rec = new Rec();

    static class Rec extends CopyOnWriteArrayList<String> implements PoolLoginListener, PoolPayListener,
            PoolSdkAntiAddictionUserInfoListener {
        /**
         * Written by the login success callback and read by the test after await.
         */
        volatile PoolLoginInfo info;
        public void onLoginSuccess(PoolLoginInfo i) { info = i; add("ok"); }
        public void onLoginFailed(String m) { add(m); }
        public void onPaySuccess(String c) { add("paid " + c); }
        public void onPayFailed(String c, String m) { add(c + " " + m); }
        public void onSuccess(int t, int p, String y) { add("success"); }
        public void onFail(String m) { add(m); }
        public void onResult(String r) { add(r); }
    }

    @Before
    public void setUp() throws Exception {
        startServer();
        // Anti-addiction settings are static, so each test starts and ends from the guest
        // defaults.
        resetAnti();
        PoolSdkHelper.isCollectInfo = false;
        // config can be null before the SDK first reads its file; otherwise it is emptied so
        // values one test set through cfg do not leak into the next.
        Properties p = config();
        if (p != null) {
            p.clear();
        }
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // Records each result code so tests can await specific ones.
        PoolSdkHelper.init(act, (c, m) -> codes.add(c));
    }

    @After
    public void tearDown() {
        resetAnti();
        PoolSdkHelper.isCollectInfo = false;
        // Reloads the config file so later code sees the real settings again.
        PoolSdkConfig.readPoolSdkConfigData(act);
    }

    private static void resetAnti() {
        PoolSdkAntiAddiction.isUseAntiAddiction = false;
        PoolSdkAntiAddiction.isUsePoolSDKAntiAddictionPayCheck = false;
        PoolSdkAntiAddiction.UserAntiAddictionType = "游客";
        PoolSdkAntiAddiction.userAntiAddictionOpenID = "";
        PoolSdkAntiAddiction.mChannelListener = null;
    }

    /**
     * Reads the private static Properties in PoolSdkConfig through reflection, so a test can
     * overwrite single keys.
     */
    private static Properties config() throws Exception {
        Field f = PoolSdkConfig.class.getDeclaredField("config");
        f.setAccessible(true);
        return (Properties) f.get(null);
    }

    private static void cfg(String key, String value) throws Exception {
        config().setProperty(key, value);
    }

    /**
     * Binds a free port and closes it on return, so the URL points at a port with no listener and
     * connections are refused.
     */
    private static String closedUrl() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
    }

    /**
     * %032x restores the leading zeros that BigInteger drops, giving exactly 32 hex digits.
     */
    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    /**
     * Pulls one value out of a map-style log line; for example key amount in {sign=ab,
     * amount=6.00} gives 6.00. Requiring a brace or space before the key stops amount from
     * matching inside a longer key name.
     */
    private static String val(String line, String key) {
        Matcher m = Pattern.compile("[{ ]" + key + "=([^,}]*)").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    /**
     * The pay calls made to the channel, as logged under UCGameSdk, oldest first.
     */
    private static List<String> pays() {
        return ShadowLog.getLogsForTag("UCGameSdk").stream().map(i -> i.msg)
                .filter(m -> m.startsWith("pay ")).collect(Collectors.toList());
    }

    /**
     * Only the amount varies between calls; the custom value cu is echoed back in pay failures.
     */
    private static PoolPayInfo payInfo(String amount) {
        PoolPayInfo p = new PoolPayInfo();
        p.setAmount(amount);
        p.setProductID("p1");
        p.setRoleID("r1");
        p.setRoleName("n1");
        p.setRoleLevel("10");
        p.setServerID("s1");
        p.setCustom("cu");
        return p;
    }

    private static PoolRoleInfo role(String callType) {
        PoolRoleInfo r = new PoolRoleInfo();
        r.setCallType(callType);
        r.setRoleID("r1");
        r.setRoleName("n1");
        r.setRoleLevel("10");
        r.setServerID("s1");
        r.setServerName("S1");
        r.setCustom("rc");
        return r;
    }

    /** Pays; returns the channel's pay log line, or null when the anti-addiction check refused (1009). */
    private String pay(String amount) throws Exception {
        // Snapshots both counters so the wait ends on whichever comes first, a new pay line or a
        // new 1009.
        int n = pays().size(), c = Collections.frequency(codes, 1009);
        PoolSdkHelper.pay(payInfo(amount), rec);
        await(() -> pays().size() > n || Collections.frequency(codes, 1009) > c);
        return pays().size() > n ? pays().get(n) : null;
    }

    /**
     * Returns a yyyyMMdd date; for example birthday(8, 1) is one day short of an 8th birthday
     * today, and birthday(8, 0) turns 8 today.
     */
    private static String birthday(int years, int days) {
        return LocalDate.now().minusYears(years).plusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /**
     * Sets the flags to the opposite values first, so the asserts prove that Application.onCreate
     * set them and filled three 32-hex IDs, with oaid differing from vaid.
     */
    @Test
    public void applicationStartSetsChannelFlagsAndDeviceIds() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        PoolProxyChannel ch = PoolProxyChannel.getInstance();
        ch.isUseOaid = false;
        ch.isUseLastChannel = true;
        PoolReport.oaid = PoolReport.vaid = PoolReport.aaid = "";
        app.onCreate();
        assertTrue(ch.isUseOaid);
        assertFalse(ch.isUseLastChannel);
        assertTrue(PoolReport.oaid.matches(HEX32) && PoolReport.vaid.matches(HEX32) && PoolReport.aaid.matches(HEX32));
        assertNotEquals(PoolReport.oaid, PoolReport.vaid);
    }

    /**
     * The latest dialog is the splash shown by init in setUp. Idling to one millisecond before
     * publicSdkSplashShowTime keeps it open, and one more millisecond closes it. Setting gameId to
     * 0 and re-running the channel onCreate must then report -11.
     */
    @Test
    public void initReadsConfigShowsSplashAndInitsChannel() throws Exception {
        Dialog splash = ShadowDialog.getLatestDialog();
        assertEquals("2001", PoolSdkHelper.getGameChannelId());
        await(() -> codes.contains(11));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PoolSdkHelper.publicSdkSplashShowTime - 1));
        assertTrue(splash.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(splash.isShowing());
        cfg("gameId", "0");
        PoolProxyChannel.getInstance().onCreate(act);
        await(() -> codes.contains(-11));
    }

    /**
     * A successful check yields a 16-hex open ID, a 10-digit timestamp and a serverSign equal to
     * md5(openID + timestamp). It copies the ID into PoolReport and, prefixed with user type 1,
     * into anti-addiction. A refused connection must fail with the loginCheckFailed| prefix.
     */
    @Test
    public void loginIsCheckedByTheServer() throws Exception {
        PoolReport.open_id = "";
        PoolSdkHelper.login("c1", rec);
        await(() -> !rec.isEmpty());
        assertEquals("ok", rec.get(0));
        PoolLoginInfo i = rec.info;
        assertTrue(i.getOpenID().matches("[0-9a-f]{16}"));
        assertTrue(i.getTimestamp().matches("\\d{10}"));
        assertEquals(md5(i.getOpenID() + i.getTimestamp()), i.getServerSign());
        assertEquals("1", i.getUserType());
        assertEquals("c1", i.getCustom());
        assertEquals(i.getOpenID(), PoolReport.open_id);
        assertEquals("1_" + i.getOpenID(), PoolSdkAntiAddiction.userAntiAddictionOpenID);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        await(() -> !loading.isShowing());

        cfg("logincheckurl", closedUrl());
        PoolSdkHelper.login("c2", rec);
        await(() -> rec.size() == 2);
        assertTrue(rec.get(1), rec.get(1).startsWith("loginCheckFailed|"));
    }

    /**
     * An empty token fails before any request is made. The stub then answers code 1 without a
     * timestamp: the check fails with a message naming timestamp, yet open_id has already changed
     * from before to x.
     */
    @Test
    public void loginCheckerFailures() throws Exception {
        PoolLoginInfo info = new PoolLoginInfo();
        info.setToken("");
        info.setUserType("1");
        new PoolLoginChecker(info, rec).startCheck();
        await(() -> !rec.isEmpty());
        assertEquals("loginCheckFailed|sign为空，登录验证失败", rec.get(0));

        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            byte[] b = "{\"code\":1,\"message\":\"ok\",\"openId\":\"x\",\"serverSign\":\"s\",\"other\":\"\"}".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        try {
            cfg("logincheckurl", "http://127.0.0.1:" + s.getAddress().getPort() + "/");
            PoolReport.open_id = "before";
            info.setToken("t");
            new PoolLoginChecker(info, rec).startCheck();
            Dialog loading = ShadowDialog.getLatestDialog();
            await(() -> rec.size() == 2);
            assertTrue(rec.get(1), rec.get(1).startsWith("loginCheckFailed|") && rec.get(1).contains("timestamp"));
            assertEquals("x", PoolReport.open_id);
            await(() -> !loading.isShowing());
        } finally {
            s.stop(0);
        }
    }

    /**
     * The sign is the MD5 of callbackInfo, open ID, amount, product, role and server IDs, here q +
     * 0123456789abcdef + 6 + p1 + r1 + s1, and the channel sees amount 6.00. An amount of 0 fails
     * with custom cu and never reaches the channel, so the pay count stays at 1.
     */
    @Test
    public void payCreatesAnOrderThenCallsTheChannel() throws Exception {
        PoolReport.open_id = "0123456789abcdef";
        String line = pay("6");
        String q = val(line, "callbackInfo");
        assertTrue(line, q.matches(HEX32));
        assertEquals(md5(q + "0123456789abcdef6p1r1s1"), val(line, "sign"));
        assertEquals("6.00", val(line, "amount"));
        assertEquals("0123456789abcdef", val(line, "accountId"));
        PoolSdkHelper.pay(payInfo("0"), rec);
        await(() -> !rec.isEmpty());
        assertEquals(List.of("cu 订单金额错误"), rec);
        assertEquals(1, pays().size());
    }

    /**
     * Call type 1 reaches the channel, the listener and the enterGame report. A null call type
     * still reaches the channel, giving two submitRoleData lines, but neither the listener nor a
     * second report. split(...).length - 1 counts occurrences of the phrase.
     */
    @Test
    public void roleDataReachesChannelAndReports() {
        List<String> got = new CopyOnWriteArrayList<>();
        PoolSdkHelper.submitRoleData(role("1"), got::add);
        assertEquals(List.of("rc"), got);
        assertTrue(logs("UCGameSdk").contains("roleLevel=10"));
        assertTrue(logs("PoolSDK").contains("report enterGame {roleId=r1, roleName=n1, level=10"));
        PoolSdkHelper.submitRoleData(role(null), got::add);
        assertEquals(1, got.size());
        assertEquals(2, logs("UCGameSdk").split("submitRoleData").length - 1);
        assertEquals(1, logs("PoolSDK").split("report enterGame").length - 1);
    }

    /**
     * Expects, in this order, the logout callback, 1 for the exit dialog's positive button, -1 for
     * its negative button, then the exitGame callback.
     */
    @Test
    public void logoutExitDialogAndExit() throws Exception {
        List<Integer> got = new CopyOnWriteArrayList<>();
        PoolSdkHelper.setLogoutCallback(() -> got.add(0));
        PoolSdkHelper.logout(act);
        await(() -> got.size() == 1);
        PoolSdkHelper.showExitDialog((c, m) -> got.add(c));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> got.size() == 2);
        PoolSdkHelper.showExitDialog((c, m) -> got.add(c));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> got.size() == 3);
        PoolSdkHelper.exitGame(() -> got.add(9));
        assertEquals(List.of(0, 1, -1, 9), got);
    }

    /**
     * Expected values come from the test manifest and config: channel 2001, manifest channel
     * aligames, custom value xwrw, and only logout and the exit dialog supported. An unknown
     * function name returns null.
     */
    @Test
    public void queries() {
        assertEquals("2001", PoolSdkHelper.getGameChannelId());
        assertEquals("", PoolSdkHelper.getChannelParameter1());
        assertEquals("", PoolSdkHelper.getChannelParameter2());
        assertEquals("", PoolSdkHelper.getCustomValue());
        assertEquals("1", PoolSdkHelper.getUserType());
        assertEquals("aligames", PoolSdkHelper.getAndroidManifestMeta("POOLSDK_CHANNEL_ID"));
        assertEquals("aligames", PoolSdkHelper.getGameChannelIdFromManifest(act));
        assertEquals("xwrw", PoolSdkHelper.getCustomValueFromManifest(act));
        assertTrue(PoolSdkHelper.hasLogout() && PoolSdkHelper.hasExitDialog());
        assertFalse(PoolSdkHelper.hasSwitchAccount() || PoolSdkHelper.hasChannelCenter() || PoolSdkHelper.enterAmount());
        assertTrue(PoolSdkHelper.hasFunction("hasLogout"));
        assertEquals(true, PoolSdkHelper.callFunction("hasExitDialog", null));
        assertNull(PoolSdkHelper.callFunc("nope", new HashMap<>()));
        assertEquals("", PoolSdkHelper.verifyRealName(act));
    }

    /**
     * The chat is logged either way but posted only once isCollectInfo is set. The pause gives any
     * duplicate post time to arrive before the test checks there is exactly one.
     */
    @Test
    public void reportsReachServerOnlyWhenCollecting() throws Exception {
        HttpServer s = PoolServerStub.start(0);
        cfg("reporturl", "http://127.0.0.1:" + s.getAddress().getPort() + "/report");
        PoolServerStub.REPORTED.clear();
        try {
            PoolSdkHelper.reportChat("a", "1", "acc", "n", 3, "s1", "S1");
            assertTrue(logs("PoolSDK").contains("report chat {content=a, type=1"));
            PoolSdkHelper.isCollectInfo = true;
            PoolSdkHelper.reportChat("b", "1", "acc", "n", 3, "s1", "S1");
            await(() -> PoolServerStub.REPORTED.contains("chat"));
            Thread.sleep(300);
            assertEquals(1, Collections.frequency(PoolServerStub.REPORTED, "chat"));
        } finally {
            s.stop(0);
        }
    }

    /**
     * startAntiAddiction turns checking on and resets the type to guest. For ages 8, 16 and 18, a
     * birthday one day short keeps the lower bracket and an exact one moves up; for example age 8
     * with +1 day is still under 8. An impossible date such as 20230231 falls back to guest.
     */
    @Test
    public void antiAddictionTypes() {
        PoolSdkAntiAddiction.UserAntiAddictionType = "成年";
        PoolSdkHelper.startAntiAddiction(act);
        assertTrue(PoolSdkAntiAddiction.isUseAntiAddiction);
        assertEquals("游客", PoolSdkAntiAddiction.UserAntiAddictionType);
        String[] types = {"未成年小于8岁", "未成年8到16岁", "未成年16到18岁", "成年"};
        int[] ages = {8, 16, 18};
        for (int i = 0; i < 3; i++) {
            PoolSdkAntiAddiction.setUserAntiAddictionInfo(act, birthday(ages[i], 1));
            assertEquals(types[i], PoolSdkAntiAddiction.UserAntiAddictionType);
            PoolSdkAntiAddiction.setUserAntiAddictionInfo(act, birthday(ages[i], 0));
            assertEquals(types[i + 1], PoolSdkAntiAddiction.UserAntiAddictionType);
        }
        PoolSdkAntiAddiction.setUserAntiAddictionInfo(act, "20230231");
        assertEquals("游客", PoolSdkAntiAddiction.UserAntiAddictionType);
    }

    /**
     * Between onResume and onPause, a 10-year-old's playedTime grows by at least the 30 slept,
     * while a 30-year-old's grows by less.
     */
    @Test
    public void antiAddictionTimerCountsOnlyMinorsPlayTime() throws Exception {
        PoolSdkAntiAddiction.isUseAntiAddiction = true;
        for (int age : new int[] {10, 30}) {
            PoolSdkAntiAddiction.setUserAntiAddictionInfo(act, birthday(age, 0));
            long before = PoolSdkAntiAddiction.playedTime;
            PoolSdkHelper.onResume();
            Thread.sleep(30);
            PoolSdkHelper.onPause();
            assertEquals(age == 10, PoolSdkAntiAddiction.playedTime - before >= 30);
        }
    }

    /**
     * The open ID is 12 random hex characters plus beef, 16 in all, so no other test's orders
     * share it. Refusals come from: a guest paying 6, age 7 paying 1, age 8 paying 51, 1 after an
     * extra 100 order is recorded and 50 more is paid, and age 16 paying 101. That makes five 1009
     * codes. With the user-info URL refused, 101 goes through.
     */
    @Test
    public void antiAddictionPayLimits() throws Exception {
        PoolSdkAntiAddiction.isUseAntiAddiction = true;
        PoolSdkAntiAddiction.isUsePoolSDKAntiAddictionPayCheck = true;
        String id = UUID.randomUUID().toString().substring(24) + "beef";
        PoolReport.open_id = id;
        PoolSdkAntiAddiction.userAntiAddictionOpenID = "1_" + id;
        assertNull(pay("6"));
        assertEquals("根据国家相关规定，请您完成实名认证。", ShadowToast.getTextOfLatestToast());
        PoolSdkAntiAddiction.setUserAntiAddictionInfo(act, birthday(7, 0));
        assertNull(pay("1"));
        PoolSdkAntiAddiction.setUserAntiAddictionInfo(act, birthday(8, 0));
        assertEquals("50.00", val(pay("50"), "amount"));
        assertNull(pay("51"));
        Map<String, String> order = Map.of("openId", id, "amount", "100");
        OkHttpClientManager.getInstance().reportPost(PoolProxyChannel.getInstance().createPayCreateOrderUrl(), order);
        assertNotNull(pay("50"));
        assertNull(pay("1"));
        PoolSdkAntiAddiction.setUserAntiAddictionInfo(act, birthday(16, 0));
        assertNull(pay("101"));
        assertNotNull(pay("100"));
        cfg("antiaddictionuserinfourl", closedUrl());
        assertNotNull(pay("101"));
        assertEquals(5, Collections.frequency(codes, 1009));
    }

    /**
     * The answer carries birthday 20000102, taken from digits 7 to 14 of the ID number; a 10-digit
     * number gets code 0.
     */
    @Test
    public void realNameAnswersFromServer() throws Exception {
        PoolSdkHelper.setUserIDInfo("张三", "110101200001021234", rec);
        await(() -> rec.size() == 1);
        assertEquals("20000102", new JSONObject(rec.get(0)).getString("birthday"));
        PoolSdkHelper.setUserIDInfo("张三", "1101012000", rec);
        await(() -> rec.size() == 2);
        assertEquals(0, new JSONObject(rec.get(1)).getInt("code"));
    }

    /**
     * The chooser wraps the ACTION_SEND intent, whose EXTRA_TEXT carries hi.
     */
    @Test
    public void shareOpensChooser() {
        PoolSdkHelper.openShareSDK("{\"text\":\"hi\"}", 1);
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        assertEquals("hi", i.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));
    }
}
