/*
 * Runs scripts on a single engine registered under the name javascript, shared by all instances.
 * It adds no variables beyond the base map, so scripts see only caller parameters.
 */
package com.star.boss.common.script.javascript;

import com.star.boss.common.script.AbstractScriptEngine;

import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class JavascriptScriptEngine extends AbstractScriptEngine {
    private static ScriptEngine scriptEngine;
    static {
        ScriptEngineManager sem = new ScriptEngineManager();
        scriptEngine = sem.getEngineByName("javascript");
    }
    
    @Override
    protected ScriptEngine getScriptEngine() {
        return scriptEngine;
    }
    
    @Override
    protected Bindings getBindings(){
        return super.getBindings();
    }

}
