/*
 * Returns GreenDaoUtils' user-work count for argument 0, as a Long.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.database.GreenDaoUtils

fun UserLibraryFragment.countUnfinished(): Long {
    return GreenDaoUtils.queryUserWorkCount(0)
}
