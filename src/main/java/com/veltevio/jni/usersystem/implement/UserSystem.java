/*
 * Adapts the game's user-system calls to the PoolSdkHelper SDK. initSDK hands the current activity
 * to every listener singleton and registers InitListener and AccountListener. After that, each
 * operation first calls checkInit, which reads the flag InitListener sets from the SDK's init
 * callback, and does nothing (or, for login, retries init) until that flag is true. Results come
 * back later through the listener classes, which pass them to native code via UserSystemCallback.
 * extraAPI routes numeric event codes to exit, to role data upload or to nothing.
 */
package com.veltevio.jni.usersystem.implement;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veltevio.jni.usersystem.ProductInfo;
import com.veltevio.jni.usersystem.UserSystemBase;
import com.veltevio.jni.usersystem.UserSystemConfig;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkAntiAddiction;
import com.sybevio.app.sdk.framework.PoolSdkHelper;

import org.json.JSONException;

public class UserSystem extends UserSystemBase {

    private boolean mbNecessaryGranted = false;

    public boolean isNecessaryGranted() {
        return mbNecessaryGranted;
    }

    public void setNecessaryGranted(boolean necessaryGranted) {
        mbNecessaryGranted = necessaryGranted;
    }
    /**
     * The activity is given to the listeners before PoolSdkHelper.init, so they hold one whenever
     * the SDK calls them back. An exception from init or registration is only logged, and the
     * gated methods then depend on whether InitListener ever receives the success code.
     */
    @Override
    public void initSDK() {
        InitListener.getInstance().setCurrentActivity(mActivity);
        AccountListener.getInstance().setCurrentActivity(mActivity);
        LoginListener.getInstance().setCurrentActivity(mActivity);
        PayListener.getInstance().setCurrentActivity(mActivity);
        ExitListener.getInstance().setCurrentActivity(mActivity);
        ExitDialogListener.getInstance().setCurrentActivity(mActivity);
        RoleDataListener.getInstance().setCurrentActivity(mActivity);
        try {
            PoolSdkHelper.init(mActivity, InitListener.getInstance());
            PoolSdkHelper.setLogoutCallback(AccountListener.getInstance());
            PoolSdkAntiAddiction.isUseAntiAddiction = false;   //关闭防沉迷
            LogE("usersystem init success");
        }catch (Exception e){
            e.printStackTrace();
            LogE("usersystem init fail");
        }
    }

    /**
     * True only after InitListener has seen code 11; a later -11 turns it back to false.
     */
    public boolean checkInit(){
        return InitListener.getInstance().isInit();
    }

    @Override
    public void login() {
        // Before initialisation completes, login only starts init again and returns; nothing logs
        // in when the init callback arrives, so the caller has to call login again.
        if (!checkInit()){
            PoolSdkHelper.init(mActivity, InitListener.getInstance());
            return;
        }
        try {
            super.login();
            PoolSdkHelper.login("NormalLogin", LoginListener.getInstance());
            // Both AccountListener flags are re-armed after the login request, so a fresh login
            // clears any skip left over from an earlier SDK-side logout.
            AccountListener.getInstance().setNeedLogout(true);
            AccountListener.getInstance().setNeedSwitch(true);
            LogE("usersystem login success");
        }catch (Exception e){
            e.printStackTrace();
            LogE("usersystem login fail");
        }
    }
    @Override
    public void logout() {
        if (checkInit()) {
            // A pending skip, set by AccountListener after an SDK-side logout, is used up by this
            // call: the flag is re-armed and the SDK is not asked to log out again.
            if (!AccountListener.getInstance().getNeedLogout()) {
                AccountListener.getInstance().setNeedLogout(true);
                LogE("usersystem to logout not need logout");
                return;
            }
            // Clearing mNeedSwitch marks this logout as game-started, so onLogoutSuccess sends no
            // switch notice. The SDK features are tried in order: switch account, then logout,
            // then channel center; if none exists, only log lines are written and mNeedSwitch
            // stays false until the next login.
            AccountListener.getInstance().setNeedSwitch(false);
            LogE("usersystem no need to switch");
            if (PoolSdkHelper.hasSwitchAccount()) {
                PoolSdkHelper.switchAccount(mActivity);
                LogE("usersystem logout switchAccount");
            } else if (PoolSdkHelper.hasLogout()) {
                PoolSdkHelper.logout(mActivity);
                LogE("usersystem logout logout");
            } else if (PoolSdkHelper.hasChannelCenter()) {
                PoolSdkHelper.openChannelCenter();
                LogE("usersystem logout openChannelCenter");
            }else{
                LogE("usersystem logout nothing");
                LogE("usersystem logout");
            }
        }
    }

    @Override
    public boolean hasUserCenter() {
        if (!checkInit()) {
            return false;
        }
        LogE("usersystem hasUserCenter");
        return PoolSdkHelper.hasChannelCenter();
    }

    @Override
    public void openUserCenter() {
        if (checkInit()) {
            PoolSdkHelper.openChannelCenter();
            LogE("usersystem openChannelCenter");
        }
    }

    @Override
    public USPayType[] getSupportPayType() {
        return null;
    }

