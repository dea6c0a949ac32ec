/*
 * Computes MD5 digests with java.security.MessageDigest, either as raw bytes or as a hex string
 * built by StringUtils.toHex.
 */
package com.star.boss.common.lang.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    private MD5Utils() {
    }

    /**
     * 对字符串数据计算MD5摘要。
     *
     * @param src 源数据，按平台默认字符集转为字节。
     * @return 返回十六进制形式的摘要字符串。
     */
    public static String md5Digest(String src) {

        try {
            return StringUtils.toHex(md5Digest(src.getBytes()));
        }
        catch (NoSuchAlgorithmException ex) {

            // Wraps the checked exception as unchecked so this overload needs no throws clause.
            throw new RuntimeException(ex);
        }
    }

    /**
     * 对二进制数据计算MD5摘要。
     *
     * @param src 源数据。
     * @return 返回摘要字节。
     * @throws NoSuchAlgorithmException 如果运行环境提供方不支持MD5算法，抛出此异常。
     */
    public static byte[] md5Digest(byte[] src) throws NoSuchAlgorithmException {
        // A new MessageDigest is obtained on each call, so no digest state is shared between calls
        // or threads.
        MessageDigest alg = MessageDigest.getInstance("MD5");
        return alg.digest(src);
    }
}
