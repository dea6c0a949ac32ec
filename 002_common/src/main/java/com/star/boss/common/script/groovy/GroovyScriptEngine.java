/*
 * Runs scripts on one Groovy engine that all instances share and that is looked up once at class
 * load. Helper objects are exposed to every script as variables.
 */
package com.star.boss.common.script.groovy;

import com.star.boss.common.script.AbstractScriptEngine;
import com.star.boss.common.script.groovy.support.GroovyScriptFunction;
import com.star.boss.common.script.groovy.support.MethodHandler;
import com.star.boss.common.script.groovy.support.MethodHandlerFactory;

import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class GroovyScriptEngine extends AbstractScriptEngine {
    private static ScriptEngine scriptEngine;

    static {
        ScriptEngineManager sem = new ScriptEngineManager();
        scriptEngine = sem.getEngineByName("groovy");
    }

    protected ScriptEngine getScriptEngine() {
        return scriptEngine;
    }

    @Override
    protected Bindings getBindings() {
        Bindings bindings = super.getBindings();
        // Scripts see fn plus one variable per factory handler, such as notNull and isNull. Caller
        // parameters are added afterwards and override entries with the same name.
        bindings.put("fn",new GroovyScriptFunction());
        for (MethodHandler mh : MethodHandlerFactory.getInstance().getHandlers()) {
            bindings.put(mh.getMethodName(), mh);
        }
        return bindings;
    }
}
