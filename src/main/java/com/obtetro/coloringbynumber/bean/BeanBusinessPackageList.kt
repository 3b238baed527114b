/*
 * Wraps a nullable list of business package info entries.
 */
package com.obtetro.coloringbynumber.bean

data class BeanBusinessPackageList(
        val businessPackage: List<BeanBusinessPackageInfo>?
)
