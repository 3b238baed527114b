package com.qq.tools.encrypt;

/**
 * Decodes the text that Util_ImageMasker extracts. Hidden data is not decoded in this build, so
 * this always fails; it is not reached, because Util_ImageMasker.read fails first.
 */
public class Util_StringEncoder {

    public static String decodeString(String content) {
        throw new UnsupportedOperationException("hidden AB config is not decoded");
    }
}
