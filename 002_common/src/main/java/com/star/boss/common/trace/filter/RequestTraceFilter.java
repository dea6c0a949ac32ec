/*
 * Tags each outgoing JAX-RS client request with the current thread's trace, and starts a new trace
 * first if none exists.
 */
package com.star.boss.common.trace.filter;

import com.star.boss.common.holder.HttpRequestHeaderKey;
import com.star.boss.common.trace.TraceInfo;

import java.io.IOException;

import javax.ws.rs.client.ClientRequestContext;
import javax.ws.rs.client.ClientRequestFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestTraceFilter implements ClientRequestFilter {
    private static final Logger LOGGER = LoggerFactory.getLogger(RequestTraceFilter.class);
    @Override
    public void filter(ClientRequestContext requestContext) throws IOException {
        if (null == TraceInfo.getTraceId()) {
            TraceInfo.init();
            LOGGER.info("init trace info");
        }
        // The header value is traceId.rpcId, for example abc.0 and then abc.1 on the next call,
        // because the counter is bumped after tagging.
        requestContext.getHeaders().add(HttpRequestHeaderKey.TRACE_ID, TraceInfo.getTraceId() + "." + TraceInfo.getRpcId());
        TraceInfo.incrementRpcId();
    }

}
