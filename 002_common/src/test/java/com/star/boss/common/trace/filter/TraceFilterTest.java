/*
 * Checks two trace filters. TraceFilter is a servlet filter that sets TraceInfo's trace id for an
 * incoming request, and RequestTraceFilter is a JAX-RS client filter that puts the id on outgoing
 * requests. TraceInfo keeps the ids for the thread, so clear destroys them after each test.
 */
package com.star.boss.common.trace.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.star.boss.common.trace.TraceInfo;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.UUID;

import javax.ws.rs.client.ClientRequestContext;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class TraceFilterTest {

    @AfterEach
    void clear() {
        TraceInfo.destory();
    }

    @Test
    void inboundRequestTakesTraceIdHeaderOrStartsOne() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/orders");
        // An incoming traceId header is kept as given, dot included, and the rpc id starts at 0.
        request.addHeader("traceId", "abc.3");
        new TraceFilter().doFilter(request, new MockHttpServletResponse(), new MockFilterChain());
        assertEquals("abc.3", TraceInfo.getTraceId());
        assertEquals("0", TraceInfo.getRpcId());

        // Without the header a new random UUID becomes the trace id; UUID.fromString throws if the
        // id is not one.
        new TraceFilter().doFilter(new MockHttpServletRequest("GET", "/orders"), new MockHttpServletResponse(), new MockFilterChain());
        assertNotNull(UUID.fromString(TraceInfo.getTraceId()));
    }

    @Test
    void outboundRequestsCarryTraceIdAndCountingRpcId() throws Exception {
        TraceInfo.init("abc");
        MultivaluedMap<String, Object> headers = new MultivaluedHashMap<>();
        // Every method of this proxy returns the same header map, so getHeaders yields it and the
        // filter's additions can be read back.
        ClientRequestContext context = (ClientRequestContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ClientRequestContext.class}, (proxy, method, args) -> headers);
        RequestTraceFilter filter = new RequestTraceFilter();
        filter.filter(context);
        filter.filter(context);
        // Each outgoing call adds the trace id, a dot and an rpc id that counts up from 0, so two
        // calls give abc.0 and abc.1.
        assertEquals(Arrays.asList("abc.0", "abc.1"), headers.get("traceId"));
    }
}
