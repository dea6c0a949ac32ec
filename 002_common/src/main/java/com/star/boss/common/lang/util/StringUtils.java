package com.star.boss.common.lang.util;

public class StringUtils {

    private StringUtils() {
    }

    /**
     * @return the bytes as lower-case hexadecimal, two digits each.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}
