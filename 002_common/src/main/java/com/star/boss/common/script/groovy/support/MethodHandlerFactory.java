/*
 * Eagerly built singleton holding the helper list that GroovyScriptEngine binds into each script.
 */
package com.star.boss.common.script.groovy.support;

import java.util.ArrayList;
import java.util.List;

public class MethodHandlerFactory {
    private static MethodHandlerFactory instance = new MethodHandlerFactory();
    private List<MethodHandler> handlers = new ArrayList<MethodHandler>();

    private MethodHandlerFactory() {
        init();
    }

    public static MethodHandlerFactory getInstance() {
        return instance;
    }

    /**
     * New handlers go here. List order sets binding order, so a later handler with a duplicate
     * name replaces an earlier one.
     */
    private void init() {
        //notNull
        handlers.add(new NotNullHandler());
        //isNull
        handlers.add(new IsNullHandler());
    }

    public List<MethodHandler> getHandlers() {
        return handlers;
    }

}
