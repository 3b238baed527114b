package com.obtetro.coloringbynumber.bean

import androidx.room.Entity

/**
 * The composite key allows one row per user per timestamp, so a user keeps many snapshots.
 */
@Entity(primaryKeys = ["userId", "timeStamp"])
data class UserPaintInfoBean(
    var userId: String = "0",
    var timeStamp: Long = 0,
    // Number of finished paintings
    var paintFinishNum: Int = 0,
    // Number of finished blocks
    var blockFinishNum: Int = 0,
)
