/*
 * Bound as isNull, so a script's isNull(x) resolves to call and tests x for null.
 */
package com.star.boss.common.script.groovy.support;

public class IsNullHandler implements MethodHandler {
    
    public String getMethodName() {
        return "isNull";
    }

    public boolean call(Object parameter) {
        return parameter == null;
    }
}
