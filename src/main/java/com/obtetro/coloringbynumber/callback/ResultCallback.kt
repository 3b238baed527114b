/*
 * Single-method callback that reports an integer code and an optional message.
 */
package com.obtetro.coloringbynumber.callback

interface ResultCallback {
    fun onResult(code: Int, msg: String?)
}
