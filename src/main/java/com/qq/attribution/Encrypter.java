/*
 * Hashes a string's UTF-8 bytes with MD5 or SHA-1 and returns lowercase hex; any exception inside,
 * such as an unknown algorithm, also yields "" rather than throwing.
 */
package com.qq.attribution;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 摘要：MD5和SHA-1，小写十六进制；空输入得到""
 */
public class Encrypter {

    public static String md5(String text) {
        return digest("MD5", text);
    }

    public static String encodeSha1(String text) {
        return digest("SHA-1", text);
    }

    private static String digest(String algorithm, String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02x pads to two digits and prints negative bytes unsigned, so -1 gives "ff" and
                // 10 gives "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
