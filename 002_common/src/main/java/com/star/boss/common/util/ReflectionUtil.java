package com.star.boss.common.util;

import java.lang.reflect.Field;

import org.springframework.util.ReflectionUtils;

public class ReflectionUtil {

    private ReflectionUtil() {
    }

    /**
     * Reads the field even when it is private.
     */
    public static Object getField(Field field, Object target) {
        ReflectionUtils.makeAccessible(field);
        return ReflectionUtils.getField(field, target);
    }
}
