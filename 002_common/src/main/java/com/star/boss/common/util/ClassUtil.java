/*
 * Builds a new ClassInfo on every call; nothing is cached between calls.
 */
package com.star.boss.common.util;

import com.star.boss.common.util.bean.ClassInfo;

public class ClassUtil {

    private ClassUtil() {
    }

    public static ClassInfo getClassInfo(Class<?> clazz) {
        return new ClassInfo(clazz);
    }
}
