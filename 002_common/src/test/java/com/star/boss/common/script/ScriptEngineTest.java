/*
 * Evaluates short scripts through the IScriptEngine interface with the Groovy and JavaScript
 * engines, passing named parameters as script variables. The Groovy tests also cover the
 * fn.condOut, isNull and notNull helpers, and how a script error surfaces.
 */
package com.star.boss.common.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.star.boss.common.exception.MsrRuntimeException;
import com.star.boss.common.script.groovy.GroovyScriptEngine;
import com.star.boss.common.script.javascript.JavascriptScriptEngine;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ScriptEngineTest {

    @Test
    void groovyEvaluatesWithParametersAndHelpers() {
        IScriptEngine engine = new GroovyScriptEngine();
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("a", 2);
        parameters.put("b", 3);
        assertEquals(5, (Integer) engine.eval("a + b", parameters));
        assertEquals("big", engine.eval("fn.condOut(a > 1, 'big', 'small')", parameters));
        // An unbound name is not an error here: isNull sees missing as null.
        assertEquals(true, engine.eval("isNull(missing)", parameters));
        assertEquals("a is 2", engine.eval("notNull(a) { 'a is ' + a }", parameters));
        // When the value is null, notNull skips the closure and yields an empty string, not null.
        assertEquals("", engine.eval("notNull(missing) { 'never' }", parameters));
        // eval without parameters also resolves an unknown name to null.
        assertNull(engine.eval("missing"));
    }

    @Test
    void groovyScriptErrorBecomesMsrRuntimeException() {
        // 1 +* 2 does not compile, and the engine must report that as MsrRuntimeException.
        assertThrows(MsrRuntimeException.class, () -> new GroovyScriptEngine().eval("1 +* 2"));
    }

    @Test
    void javascriptEvaluatesWithParameters() {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("name", "boss");
        assertEquals("hello boss", new JavascriptScriptEngine().eval("'hello ' + name", parameters));
    }
}
