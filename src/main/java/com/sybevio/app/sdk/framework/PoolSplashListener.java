/*
 * Callback that runs once the splash time has passed.
 */
package com.sybevio.app.sdk.framework;

public interface PoolSplashListener {
    void onFinish();
}
