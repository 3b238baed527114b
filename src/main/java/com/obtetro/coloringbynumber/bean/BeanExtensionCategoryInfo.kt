/*
 * Holds one extension-category record as a Room table row keyed by id, with mostly nullable text
 * fields, plus two timestamps and an extraSequence that default to zero.
 */
package com.obtetro.coloringbynumber.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * activeDate alone has no default value, so every constructor call must pass it, possibly as null.
 */
@Entity
data class BeanExtensionCategoryInfo(

    @PrimaryKey
    var id: String = "",
    var creator: String? = null,
    var createTime: String? = null,
    var updater: String? = null,
    var updateTime: String? = null,
    var deleted: Int? = null,
    var projectId: String? = null,
    var location: String? = null,
    var categoryId: String? = null,
    var packageId: String? = null,
    var sequence: Int? = null,
    var onlineStatus: Int? = null,
    var relationType: String? = null,
    var description: String? = null,
    var showVersion: String? = null,
    var bizType: String? = null,
    var isFirst: String? = null,
    var numberOfIssues: String? = null,
    var startDate: String? = null,
    var endDate: String? = null,
    var startDateTimeStamp: Long = 0L,
    var activeDate: String?,
    var activeTimeStamp: Long = 0L,
    var extraSequence: Int = 0
)
