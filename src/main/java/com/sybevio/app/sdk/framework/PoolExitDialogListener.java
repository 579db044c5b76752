package com.sybevio.app.sdk.framework;

/**
 * Callback for a channel exit dialog's outcome, given as a code and message.
 */
public interface PoolExitDialogListener {
    void onDialogResult(int code, String msg);
}
