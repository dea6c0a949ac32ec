/*
 * RESTEasy exception mapper that unwraps an ApplicationException and answers every case with HTTP
 * 500 and a JSON body. An MsrRuntimeException cause is sent as is. An optimistic-locking failure
 * is replaced by a new MsrRuntimeException with code "version.error". Any other runtime cause is
 * rebuilt as a chain of plain RuntimeExceptions that copy messages and stack traces, and anything
 * else sends the ApplicationException itself.
 */
package com.star.boss.common.exception.mapper;

import com.star.boss.common.exception.MsrRuntimeException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.jboss.resteasy.spi.ApplicationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.orm.ObjectOptimisticLockingFailureException;

public class MsrRunTimeExceptionMapper implements ExceptionMapper<ApplicationException> {

    private static final Logger LOGGER = LoggerFactory.getLogger(MsrRunTimeExceptionMapper.class);

    @Override
    public Response toResponse(ApplicationException exception) {
        // Logged only at debug level, so these failures do not appear at higher log levels.
        LOGGER.debug(exception.getMessage(), exception);
        if(exception.getCause() instanceof MsrRuntimeException){
            MsrRuntimeException msrRuntimeException = (MsrRuntimeException)exception.getCause();
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(msrRuntimeException).type("application/json; charset=UTF-8").build();
        } else if (exception.getCause() instanceof ObjectOptimisticLockingFailureException){
            MsrRuntimeException msrRuntimeException = new MsrRuntimeException("version.error");
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(msrRuntimeException).type("application/json; charset=UTF-8").build();
        } else if(exception.getCause() instanceof RuntimeException){
            RuntimeException runtimeException = new RuntimeException(exception.getCause().getMessage());
            configRuntimeException(runtimeException,exception.getCause());
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(runtimeException).type("application/json; charset=UTF-8").build();
        } else {
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(exception).type("application/json; charset=UTF-8").build();
        }
    }

    /**
     * 复制异常链的消息与堆栈，生成只含 RuntimeException 的副本链。
     */
    private void configRuntimeException(RuntimeException runtimeException, Throwable cause) {
        // Copies each level's stack and links a fresh copy of the next cause. For example, A
        // caused by B yields RuntimeException(A message, A stack) caused by RuntimeException(B
        // message, B stack). initCause succeeds because each copy is created without a cause, and
        // recursion stops when getCause returns null.
        if (null != cause) {
            runtimeException.setStackTrace(cause.getStackTrace());
            if (null != cause.getCause()) {
                RuntimeException r = new RuntimeException(cause.getCause().getMessage());
                runtimeException.initCause(r);
                configRuntimeException(r,cause.getCause());
            }
        }

    }
}
