/*
 * Bound as notNull: notNull(x) { ... } runs the closure only when x is non-null, and otherwise
 * yields an empty string.
 */
package com.star.boss.common.script.groovy.support;

import groovy.lang.Closure;

public class NotNullHandler implements MethodHandler {

    public String getMethodName() {
        return "notNull";
    }

    public Object call(Object parameter, Closure closure) {
        if (parameter != null) {
            return closure.call();
        } else {
            return "";
        }
    }

}
