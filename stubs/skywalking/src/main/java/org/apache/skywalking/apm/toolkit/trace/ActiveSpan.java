/*
 * Stand-in for the SkyWalking agent's side of the toolkit, which no registry serves: the agent
 * puts the tag on the active span; here it is printed.
 */
package org.apache.skywalking.apm.toolkit.trace;

public class ActiveSpan {

    public static void tag(String key, String value) {
        System.out.println("span tag " + key + " = " + value);
    }
}
