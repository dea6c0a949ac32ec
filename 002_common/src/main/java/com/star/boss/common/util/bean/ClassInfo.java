package com.star.boss.common.util.bean;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ClassInfo {
    /**
     * The class's own declared fields by name, inherited ones left out.
     */
    private final Map<String, Field> fieldMap = new HashMap<>();

    public ClassInfo(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            fieldMap.put(field.getName(), field);
        }
    }

    public Map<String, Field> getFieldMap() {
        return fieldMap;
    }
}
