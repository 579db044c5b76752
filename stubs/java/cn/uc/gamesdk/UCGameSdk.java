// Stand-in for the channel SDK (sign-in and billing): local answers, events on the main looper.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk INSTANCE = new UCGameSdk();
    private final CopyOnWriteArrayList<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private volatile boolean inited;
    private SDKParams switchAccount;

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.addIfAbsent(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) {
        Object p = params == null ? null : params.get("gameParams");
        if (p instanceof ParamInfo && ((ParamInfo) p).getGameId() > 0) {
            inited = true;
            post(1, null);
        } else {
            post(2, "游戏参数错误：gameId无效");
        }
    }

    public void login(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        if (!inited) {
            throw new AliNotInitException("SDK未初始化");
        }
        if (activity == null) {
            throw new AliLackActivityException("缺少Activity");
        }
        post(4, UUID.randomUUID().toString());
    }

    public void logout(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        post(13, null);
    }

    public void exit(final Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (d, w) -> post(15, "true"))
                .setNegativeButton("取消", (d, w) -> post(16, "false"))
                .show();
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        for (String k : new String[] {"roleId", "roleName", "roleLevel", "roleCTime", "zoneId", "zoneName"}) {
            if (params == null || params.get(k) == null) {
                throw new IllegalArgumentException("缺少参数 " + k);
            }
        }
        Log.i(TAG, "submitRoleData " + params);
    }

    public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        for (String k : new String[] {"callbackInfo", "amount", "sign"}) {
            Object v = params == null ? null : params.get(k);
            if (v == null || v.toString().isEmpty()) {
                throw new IllegalArgumentException("缺少参数 " + k);
            }
        }
        Log.i(TAG, "pay " + params);
    }

    public void switchAccountCallback(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        switchAccount = params;
        Log.i(TAG, "switchAccountCallback " + params);
    }

    private void post(final int event, final String arg) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SDKEventReceiver r : receivers) {
                for (Method m : r.getClass().getDeclaredMethods()) {
                    Subscribe s = m.getAnnotation(Subscribe.class);
                    if (s == null || s.event() != event) {
                        continue;
                    }
                    m.setAccessible(true);
                    try {
                        if (m.getParameterCount() == 1) {
                            m.invoke(r, arg);
                        } else {
                            m.invoke(r);
                        }
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }
}
