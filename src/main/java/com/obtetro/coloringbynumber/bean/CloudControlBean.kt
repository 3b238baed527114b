package com.obtetro.coloringbynumber.bean

/**
 * Holds a list of ScoreBean entries. Equality compares that list.
 */
data class CloudControlBean(
    val scores: List<com.obtetro.coloringbynumber.bean.ScoreBean>
)
