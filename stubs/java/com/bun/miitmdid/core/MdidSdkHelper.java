// Stand-in for the device-identifier (MSA OAID) SDK: ids derived from the device's ANDROID_ID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String androidId = id == null ? "" : id;
        listener.OnSupport(true, new IdSupplier() {
            public String getOAID() {
                return md5("oaid:" + androidId);
            }

            public String getVAID() {
                return md5("vaid:" + androidId);
            }

            public String getAAID() {
                return md5("aaid:" + androidId);
            }
        });
        return 0;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
