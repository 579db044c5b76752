/*
 * Enums whose ordinals UserSystemCallback sends to native code.
 */
package com.veltevio.jni.usersystem;

public interface UserSystemConfig {
    enum USAction { kActionLogin, kActionSwitchAccount, kActionPurchase }

    enum USStatusCode { kStatusSuccess, kStatusFail }

    enum USPayType { }
}
