/*
 * Stand-in for the SkyWalking agent's side of the toolkit, which no registry serves: keeps the
 * trace's correlations for the current thread. The agent's trace ends with its request; here the
 * correlations are attributes of the request that Spring's RequestContextHolder holds for the
 * thread, so they end with it too. Outside a request there is no trace and nothing is kept.
 */
package org.apache.skywalking.apm.toolkit.trace;

import java.util.Optional;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class TraceContext {
    private static final String PREFIX = TraceContext.class.getName() + ".";

    public static Optional<String> getCorrelation(String key) {
        RequestAttributes trace = RequestContextHolder.getRequestAttributes();
        return Optional.ofNullable(trace == null ? null : (String) trace.getAttribute(PREFIX + key, RequestAttributes.SCOPE_REQUEST));
    }

    public static Optional<String> putCorrelation(String key, String value) {
        Optional<String> previous = getCorrelation(key);
        RequestAttributes trace = RequestContextHolder.getRequestAttributes();
        if (trace != null) {
            trace.setAttribute(PREFIX + key, value, RequestAttributes.SCOPE_REQUEST);
        }
        return previous;
    }
}
