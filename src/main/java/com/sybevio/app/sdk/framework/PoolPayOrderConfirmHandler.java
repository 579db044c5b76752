/*
 * Lazily created singleton with no state of its own; destrory clears the shared instance, so the
 * next getInstance builds a new one.
 */
package com.sybevio.app.sdk.framework;

public class PoolPayOrderConfirmHandler {
    private static PoolPayOrderConfirmHandler instance;

    private PoolPayOrderConfirmHandler() {
    }

    public static synchronized PoolPayOrderConfirmHandler getInstance() {
        if (instance == null) {
            instance = new PoolPayOrderConfirmHandler();
        }
        return instance;
    }

    public void destrory() {
        instance = null;
    }
}
