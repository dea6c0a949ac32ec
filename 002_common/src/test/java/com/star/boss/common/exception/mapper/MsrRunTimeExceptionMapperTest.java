/*
 * Runs a small RESTEasy resource in an in-memory dispatcher with MsrRunTimeExceptionMapper
 * registered. It checks the JSON body the mapper writes for three kinds of runtime exception
 * thrown by that resource. Each request builds a new dispatcher, so no state carries between
 * tests. The last test checks, without the dispatcher, the levels, flags and arguments that the
 * MsrRuntimeException and BusinessException constructors and factories set.
 */
package com.star.boss.common.exception.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.star.boss.common.exception.BusinessException;
import com.star.boss.common.exception.MsrRuntimeException;

import java.util.Arrays;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

import org.jboss.resteasy.core.Dispatcher;
import org.jboss.resteasy.mock.MockDispatcherFactory;
import org.jboss.resteasy.mock.MockHttpRequest;
import org.jboss.resteasy.mock.MockHttpResponse;
import org.junit.jupiter.api.Test;
import org.springframework.context.MessageSourceResolvable;
import org.springframework.orm.ObjectOptimisticLockingFailureException;

class MsrRunTimeExceptionMapperTest {

    /**
     * A cause that offers its own message code through Spring's MessageSourceResolvable; the
     * mapper is expected to add cause.code after the exception's own code.
     */
    static class CodedException extends RuntimeException implements MessageSourceResolvable {
        @Override
        public String[] getCodes() {
            return new String[]{"cause.code"};
        }

        @Override
        public Object[] getArguments() {
            return null;
        }

        @Override
        public String getDefaultMessage() {
            return null;
        }
    }

    @Path("/fail")
    public static class FailingResource {
        @GET
        @Path("{kind}")
        public String fail(@PathParam("kind") String kind) {
            // The path segment picks the exception: msr, lock, or anything else for an
            // IllegalStateException with a cause.
            switch (kind) {
                case "msr":
                    // Carries code order.missing, the flags false then true, a coded cause and the
                    // argument 42; the body is expected to report showStackTrace as false for it.
                    throw new MsrRuntimeException("order.missing", false, true, new CodedException(), "42");
                case "lock":
                    // Spring's optimistic locking failure for an Object with id 1, which the
                    // mapper answers with the fixed code version.error.
                    throw new ObjectOptimisticLockingFailureException(Object.class, 1);
                default:
                    throw new IllegalStateException("outer", new IllegalArgumentException("inner"));
            }
        }
    }

    private JsonNode get(String kind) throws Exception {
        Dispatcher dispatcher = MockDispatcherFactory.createDispatcher();
        // As a per-request resource, FailingResource is created anew for each call.
        dispatcher.getRegistry().addPerRequestResource(FailingResource.class);
        dispatcher.getProviderFactory().registerProvider(MsrRunTimeExceptionMapper.class);
        MockHttpResponse response = new MockHttpResponse();
        dispatcher.invoke(MockHttpRequest.get("/fail/" + kind), response);
        // Every kind is expected as status 500 with a JSON content type, the coded ones included.
        assertEquals(500, response.getStatus());
        assertTrue(response.getOutputHeaders().getFirst("Content-Type").toString().startsWith("application/json"));
        // Parses the body into a tree so each test can check single fields.
        return new ObjectMapper().readTree(response.getContentAsString());
    }

    @Test
    void msrRuntimeExceptionIsAnsweredWithItsCodes() throws Exception {
        JsonNode body = get("msr");
        // The exception's own code comes first, then the code of the resolvable cause.
        assertEquals("[\"order.missing\",\"cause.code\"]", body.get("codes").toString());
        assertEquals("[\"42\"]", body.get("arguments").toString());
        assertFalse(body.get("showStackTrace").asBoolean());
        // JsonNode.get returns null for an absent field, so for a MsrRuntimeException the cause is
        // left out of the body altogether.
        assertNull(body.get("cause"));
    }

    @Test
    void optimisticLockFailureIsAnsweredAsVersionError() throws Exception {
        assertEquals("[\"version.error\"]", get("lock").get("codes").toString());
    }

    @Test
    void otherRuntimeExceptionIsAnsweredAsItsMessageChain() throws Exception {
        JsonNode body = get("other");
        assertEquals("outer", body.get("message").asText());
        assertEquals("inner", body.get("cause").get("message").asText());
        // Unlike the msr case, the end of the chain is written as an explicit JSON null.
        assertTrue(body.get("cause").get("cause").isNull());
    }

    @Test
    void exceptionsCarryLevelsAndArguments() {
        MsrRuntimeException info = MsrRuntimeException.newInfo("saved", "1");
        // newInfo sets the information level and turns off both logging and the stack trace.
        assertEquals(MsrRuntimeException.INFORMATION_MESSAGE, info.getMessageLevel());
        assertFalse(info.isWriteLog() || info.isShowStackTrace());
        assertEquals(MsrRuntimeException.WARNING_MESSAGE, MsrRuntimeException.newWarning("w").getMessageLevel());
        MsrRuntimeException error = new MsrRuntimeException("failed", "a");
        // setArguments appends rather than replaces, so the constructor's a stays ahead of the
        // added b.
        error.setArguments(new String[]{"b"});
        assertEquals(Arrays.asList("a", "b"), error.getArguments());
        // The plain constructor keeps both logging and the stack trace on.
        assertTrue(error.isWriteLog() && error.isShowStackTrace());
        // With no code given, the code list is empty rather than null.
        assertTrue(new MsrRuntimeException().getCodes().isEmpty());
        assertEquals(BusinessException.ERROR, new BusinessException("failed").getMessageLevel());
        assertEquals(BusinessException.WARNING, new BusinessException("careful", BusinessException.WARNING).getMessageLevel());
        // The constructor that takes a cause sets no level, unlike the one-argument constructor,
        // which defaults to ERROR.
        assertNull(new BusinessException("failed", new IllegalStateException()).getMessageLevel());
    }
}
