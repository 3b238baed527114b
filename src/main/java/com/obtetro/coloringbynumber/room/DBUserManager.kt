/*
 * Room database holding TaskBean rows, opened once through a lazy singleton. At version 2,
 * MIGRATION_1_2 adds two counter columns to a version-1 file in place.
 */
package com.obtetro.coloringbynumber.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.obtetro.coloringbynumber.bean.TaskBean
import com.obtetro.coloringbynumber.room.task.TaskDao
import com.obtetro.coloringbynumber.tools.AppUtils

@Database(entities = [TaskBean::class], version = 2, exportSchema = false)
abstract class DBUserManager : RoomDatabase() {
    abstract fun taskDao(): TaskDao

    companion object {
        /**
         * MIGRATION_1_2 is declared below but is read only when this block first runs, after the
         * companion has been initialized.
         */
        val INSTANCE: DBUserManager by lazy {
            Room.databaseBuilder(AppUtils.getApplication(), DBUserManager::class.java, "paint.ly_cn_room_user_db")
                    .addMigrations(MIGRATION_1_2)
                    .build()
        }

        /**
         * 任务信息 增加列 连续完成次数 和 总共完成次数
         * */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            // Existing rows get 0 in both new columns. The column definitions must match what Room
            // expects for TaskBean, or its schema check fails on open.
            override fun migrate(database: SupportSQLiteDatabase) {
                //任务连续完成次数 列
                database.execSQL("ALTER TABLE TaskBean ADD COLUMN continuousFinishNum INTEGER DEFAULT 0 NOT NULL")
                //任务总共完成的次数
                database.execSQL("ALTER TABLE TaskBean ADD COLUMN totalFinishNum INTEGER DEFAULT 0 NOT NULL")
            }
        }
    }
}
