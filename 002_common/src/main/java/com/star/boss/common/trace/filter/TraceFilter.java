/*
 * Servlet filter that starts the trace for each HTTP request, logs its URI and times the rest of
 * the chain in milliseconds.
 */
package com.star.boss.common.trace.filter;

import com.star.boss.common.holder.HttpRequestHeaderKey;
import com.star.boss.common.trace.TraceInfo;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TraceFilter implements Filter {

    private static final Logger LOGGER = LoggerFactory.getLogger(TraceFilter.class);

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {}

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {

        String url = null;

        if (request instanceof HttpServletRequest) {
            HttpServletRequest httpServletRequest = (HttpServletRequest) request;
            String traceId = httpServletRequest.getHeader(HttpRequestHeaderKey.TRACE_ID);
            // An incoming header is taken whole as the trace id. So abc.0 from a caller makes this
            // thread's outgoing calls carry abc.0.0, abc.0.1, and so on.
            if (null != traceId) {
                TraceInfo.init(traceId);
            } else {
                TraceInfo.init();
            }
            url = httpServletRequest.getRequestURI();
        }

        // For non-HTTP requests no trace is set up, and the URL logs as null.
        LOGGER.info("invoke begin, URL:" + url);

        Long begin = System.currentTimeMillis();
        chain.doFilter(request, response);
        // Skipped if the chain throws, so a failed request logs no end line.
        LOGGER.info("invoke end, cost: " + (System.currentTimeMillis() - begin) + " ms");
    }

    @Override
    public void destroy() {}

}
