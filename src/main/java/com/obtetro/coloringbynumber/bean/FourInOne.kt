/*
 * Holds four values of independent covariant types as a serializable tuple; toString prints them
 * comma-separated in parentheses.
 */
package com.obtetro.coloringbynumber.bean

import java.io.Serializable

data class FourInOne<out A, out B, out C, out D>(
        val first: A,
        val second: B,
        val third: C,
        val fourth: D
) : Serializable {

    override fun toString(): String = "(" + first + ", " + second + ", " +  third + ", " + fourth + ")"
}
