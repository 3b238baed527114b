package com.obtetro.coloringbynumber.constants

/**
 * How a picture of the new catalogue is unlocked: the server's payTypeCode of a resource content.
 */
object PayTypeCode {
    const val FREE = "free"
    const val VIP = "vip"
    const val SINGLE = "single"
}
