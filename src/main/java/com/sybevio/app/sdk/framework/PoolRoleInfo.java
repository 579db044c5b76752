/*
 * Holds the role data a game passes to PoolProxy.submitRoleData: identity, server, level, custom
 * text and optional progress fields. Levels and money-like values are strings, while roleCTime,
 * roleChangeTime and power are longs that read 0 until set. Only callType, the role and server ids
 * and names, roleLevel, custom and roleCTime have getters; the other fields have setters alone, so
 * only code inside this class can read them.
 */
package com.sybevio.app.sdk.framework;

public class PoolRoleInfo {
    /**
     * callType is free text and nothing in this class limits its values.
     */
    private String callType;
    private String roleID;
    private String roleName;
    /**
     * roleLevel is text here, while PoolReport.reportRoleDataEvent takes level as an int, so a
     * caller moving between them must convert it.
     */
    private String roleLevel;
    private String roleSex;
    private String serverID;
    private String serverName;
    /**
     * custom is the caller's own string, kept unchanged.
     */
    private String custom;
    /**
     * This class fixes no unit for the long times; unset, they read 0 rather than null.
     */
    private long roleCTime;
    private String partyName;
    private String roleType;
    /**
     * roleChangeTime has a setter only, unlike roleCTime.
     */
    private long roleChangeTime;
    private String vipLevel;
    private String diamond;
    private String moneyType;
    /**
     * power is a long, so it can hold values beyond int range; it reads 0 until set.
     */
    private long power;
    private String partyId;
    private String professionId;
    private String professionName;
    private String reborn;
    private String checkPointId;
    /**
     * The check-point id and name are set separately, and neither has a getter here.
     */
    private String checkPointName;

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleSex(String roleSex) {
        this.roleSex = roleSex;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    /**
     * The only long field with a getter; a role never given a creation time returns 0.
     */
    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setRoleChangeTime(long roleChangeTime) {
        this.roleChangeTime = roleChangeTime;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setReborn(String reborn) {
        this.reborn = reborn;
    }

    public void setCheckPointId(String checkPointId) {
        this.checkPointId = checkPointId;
    }

    public void setCheckPointName(String checkPointName) {
        this.checkPointName = checkPointName;
    }
}
