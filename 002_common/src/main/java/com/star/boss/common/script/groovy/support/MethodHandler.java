/*
 * Helper exposed to Groovy scripts under the name that getMethodName returns.
 */
package com.star.boss.common.script.groovy.support;

public interface MethodHandler {
    public String getMethodName();
}
