/*
 * Stand-in for the SkyWalking agent's side of the toolkit, which no registry serves: marks a
 * method that the agent would trace as a local span. Without the agent it has no effect.
 */
package org.apache.skywalking.apm.toolkit.trace;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Trace {
    String operationName() default "";
}
