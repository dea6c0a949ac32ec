/*
 * Unchecked exception that carries a message level string and optional message arguments. The
 * message-only constructors default the level to ERROR, while the constructor taking a cause
 * leaves both fields null.
 */
package com.star.boss.common.exception;

public class BusinessException extends RuntimeException {

    public static final String ERROR = "ERROR";
    public static final String WARNING = "WARNING";
    public static final String INFO = "INFO";
    private static final long serialVersionUID = 2821078694040632955L;
    /**
     * Stored as passed without copying, so it is null when a constructor without arguments is
     * used.
     */
    private final Object[] arguments;
    private final String messageLevel;

    public BusinessException(String message) {
        this(message, null, ERROR);
    }

    public BusinessException(String message, String messageLevel) {
        this(message, null, messageLevel);
    }

    public BusinessException(String message, Object[] arguments) {
        this(message, arguments, ERROR);
    }

    public BusinessException(String message, Object[] arguments, String messageLevel) {
        super(message);
        this.arguments = arguments;
        this.messageLevel = messageLevel;
    }

    /**
     * With a cause, the level is null rather than ERROR, so anyone reading getMessageLevel must
     * handle null.
     */
    public BusinessException(String message, Throwable t) {
        super(message, t);
        this.arguments = null;
        this.messageLevel = null;
    }

    public Object[] getArguments() {
        return this.arguments;
    }

    public String getMessageLevel() {
        return this.messageLevel;
    }
}
