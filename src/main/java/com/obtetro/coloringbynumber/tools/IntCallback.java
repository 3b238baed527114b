/*
 * Single-method callback through which a caller reports a new int index.
 */
package com.obtetro.coloringbynumber.tools;

public interface IntCallback {
    void onIndexChanged(int index);
}
