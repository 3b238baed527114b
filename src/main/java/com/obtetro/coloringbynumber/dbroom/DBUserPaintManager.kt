/*
 * Declares a second Room database, separate from the content one, for user-side data: templates,
 * collected items, unlocked library templates, bought goods and user paint info. The companion
 * builds one shared instance into the file named by USER_DB_NAME the first time instance is read,
 * and every DAO is taken from that instance.
 */
package com.obtetro.coloringbynumber.dbroom

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.obtetro.coloringbynumber.PaintByNumberApplication
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.bean.GoodsBoughtBean
import com.obtetro.coloringbynumber.bean.HobbyCollectedBean
import com.obtetro.coloringbynumber.bean.UnlockedLibTemplateBean
import com.obtetro.coloringbynumber.bean.UserPaintInfoBean
import com.obtetro.coloringbynumber.dbroom.dao.GoodsBoughtDao
import com.obtetro.coloringbynumber.dbroom.dao.HobbyCollectedDao
import com.obtetro.coloringbynumber.dbroom.dao.TemplateDao
import com.obtetro.coloringbynumber.dbroom.dao.UnlockedLibTemplateDao
import com.obtetro.coloringbynumber.dbroom.dao.UserPaintInfoDao

import kotlin.LazyThreadSafetyMode

@Database(entities = [BeanTemplateInfoDBM::class, HobbyCollectedBean::class, UnlockedLibTemplateBean::class, GoodsBoughtBean::class, UserPaintInfoBean::class], version = 1, exportSchema = false)
abstract class DBUserPaintManager: RoomDatabase() {

    abstract fun daoTemplate(): TemplateDao
    abstract fun hobbyCollectedDao(): HobbyCollectedDao
    abstract fun unlockedLibTemplateDao(): UnlockedLibTemplateDao
    abstract fun goodsBoughtDao(): GoodsBoughtDao
    abstract fun userPaintInfoDao(): UserPaintInfoDao

    companion object {

        /**
         * Room resolves this name inside the app's database directory, so renaming it opens a
         * fresh empty database instead of the existing file.
         */
        private const val USER_DB_NAME = "db_paint_user.db"

        /**
         * Synchronized lazy init builds at most one instance, even when several threads read it at
         * the same time.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Room
                .databaseBuilder(
                    PaintByNumberApplication.b(),
                    DBUserPaintManager::class.java,
                    USER_DB_NAME
                ).build()
        }

    }

}
