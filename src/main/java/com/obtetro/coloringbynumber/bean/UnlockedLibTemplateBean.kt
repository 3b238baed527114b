/*
 * Room entity that records when a user unlocked a category in a business package, with one row per
 * user, category and package.
 */
package com.obtetro.coloringbynumber.bean

import androidx.room.Entity

@Entity(primaryKeys = ["userId","categoryId","businessPackageId"])
data class UnlockedLibTemplateBean(
    var userId:String = "0",
    var categoryId: String = "",
    var businessPackageId: String = "",
    var unlockTime: Long = 0
)