    @Override
    public void purchase(ProductInfo info, USPayType payType) {
        if(checkInit()) {
            try {
                // Values are turned into strings by joining them to an empty string, so a null
                // zoneName becomes the text null; roleID, roleName, productName and description
                // are passed as they are.
                PoolPayInfo pinfo = new PoolPayInfo();
                pinfo.setAmount("" + info.itemInfo.amount);
                pinfo.setServerID(""+info.roleInfo.zoneID);   //  区服ID
                pinfo.setServerName(""+info.roleInfo.zoneName);  // 区服名称
                pinfo.setRoleID(info.roleInfo.roleID);  // 角色 id
                pinfo.setRoleName(info.roleInfo.roleName); // 角色名称
                pinfo.setRoleLevel(""+info.roleInfo.roleLevel); // 玩家等级
                pinfo.setProductID("" + info.itemInfo.productID);   //  商品ID
                pinfo .setProductName(info.itemInfo.productName);   //  商品名称
                pinfo.setProductDesc(info.itemInfo.description);   // 商品描述
                pinfo.setExchange("10");
                pinfo.setCustom(""+info.itemInfo.notifyParams);   //  自定义信息

                // pay only starts the payment, and the outcome arrives later in PayListener, so
                // the success log means only that no exception was thrown. An exception, including
                // a null itemInfo or roleInfo, is logged and nothing is reported to native code
                // from here.
                PoolSdkHelper.pay(pinfo, PayListener.getInstance());
                LogE("usersystem pay success:" + info.itemInfo.notifyURL + " " + info.itemInfo.productName + " " + info.itemInfo.amount + " " + info.itemInfo.gold + " " + info.roleInfo.roleName + " " + info.roleInfo.zoneID + " " + info.itemInfo.notifyParams);
            }catch (Exception e){
                e.printStackTrace();
                LogE("usersystem pay fail");
            }
        }
    }
    @Override
    public void update(String address) {
        super.update(address);
    }

    @Override
    public void switchAccount() {
        if (!checkInit()) {
            return;
        }

    }
    @Override
    public void changeAccount() {
        if (!checkInit()) {
            return;
        }

    }

    /**
     * Does nothing before initialisation. If the SDK has its own exit dialog, ExitDialogListener
     * handles the choice; otherwise the game's own dialog is shown, and its quit button goes
     * through PoolSdkHelper.exitGame to ExitListener.
     */
    public void exit() {
        if (checkInit()) {
            if (!PoolSdkHelper.hasExitDialog()) {
                showGameExitTips();
            } else {
                try {
                    PoolSdkHelper.showExitDialog(ExitDialogListener.getInstance());
                    LogE("usersystem showExitDialog success");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogE("usersystem showExitDialog fail");
                }
            }
        }
    }

    public void uploadUserData(int eventType, String msg){
        if(!checkInit()) return;
        PoolRoleInfo pinfo = new PoolRoleInfo();
        // Maps the event code to the SDK call type; for example, 100001 becomes call type 2. Any
        // other code returns before anything is parsed or submitted.
        if (eventType == 100002) {
            pinfo.setCallType("1");
        }else if (eventType == 100001){
            pinfo.setCallType("2");
        }else if (eventType == 100003){
            pinfo.setCallType("3");
        }else return;
        try{
            // msg must be role JSON that ProductInfo.RoleInfo.parse accepts; the creation time
            // parsed below is also sent as the change time.
            ProductInfo.RoleInfo rinfo = ProductInfo.RoleInfo.parse(msg);
            pinfo.setRoleID(""+rinfo.roleID);
            pinfo.setRoleLevel("" + rinfo.roleLevel);
            pinfo.setRoleSex(""+rinfo.sex);
            pinfo.setRoleName(""+rinfo.roleName);
            pinfo.setServerID(""+rinfo.zoneID);
            pinfo.setServerName(""+rinfo.zoneName);
            pinfo.setCustom("");
            // createTime must parse as a long. A non-numeric value throws NumberFormatException,
            // caught below like a JSONException, and nothing is submitted.
            pinfo.setRoleCTime(Long.parseLong(rinfo.createTime));
            pinfo.setPartyName(""+rinfo.partyName);
            pinfo.setRoleType("" + rinfo.career); //未区分
            pinfo.setRoleChangeTime(Long.parseLong(rinfo.createTime));
            pinfo.setVipLevel(""+rinfo.vipLevel);
            pinfo.setDiamond(""+rinfo.balance);
            pinfo.setMoneyType("元宝");
            pinfo.setPower(0L);//未区分
            pinfo.setPartyId("0");//未区分
            pinfo.setProfessionId("0");//未区分
            pinfo.setProfessionName("无");//未区分
            pinfo.setReborn("0");//未区分
            pinfo.setCheckPointId("0");//未区分
            pinfo. setCheckPointName("无");//未区分
            PoolSdkHelper.submitRoleData(pinfo, RoleDataListener.getInstance());
            LogE("usersystem submitRoleData success");
        }catch (JSONException | NumberFormatException e){
            e.printStackTrace();
            LogE("usersystem submitRoleData fail");
        }
    }

    public void uploadBuyItemData(String msg){
        if (!checkInit()) return;
    }

    @Override
    public void extraAPI(int eventType, String msg) {
        LogE("usersystem extraAPI: flag=" + eventType + "msg=" + msg);
        // Codes 100009, 100008 and 100007 are handled here. Every other code is passed to
        // uploadUserData, which ignores codes it does not know, and the event is logged first even
        // when it is ignored.
        if (eventType == 100009) {
            exit();
        }else if (eventType == 100008){
            // nothing to report for this event
        }else if (eventType == 100007) {
            uploadBuyItemData(msg);
        }else {
            uploadUserData(eventType, msg);
        }
    }


    private void showGameExitTips() {
        // The continue button only dismisses the dialog; the quit button dismisses it and then
        // asks the SDK to exit, and ExitListener finishes the shutdown.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                try {
                    PoolSdkHelper.exitGame(ExitListener.getInstance());
                    LogE("usersystem showGameExitTips success");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogE("usersystem showGameExitTips fail");
                }
            }
        }).setMessage("确定要退出游戏吗?").create().show();
    }

}
