/*
 * Room DAO for collection records in HobbyCollectedBean, looked up by category and user and listed
 * by received state. Each query filters on userId, so records of different users stay apart.
 */
package com.obtetro.coloringbynumber.dbroom.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obtetro.coloringbynumber.bean.HobbyCollectedBean

@Dao
interface HobbyCollectedDao {

    /**
     * Replaces any existing row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(hobbyCollected: HobbyCollectedBean)

    /**
     * Returns null when no row matches, and a single row if several do.
     */
    @Query("SELECT * FROM HobbyCollectedBean WHERE categoryId = :categoryId AND userId = :userId")
    fun queryHobbyCollectedByCategoryId(categoryId: String, userId: String): HobbyCollectedBean?

    // 按照分类 ID == 且 分类名字 == 查询
    @Query("SELECT * FROM HobbyCollectedBean WHERE categoryId = :categoryId AND categoryName = :categoryName AND userId = :userId")
    fun queryHobbyCollectedByCategoryAndName(categoryId: String, categoryName: String, userId: String): HobbyCollectedBean?

    // 按照是否已领取 isReceived == 查询所有数据 ，并按领取时间降序排列
    @Query("SELECT * FROM HobbyCollectedBean WHERE isReceived = :isReceived AND userId = :userId ORDER BY receivedTime DESC")
    fun queryReceivedHobbyCollected(isReceived: Boolean = true, userId: String): List<HobbyCollectedBean>?
}
