/*
 * Checks that md5Digest returns the lower-case hex MD5 of a string, using two well-known digest
 * test values.
 */
package com.star.boss.common.lang.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MD5UtilsTest {

    @Test
    void digestIsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.md5Digest("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Utils.md5Digest(""));
    }
}
