/*
 * Returns the given URL unchanged, so callers get the same string.
 */
package com.obtetro.coloringbynumber.tools;

public class UrlHelper {
    public static String passThrough(String url) {
        return url;
    }
}
