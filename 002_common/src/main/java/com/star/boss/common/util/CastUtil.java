package com.star.boss.common.util;

public class CastUtil {

    private CastUtil() {
    }

    /**
     * Null stays null.
     */
    public static String castString(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
