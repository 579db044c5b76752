/*
 * Holds a mutable static Chinese message saying login verification is in progress.
 */
package com.sybevio.app.sdk.framework;

public class PoolSDKCode {
    public static String POOLSDK_LOGIN_CHECK_LOADING_MSG = "登录验证中...";
}
