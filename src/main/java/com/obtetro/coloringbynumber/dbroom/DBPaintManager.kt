/*
 * Declares the Room database for content data: business packages, resource content, categories and
 * extension categories, each with a DAO accessor that Room generates. The companion builds one
 * shared instance, backed by the file db_paint_data.db, the first time INSTANCE is read.
 */
package com.obtetro.coloringbynumber.dbroom

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.obtetro.coloringbynumber.PaintByNumberApplication
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageInfo
import com.obtetro.coloringbynumber.bean.BeanCategoryInfo
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryInfo
import com.obtetro.coloringbynumber.bean.BeanResourceContentInfo
import com.obtetro.coloringbynumber.dbroom.dao.BusinessPackageDao
import com.obtetro.coloringbynumber.dbroom.dao.CategoryDao
import com.obtetro.coloringbynumber.dbroom.dao.ExtensionDao
import com.obtetro.coloringbynumber.dbroom.dao.ResourceDao

import kotlin.LazyThreadSafetyMode

@Database(entities = [BeanBusinessPackageInfo::class, BeanResourceContentInfo::class, BeanCategoryInfo::class, BeanExtensionCategoryInfo::class], version = 1, exportSchema = false)
abstract class DBPaintManager: RoomDatabase() {

    abstract fun daoPackage(): BusinessPackageDao
    abstract fun daoResource(): ResourceDao
    abstract fun daoCategory(): CategoryDao
    abstract fun daoExtension(): ExtensionDao

    companion object {

        /**
         * SYNCHRONIZED makes concurrent first readers wait for a single build, so the process
         * holds one database object; since the builder adds no migrations, raising version above 1
         * makes Room fail when it opens an older file.
         */
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Room
                .databaseBuilder(
                    PaintByNumberApplication.b(),
                    DBPaintManager::class.java,
                    "db_paint_data.db"
                ).build()
        }

    }

}
