/*
 * Wraps each Jersey resource method call. When monitoring is enabled and the trace correlation
 * under BossTag.log equals GET, it tags the active SkyWalking span with the call's arguments. It
 * then invokes the method with the original arguments.
 */
package com.star.boss.skywalking;

import com.star.boss.skywalking.domain.BossTag;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Optional;

import org.apache.skywalking.apm.toolkit.trace.ActiveSpan;
import org.apache.skywalking.apm.toolkit.trace.Trace;
import org.apache.skywalking.apm.toolkit.trace.TraceContext;

public class BossInvocationHandler implements InvocationHandler {
    private static final String REQUEST = "request";

    @Override
    @Trace(operationName = "invokeContext")
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // 增加接口方法调用的标签
        if ( LogResAndReqConfig.getInstance().isEnable() ) {
            Optional<String> value = TraceContext.getCorrelation(BossTag.log);
            // A missing correlation becomes "", which never matches. No arguments gives the tag
            // "null"; otherwise Arrays.toString is used, e.g. "[42, abc]".
            if ( "GET".equals(value.orElse("")) ) {
                if ( args == null || args.length == 0 )
                    ActiveSpan.tag(REQUEST,  "null");
                else
                    ActiveSpan.tag(REQUEST,  Arrays.toString(args));
            }
        }

        return method.invoke(proxy, args);
    }

}
