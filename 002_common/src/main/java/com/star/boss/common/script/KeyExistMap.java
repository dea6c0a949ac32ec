/*
 * A HashMap that reports every key as present, even unset ones.
 */
package com.star.boss.common.script;

import java.util.HashMap;

public class KeyExistMap<K, V> extends HashMap<K, V> {
    @Override
    public boolean containsKey(Object key) {
        return true;
    }
}
