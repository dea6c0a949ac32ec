/*
 * Gives Jersey a new BossInvocationHandler for each resource method it asks about, routing those
 * calls through the span tagging.
 */
package com.star.boss.skywalking;

import java.lang.reflect.InvocationHandler;

import org.glassfish.jersey.server.model.Invocable;
import org.glassfish.jersey.server.spi.internal.ResourceMethodInvocationHandlerProvider;

/**
 * 自定义 MethodInvocationHandlerProvider
 */
public class BossMethodInvocationHandlerProvider implements ResourceMethodInvocationHandlerProvider {

    @Override
    public InvocationHandler create(Invocable method) {
        return new BossInvocationHandler();
    }
}
