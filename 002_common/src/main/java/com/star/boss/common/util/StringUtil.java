/*
 * Tells whether a string is null or has length zero; a string of blanks is not empty.
 */
package com.star.boss.common.util;

public class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
