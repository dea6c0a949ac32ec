/*
 * Contract for evaluating a script string, optionally with named variables.
 */
package com.star.boss.common.script;

import java.util.Map;

public interface IScriptEngine {
    public <T> T eval(String script);
    public <T> T eval(String script, Map<String, Object> parameters);
}
