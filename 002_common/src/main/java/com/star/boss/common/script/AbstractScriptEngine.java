/*
 * Evaluates script text through a JSR-223 engine that a subclass supplies. Each call gets a fresh
 * binding set that subclasses can fill first and that callers then extend with their parameters.
 */
package com.star.boss.common.script;

import com.star.boss.common.exception.MsrRuntimeException;

import java.util.Map;

import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

public abstract class AbstractScriptEngine implements IScriptEngine {

    public <T> T eval(String script) {
        return eval(script, null);
    }

    public <T> T eval(String script, Map<String, Object> parameters) {
        Bindings bindings = getBindings();
        if (parameters != null) {
            bindings.putAll(parameters);
        }
        try {
            // The cast is unchecked, so a wrong result type shows up as a ClassCastException at
            // the caller. A ScriptException is rethrown wrapped in an unchecked
            // MsrRuntimeException.
            return (T) getScriptEngine().eval(script, bindings);
        } catch (ScriptException e) {
            throw new MsrRuntimeException(e);
        }
    }

    protected abstract ScriptEngine getScriptEngine();

    protected Bindings getBindings() {
        return new SimpleBindings(new KeyExistMap());
    }
}
