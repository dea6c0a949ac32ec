/*
 * Runtime exception that carries an ordered list of message codes, string arguments, a default
 * message, an integer level and flags for stack-trace display and logging. Every constructor
 * funnels into the six-argument one, which inherits codes from a cause implementing Spring's
 * MessageSourceResolvable and puts its own code first. The static factories build info, warning or
 * error instances with both flags off. getCause is marked JsonIgnore, so Jackson leaves the cause
 * out when serializing the exception.
 */
package com.star.boss.common.exception;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.context.MessageSourceResolvable;

public class MsrRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 3978421433929970999L;

    /**
     * ERROR_MESSAGE is the level used by every constructor that takes no level.
     */
    public static final int ERROR_MESSAGE = 0;
    public static final int INFORMATION_MESSAGE = 1;
    public static final int WARNING_MESSAGE = 2;
    private final List<String> codes;
    private final List<String> arguments;
    private final String defaultMessage;
    private final int messageLevel;
    private final boolean showStackTrace;
    private final boolean writeLog;

    public MsrRuntimeException() {
        // The cast selects the String-varargs constructor, giving a null code, no arguments, level
        // ERROR_MESSAGE and both flags true.
        this((String) null);
    }

    public MsrRuntimeException(Throwable ex) {
        this(null, ERROR_MESSAGE, true, true, ex);
    }

    public MsrRuntimeException(String code, String... arguments) {
        this(code, ERROR_MESSAGE, true, true, null, arguments);
    }

    public MsrRuntimeException(String code, int messageLevel, boolean showStackTrace, boolean writeLog) {
        // Passes an empty array rather than null, but either way arguments becomes an empty list.
        this(code, messageLevel, showStackTrace, writeLog, null, new String[]{});
    }

    public MsrRuntimeException(String code, Throwable ex) {
        this(code, ERROR_MESSAGE, true, true, ex);
    }

    public MsrRuntimeException(String code, boolean showStackTrace, boolean writeLog, Throwable ex, String... arguments) {
        this(code, ERROR_MESSAGE, showStackTrace, writeLog, ex, arguments);
    }

    public MsrRuntimeException(String code, int messageLevel, boolean showStackTrace, boolean writeLog, Throwable ex, String... arguments) {
        // The code doubles as the exception message, and both a null code and a null cause are
        // accepted.
        super(code, ex);
        // Example: if ex resolves to codes ["a","b"] and code is "c", codes ends as ["c","a","b"].
        // For a null ex the instanceof test fails and the list starts empty.
        if (ex instanceof MessageSourceResolvable) {
            MessageSourceResolvable re = (MessageSourceResolvable) ex;
            this.codes = new ArrayList<>(Arrays.asList(re.getCodes()));
        } else {
            this.codes = new ArrayList<>();
        }
        // Must run after codes is assigned; a null code adds nothing.
        pushCode(code);
        this.defaultMessage = code;
        this.showStackTrace = showStackTrace;
        this.messageLevel = messageLevel;
        this.writeLog = writeLog;
        // Kept in a mutable ArrayList so setArguments can append to it later.
        this.arguments = arguments == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(arguments));
    }

    /**
     * The factories differ only in level and all turn off stack-trace display and logging, whereas
     * constructors that do not take the flags turn both on.
     */
    public static MsrRuntimeException newInfo(String code, String... arguments) {
        return new MsrRuntimeException(code, INFORMATION_MESSAGE, false, false, null, arguments);
    }

    public static MsrRuntimeException newWarning(String code, String... arguments) {
        return new MsrRuntimeException(code, WARNING_MESSAGE, false, false, null, arguments);
    }

    public static MsrRuntimeException newError(String code, String... arguments) {
        return new MsrRuntimeException(code, ERROR_MESSAGE, false, false, null, arguments);
    }

    private void pushCode(String code) {
        if (code == null) {
            return;
        }

        // Inserting at index 0 puts this exception's code ahead of any codes taken from the cause.
        this.codes.add(0, code);
    }

    /**
     * Returns the live list, so callers' changes affect this exception.
     */
    public List<String> getCodes() {
        return codes;
    }

    public List<String> getArguments() {
        return arguments;
    }

    /**
     * Appends to the existing arguments rather than replacing them. A null array makes
     * Arrays.asList throw NullPointerException.
     */
    public void setArguments(String[] arguments) {
        this.arguments.addAll(Arrays.asList(arguments));
    }

    public String getDefaultMessage() {
        return defaultMessage;
    }

    public int getMessageLevel() {
        return messageLevel;
    }

    public boolean isShowStackTrace() {
        return showStackTrace;
    }

    public boolean isWriteLog() {
        return writeLog;
    }

    @Override
    @JsonIgnore
    public synchronized Throwable getCause() {
        return super.getCause();
    }

    @Override
    public StackTraceElement[] getStackTrace() {
        return super.getStackTrace();
    }
}
