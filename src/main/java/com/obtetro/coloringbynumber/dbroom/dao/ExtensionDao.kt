/*
 * Stores and deletes extension-category rows, and reads back the live ones of one category id
 * together with their related rows.
 */
package com.obtetro.coloringbynumber.dbroom.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryInfo
import com.obtetro.coloringbynumber.bean.beanrelation.BeanExtensionRelationBusiness

@Dao
interface ExtensionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertExtensions(extensionList: List<BeanExtensionCategoryInfo>)

    @Delete
    fun deleteExtensions(extensionList: List<BeanExtensionCategoryInfo>)

    @Transaction
    @Query("SELECT * FROM BeanExtensionCategoryInfo WHERE categoryId = :typeId and deleted = 0 and onlineStatus = 1 order by sequence DESC")
    suspend fun queryExtensionRelations(typeId:String): List<BeanExtensionRelationBusiness>?

}
