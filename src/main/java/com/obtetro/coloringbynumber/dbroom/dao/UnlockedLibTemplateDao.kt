/*
 * Room DAO recording which library templates a user has unlocked, queried by category or by
 * business package id. Results are filtered by userId, which defaults to "0" when omitted.
 */
package com.obtetro.coloringbynumber.dbroom.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obtetro.coloringbynumber.bean.UnlockedLibTemplateBean

@Dao
interface UnlockedLibTemplateDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(unlockedLibTemplate: UnlockedLibTemplateBean)

    /**
     * Unlike the two category queries below, results come back in no defined order.
     */
    @Query("SELECT * FROM UnlockedLibTemplateBean WHERE categoryId = :categoryId and userId = :userId")
    fun queryUnlockedTemplates(categoryId: String, userId: String = "0"): List<UnlockedLibTemplateBean>?

    @Query("SELECT * FROM UnlockedLibTemplateBean WHERE userId = :userId and categoryId = :categoryId ORDER BY unlockTime DESC")
    suspend fun queryUnlockedTemplatesByCategory(userId: String = "0", categoryId: String = ""): List<UnlockedLibTemplateBean>

    /**
     * Same SQL as the suspend variant above, but blocking, for callers outside a coroutine.
     */
    @Query("SELECT * FROM UnlockedLibTemplateBean WHERE userId = :userId and categoryId = :categoryId ORDER BY unlockTime DESC")
    fun synQueryUnlockedTemplatesByCategory(userId: String = "0", categoryId: String = ""): List<UnlockedLibTemplateBean>?

    @Query("SELECT * FROM UnlockedLibTemplateBean WHERE userId = :userId and businessPackageId = :businessPackageId")
    fun queryUnlockedTemplateByBusinessPackageId(userId: String = "0", businessPackageId: String = ""): UnlockedLibTemplateBean?
}
