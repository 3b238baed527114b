/*
 * Generic response envelope with a status code, a message and a wrapped payload.
 */
package com.obtetro.coloringbynumber.bean

data class BasePaintResponse<E>(
    val code: Int,
    val msg: String,
    val records: BaseResponseData<E>
)
