package com.obtetro.coloringbynumber.bean

/**
 * Holds a device string, an open flag and an integer version. Generated equality compares all
 * three fields.
 */
data class ScoreBean(
    val device: String,
    val isOpen: Boolean,
    val version: Int
)
