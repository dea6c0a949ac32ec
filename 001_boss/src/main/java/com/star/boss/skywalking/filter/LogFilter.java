/*
 * Tags HTTP requests for request/response logging. When logging is enabled in LogResAndReqConfig
 * and the request URI contains any configured URL fragment, the HTTP method is stored in the
 * SkyWalking correlation context under BossTag.log. The request then continues down the filter
 * chain.
 */
package com.star.boss.skywalking.filter;

import com.star.boss.skywalking.LogResAndReqConfig;
import com.star.boss.skywalking.domain.BossTag;

import java.io.IOException;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.skywalking.apm.toolkit.trace.Trace;
import org.apache.skywalking.apm.toolkit.trace.TraceContext;
import org.springframework.util.CollectionUtils;

public class LogFilter implements Filter {

    @Trace
    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // Non-HTTP requests pass straight through, since the URI and method exist only on
        // HttpServletRequest.
        if (!(request instanceof HttpServletRequest)) {
            chain.doFilter(request, response);
            return;
        }
        HttpServletRequest hRequest = (HttpServletRequest) request;
        if (!LogResAndReqConfig.getInstance().isEnable()) {
            chain.doFilter(request, response);
            return;
        }
        String reqUrl = hRequest.getRequestURI();
        List<String> needLogUrls = LogResAndReqConfig.getInstance().getUrls();
        if (CollectionUtils.isEmpty(needLogUrls)) {
            chain.doFilter(request, response);
            return;
        }
        // Matching is by substring, so a configured "/order" matches "/api/order/list". The tag is
        // set before the chain runs so that downstream spans in this trace carry it.
        if (needLogUrls.stream().anyMatch(reqUrl::contains)) {
            TraceContext.putCorrelation(BossTag.log, hRequest.getMethod());
        }
        chain.doFilter(request, response);
        System.out.println("end");
    }
}
