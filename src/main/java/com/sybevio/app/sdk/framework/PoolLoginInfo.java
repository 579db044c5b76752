/*
 * Holds the data handed to PoolLoginListener.onLoginSuccess. PoolProxy.createLoginInfo fills the
 * game name, SDK name, SDK version and user type from PoolSdkConfig. The caller sets openId,
 * token, timestamp, sign and the other fields afterwards. Nothing here checks or formats any
 * value.
 */
package com.sybevio.app.sdk.framework;

public class PoolLoginInfo {
    /**
     * Every field is a String and stays null until its setter runs, so readers must handle null
     * for any field not yet set.
     */
    private String gameSimpleName;
    private String sdkSimpleName;
    private String sdkVersionCode;
    /**
     * openId is read through getOpenID, whose casing differs from setOpenId; both use this one
     * field.
     */
    private String openId;
    private String token;
    /**
     * The timestamp is kept as text, so its format and unit are whatever the setter was given.
     */
    private String timestamp;
    private String userType;
    private String other;
    private String msg;
    /**
     * The server sign is stored as given and nothing in this class verifies it.
     */
    private String serverSign;
    private String custom;
    /**
     * userName has a setter but no getter in this class.
     */
    private String userName;

    public String getGameSimpleName() {
        return gameSimpleName;
    }

    public void setGameSimpleName(String gameSimpleName) {
        this.gameSimpleName = gameSimpleName;
    }

    public String getSdkSimpleName() {
        return sdkSimpleName;
    }

    public void setSdkSimpleName(String sdkSimpleName) {
        this.sdkSimpleName = sdkSimpleName;
    }

    public String getSdkVersionCode() {
        return sdkVersionCode;
    }

    public void setSdkVersionCode(String sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }

    public String getOpenID() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getServerSign() {
        return serverSign;
    }

    public void setServerSign(String serverSign) {
        this.serverSign = serverSign;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
