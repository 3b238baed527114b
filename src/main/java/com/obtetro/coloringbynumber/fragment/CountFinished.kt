/*
 * Returns GreenDaoUtils' user-work count for argument 1, as a Long.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.database.GreenDaoUtils

fun UserLibraryFragment.countFinished(): Long {
    return GreenDaoUtils.queryUserWorkCount(1)
}
