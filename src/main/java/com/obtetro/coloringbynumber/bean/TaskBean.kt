/*
 * Room entity holding one user's progress on one task; picture ids are stored as JSON strings,
 * while the @Ignore HashMap fields stay out of the table.
 */
package com.obtetro.coloringbynumber.bean

import androidx.room.Entity
import androidx.room.Ignore

import java.util.HashMap

/**
 * Composite key: one row per task per user.
 */
@Entity(primaryKeys = ["taskId", "userId"])
data class TaskBean(
    var taskId: String = "",
    var userId: String = "0",
    var finishTimestamp: Long = 0,
    var blockFinishNum: Int = 0,
    var blockGrandFinishNum: Long = 0,
    var alreadyReceivePicIdJson: String? = null,
    var waitReceivePicIdJson: String? = null,
    @Ignore
    var alReadyReceivePicIdMap: HashMap<String, String>? = null,
    @Ignore
    var waitReceivePicIdMap: HashMap<String, String>? = null,
    var continuousFinishNum: Int = 0,
    var totalFinishNum: Int = 0
){
    /**
     * Ids that can be used as taskId; each value equals its constant's name.
     */
    companion object {
        const val TASK_ID_1_EVERY_LAUNCH : String = "TASK_ID_1_EVERY_LAUNCH"
        const val TASK_ID_2_BLOCK_FINISH : String = "TASK_ID_2_BLOCK_FINISH"
        const val TASK_ID_3_PIC_FINISH : String = "TASK_ID_3_PIC_FINISH"
    }
}
