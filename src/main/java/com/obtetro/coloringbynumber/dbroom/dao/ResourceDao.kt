/*
 * Saves resource content rows, replacing any row with a clashing primary key, and reads them by
 * id: either a batch through an IN list or a single row through a suspend call.
 */
package com.obtetro.coloringbynumber.dbroom.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.obtetro.coloringbynumber.bean.BeanResourceContentInfo

/**
 * Passing an empty id list to the batch query returns no rows rather than failing.
 */
@Dao
interface ResourceDao {

    // 插入资源
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertResources(resources: List<BeanResourceContentInfo>)

    // 查询资源(多条)
    @Query("SELECT * FROM BeanResourceContentInfo WHERE id in (:list)")
    fun queryResourcesByIds(list: List<String>): List<BeanResourceContentInfo>?

    // 根据ID查询资源
    @Query("SELECT * FROM BeanResourceContentInfo WHERE id = :resourceId")
    suspend fun queryResourceById(resourceId: String): BeanResourceContentInfo?

}
