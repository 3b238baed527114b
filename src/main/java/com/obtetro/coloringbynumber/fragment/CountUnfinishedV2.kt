/*
 * Returns the DAO's user-work count for arguments 1 and "0", or 0 when the query yields null.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.dbroom.DBUserPaintManager

fun UserLibraryFragment.countUnfinishedV2(): Int {
    return DBUserPaintManager.instance.daoTemplate().queryUserWorkNum(1, "0") ?: 0
}
