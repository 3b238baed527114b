/*
 * Pairs two mutable integer counts in one value object.
 */
package com.obtetro.coloringbynumber.database

/**
 * Equality and hashCode use both var counts, so changing either changes its hash.
 */
data class PicSaveFetchCount(
    var saveCount: Int,
    var totalCount: Int
)
