/*
 * Room DAO storing paint records in UserPaintInfoBean, fetched back by user id and timestamp.
 */
package com.obtetro.coloringbynumber.dbroom.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obtetro.coloringbynumber.bean.UserPaintInfoBean

@Dao
interface UserPaintInfoDao {

    /**
     * An existing row with the same primary key is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(userPaintInfo: UserPaintInfoBean)

    @Query("SELECT * FROM UserPaintInfoBean WHERE userId = :userId and timeStamp = :timeStamp")
    fun queryUserPaintInfo(userId: String = "0", timeStamp: Long = 0L): UserPaintInfoBean?
}
