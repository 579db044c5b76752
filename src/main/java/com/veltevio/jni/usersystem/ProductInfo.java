/*
 * Describes a purchase for a user system: the item fields plus the buying role, whose JSON form
 * parse reads.
 */
package com.veltevio.jni.usersystem;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo {
    /**
     * Both parts are created up front, so callers can fill in fields without null checks.
     */
    public ItemInfo itemInfo = new ItemInfo();
    public RoleInfo roleInfo = new RoleInfo();

    public static class ItemInfo {
        /** In whole yuan. */
        public int amount;
        public String productID;
        public String productName;
        public String description;
        public String notifyParams;
        public String notifyURL;
        public int gold;
    }

    public static class RoleInfo {
        public String roleID;
        public String roleName;
        public int roleLevel;
        public String sex;
        public String zoneID;
        public String zoneName;
        public String createTime;
        public String partyName;
        public String career;
        public int vipLevel;
        public int balance;

        public static RoleInfo parse(String json) throws JSONException {
            JSONObject j = new JSONObject(json);
            RoleInfo r = new RoleInfo();
            // These six keys are required: getString and getInt throw JSONException when one is
            // missing, so the whole parse fails.
            r.roleID = j.getString("roleID");
            r.roleName = j.getString("roleName");
            r.roleLevel = j.getInt("roleLevel");
            r.zoneID = j.getString("zoneID");
            r.zoneName = j.getString("zoneName");
            r.createTime = j.getString("createTime");
            // Optional keys default to an empty string or 0 when absent.
            r.sex = j.optString("sex");
            r.partyName = j.optString("partyName");
            r.career = j.optString("career");
            r.vipLevel = j.optInt("vipLevel");
            r.balance = j.optInt("balance");
            return r;
        }
    }
}
