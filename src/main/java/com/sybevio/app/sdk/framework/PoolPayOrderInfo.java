/*
 * Immutable result of order creation, built by PoolPayCreateOrder from the reply's queryId and
 * other values.
 */
package com.sybevio.app.sdk.framework;

public class PoolPayOrderInfo {
    private final String queryId;
    private final String other;

    public PoolPayOrderInfo(String queryId, String other) {
        this.queryId = queryId;
        this.other = other;
    }

    public String getQueryId() {
        return queryId;
    }

    public String getOther() {
        return other;
    }
}
