/*
 * Manages the template rows of the user database: inserts, updates and deletes in both suspend and
 * blocking forms, and lookups scoped to one userId and narrowed by package id, resource id, online
 * works id or paint state. Suspend methods run on Room's executor, and the blocking ones must be
 * called off the main thread. Methods that return LiveData re-run their query whenever the table
 * changes and deliver results on the main thread. Several methods share identical SQL under
 * different names, so a filter change belongs in all of them, and an empty id list makes an IN
 * filter match nothing.
 */
package com.obtetro.coloringbynumber.dbroom.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM

@Dao
interface TemplateDao {

    /**
     * 注意，Room 默认主要支持：挂起函数（suspend）、同步阻塞调用（在非主线程调用），实时数据（返回 Flow 或 LiveData 类型的数据）。
     * 不支持在 UI 线程中执行同步阻塞的数据库操作，因为这可能导致 UI 线程阻塞，进而出现卡顿和应用崩溃的问题。
     */

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTemplateAsync(bean: BeanTemplateInfoDBM)

    /**
     * Blocking twin of insertTemplateAsync: REPLACE deletes any row with the same primary key and
     * writes bean whole, so fields left unset on bean overwrite the stored values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTemplate(bean: BeanTemplateInfoDBM)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateTemplates(list: List<BeanTemplateInfoDBM>)

    /**
     * Runs the same insert-or-replace as insertTemplate and insertTemplateSimple, so any of the
     * three gives the same result.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTemplateRow(bean: BeanTemplateInfoDBM)

    /**
     * Counts one user's rows at a given isPainted value; userId defaults to "0", so a call that
     * passes only isPainted counts the "0" user's rows, and COUNT(*) returns 0 rather than no row
     * when nothing matches.
     */
    @Query("SELECT COUNT(*) FROM BeanTemplateInfoDBM WHERE userId = :userId AND isPainted = :isPainted")
    fun queryUserWorkNum(isPainted: Int, userId: String = "0"): Int?

    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND packageResourceId = :resourceId ORDER BY updateTime DESC")
    fun queryTemplateByResource(resourceId: String, userId: String): BeanTemplateInfoDBM?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTemplateSimple(bean: BeanTemplateInfoDBM)

    /**
     * Blocking form of updateTemplates, with the same match-by-primary-key rule.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateTemplateList(list: List<BeanTemplateInfoDBM>)

    /**
     * Deletes by primary key only, so the other fields of the passed beans are not compared, and
     * rows that are already gone are ignored.
     */
    @Delete
    suspend fun deleteTemplates(list: List<BeanTemplateInfoDBM>)

    /**
     * Inserts the whole list in one Room transaction, so a failure leaves none of its rows
     * written.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTemplates(list: List<BeanTemplateInfoDBM>)

    /**
     * Returns all of one user's rows with no ORDER BY, so their order is whatever SQLite yields.
     */
    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId")
    suspend fun queryTemplatesByUser(userId: String): List<BeanTemplateInfoDBM>?

    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND packageId in (:packageIdList)")
    suspend fun queryTemplatesByPackageIds(userId: String, packageIdList: List<String>): List<BeanTemplateInfoDBM>?

    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND packageId in (:packageIdList)")
    fun queryTemplatesByPackageList(userId: String, packageIdList: List<String>): List<BeanTemplateInfoDBM>?

    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND packageId in (:packageIdList)")
    fun queryTemplatesByPackageSet(userId: String, packageIdList: List<String>): List<BeanTemplateInfoDBM>?

    // 按涂色状态查询指定包内的模板
    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND isPainted = :isPainted AND packageId in (:packageIdList)")
    fun queryPaintedTemplatesByPackageIds(userId: String, packageIdList: List<String>, isPainted: Int): List<BeanTemplateInfoDBM>

    /**
     * deleteTemplateRow and deleteTemplate behave the same: each removes the row whose primary key
     * matches bean and blocks the calling thread.
     */
    @Delete
    fun deleteTemplateRow(bean: BeanTemplateInfoDBM)

    @Delete
    fun deleteTemplate(bean: BeanTemplateInfoDBM)

    /**
     * Suspend form of the single-row delete.
     */
    @Delete
    suspend fun deleteTemplateAsync(bean: BeanTemplateInfoDBM)

    /**
     * IS NULL is needed here because a comparison with = NULL never matches in SQL, so only rows
     * never linked to an online work are returned.
     */
    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId and onlineWorksId IS NULL")
    suspend fun queryLocalTemplates(userId: String): List<BeanTemplateInfoDBM>?

    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND onlineWorksId = :onlineWorksId Limit 1")
    suspend fun queryTemplateByOnlineWorksId(onlineWorksId: String, userId: String): BeanTemplateInfoDBM?

    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND packageResourceId = :resourceId ORDER BY updateTime DESC")
    fun queryTemplateByResourceNow(resourceId: String, userId: String): BeanTemplateInfoDBM?

    // 根据资源id查询模板
    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND packageResourceId in (:idList)")
    suspend fun queryTemplatesByResourceIds(userId: String, idList: List<String>): List<BeanTemplateInfoDBM>?

    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND isPainted = :isPaint ORDER BY updateTime DESC")
    suspend fun queryTemplateInfoAboutPaintFinish(userId: String = "0", isPaint: Int = 2): List<BeanTemplateInfoDBM>?

    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE isPainted = :isPainted AND userId = :userId ORDER BY updateTime DESC")
    fun queryTemplatesByPaintedList(isPainted: Int, userId: String): List<BeanTemplateInfoDBM>?


    // 根据资源id查询模板
    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND packageResourceId = :resourceId ORDER BY updateTime DESC")
    fun observeTemplateByResource(resourceId: String, userId: String): LiveData<BeanTemplateInfoDBM>

    // 根据userId查询模板
    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId")
    fun queryTemplatesByUserSync(userId: String): List<BeanTemplateInfoDBM>


    // 根据userId查询模板
    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId")
    fun observeTemplatesByUser(userId: String): LiveData<List<BeanTemplateInfoDBM>>

    /**
     * LiveData twin of queryTemplatesByPaintedList: once an observer is active, Room re-runs the
     * query on each change to BeanTemplateInfoDBM and posts the new list, newest updateTime first.
     */
    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE isPainted = :isPainted AND userId = :userId ORDER BY updateTime DESC")
    fun observeTemplatesByPainted(isPainted: Int, userId: String): LiveData<List<BeanTemplateInfoDBM>>

    // 根据userId查询模板
    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND packageId in (:packageIdList)")
    fun observeTemplatesByPackages(userId: String, packageIdList: List<String>): LiveData<List<BeanTemplateInfoDBM>>

    /**
     * Uses the same SQL as observeTemplatesByPackages but takes a Set, which Room expands into the
     * IN list the same way; the Set only keeps the ids unique before they are bound.
     */
    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND packageId in (:packageIdList)")
    fun observeTemplatesByPackageSet(userId: String, packageIdList: Set<String>): LiveData<List<BeanTemplateInfoDBM>>

    // 根据模板id查询模板
    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND packageId = :id")
    fun queryTemplateByPackageId(id: String, userId: String): BeanTemplateInfoDBM?


    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND packageId = :packageId ORDER BY updateTime DESC")
    fun observeTemplatesByPackage(packageId: String, userId: String): LiveData<List<BeanTemplateInfoDBM>>

    // 查询模板
    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND packageResourceId = :resId ORDER BY updateTime DESC")
    suspend fun queryTemplateByResId(resId: String, userId: String): BeanTemplateInfoDBM?

}
