/*
 * Writes business package rows in bulk; REPLACE swaps in the incoming row wherever its primary key
 * already exists.
 */
package com.obtetro.coloringbynumber.dbroom.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

import com.obtetro.coloringbynumber.bean.BeanBusinessPackageInfo

@Dao
interface BusinessPackageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPackages(packageList: List<BeanBusinessPackageInfo>)

}
