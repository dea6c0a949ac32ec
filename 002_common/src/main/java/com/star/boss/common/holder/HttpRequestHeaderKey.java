/*
 * Names of HTTP request header fields for the transaction id, user info and trace id.
 */
package com.star.boss.common.holder;

/**
 * @desc  http请求 header 字段
 */
public interface HttpRequestHeaderKey {
    public static final String TRANSACTION_ID = "transactionId";
    public static final String USER_INFO = "userInfo";
    public static final String TRACE_ID = "traceId";
}
