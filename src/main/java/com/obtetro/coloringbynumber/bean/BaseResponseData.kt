/*
 * Wraps generic payload data together with an optional timestamp string.
 */
package com.obtetro.coloringbynumber.bean

data class BaseResponseData<E>(
    val data: E,
    val timestamp: String?,
)
