/*
 * Application subclass that, at process start, sets two PoolProxy flags on the channel singleton
 * and starts the MdidSdkHelper identifier SDK. Its callback copies the OAID, VAID and AAID into
 * PoolReport statics, which the login check later sends. Any exception during setup is only
 * logged, so the app still starts.
 */
package com.sybevio.app.sdk.application;

import android.app.Application;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.sybevio.app.sdk.PoolProxyChannel;
import com.sybevio.app.sdk.framework.PoolReport;
import com.sybevio.app.sdk.framework.PoolSdkLog;

public class PoolBaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            PoolProxyChannel.getInstance().isUseOaid = true;
            PoolProxyChannel.getInstance().isUseLastChannel = false;
            // 通过移动安全联盟SDK获取OAID、VAID、AAID
            MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    // A null supplier leaves the PoolReport ids as they were.
                    if (idSupplier != null) {
                        PoolReport.oaid = idSupplier.getOAID();
                        PoolReport.vaid = idSupplier.getVAID();
                        PoolReport.aaid = idSupplier.getAAID();
                    }
                }

            });
        } catch (Exception e) {
            PoolSdkLog.logError("MdidSdkHelper InitSdk Exception:" + e.toString());
        }
    }
}
