/*
 * Helper bound as fn: fn.condOut(c, a, b) returns a when c is true, else b.
 */
package com.star.boss.common.script.groovy.support;

public class GroovyScriptFunction {
    public Object condOut(boolean cond,Object ifTrue,Object ifFalse){
        if(cond){
            return ifTrue;
        }else{
            return ifFalse;
        }
    }
}
