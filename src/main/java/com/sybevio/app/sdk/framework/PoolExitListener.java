package com.sybevio.app.sdk.framework;

/**
 * Callback that PoolProxy.exitGame runs when an exit listener is set.
 */
public interface PoolExitListener {
    void onExitGame();
}
