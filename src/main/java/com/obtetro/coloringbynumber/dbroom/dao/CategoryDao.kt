/*
 * Reads, writes and deletes category rows, and reads only live rows (deleted = 0, status = 1) of
 * one type.
 */
package com.obtetro.coloringbynumber.dbroom.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.obtetro.coloringbynumber.bean.BeanCategoryInfo
import com.obtetro.coloringbynumber.bean.beanrelation.BeanCategoryRelationAll

@Dao
interface CategoryDao {

    // 查询模式
    @Query("SELECT * FROM BeanCategoryInfo WHERE type = :type and deleted = 0 and status = 1 ORDER BY sequence DESC")
    fun queryCategories(type: String): List<BeanCategoryInfo>?

    // 插入分类(多条)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCategories(categories: List<BeanCategoryInfo>)

    // 删除分类(多条)
    @Delete
    fun deleteCategories(categories: List<BeanCategoryInfo>)

    @Transaction
    @Query("SELECT * FROM BeanCategoryInfo WHERE type = :type and deleted = 0 and status = 1 and startDateTimeStamp < :curTime and month != '1970-01-01' ORDER BY startDateTimeStamp DESC")
    fun queryRelatedCategories(type: String, curTime: Long): List<BeanCategoryRelationAll>?

}
