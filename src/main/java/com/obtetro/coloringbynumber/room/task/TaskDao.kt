/*
 * Reads and writes TaskBean rows through Room. queryTask returns the row that matches both taskId
 * and userId, with userId defaulting to "0", or null if no row matches. insertTask replaces any
 * row it conflicts with.
 */
package com.obtetro.coloringbynumber.room.task

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obtetro.coloringbynumber.bean.TaskBean

@Dao
interface TaskDao {

    @Query("SELECT * FROM TaskBean WHERE taskId = :taskId AND userId = :userId")
    fun queryTask(taskId: String, userId: String = "0"): TaskBean?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTask(task: TaskBean)
}
