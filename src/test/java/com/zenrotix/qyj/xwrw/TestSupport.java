package com.zenrotix.qyj.xwrw;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.server.PoolServerStub;

/** Shared by the tests: the server stand-in, waiting on background work, and what was logged. */
public final class TestSupport {

    /** Starts the server stand-in once per JVM; a later call finds the port taken and keeps that one. */
    public static void startServer() {
        try {
            PoolServerStub.start(18321);
        } catch (IOException running) {
        }
    }

    /** Runs the main looper, giving background threads time, until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Every message logged under the tag, one per line. */
    public static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }
}
