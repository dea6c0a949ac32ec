/*
 * Keeps a per-thread trace id and call counter in the logging MDC. init starts a trace with the
 * counter at 0, incrementRpcId advances it for each outgoing call, and destory clears both.
 */
package com.star.boss.common.trace;

import java.util.UUID;

import org.slf4j.MDC;

public class TraceInfo {
    
    public static final String TRACE_ID_KEY = "TraceInfo.traceId";
    public static final String RPC_ID_KEY = "TraceInfo.rpcId";
    
    private TraceInfo(){
        
    }
    
    public static void init(){
        MDC.put(TRACE_ID_KEY, UUID.randomUUID().toString());
        MDC.put(RPC_ID_KEY, "0");
    }
    
    public static void init(String traceId) {
        MDC.put(TRACE_ID_KEY, traceId);
        MDC.put(RPC_ID_KEY, "0");
    }
    
    public static void destory(){
        MDC.remove(TRACE_ID_KEY);
        MDC.remove(RPC_ID_KEY);
    }
    
    public static void incrementRpcId(){
        // Needs a prior init on this thread. With no value stored, parseLong receives null and
        // throws NumberFormatException.
        Long rpcId = Long.parseLong(MDC.get(RPC_ID_KEY)) + 1L;
        MDC.put(RPC_ID_KEY, rpcId.toString());
    }
    
    public static String getTraceId(){
        return MDC.get(TRACE_ID_KEY);
    }
    
    public static String getRpcId(){
        return MDC.get(RPC_ID_KEY);
    }
}
