/*
 * Reads and writes purchase records in the GoodsBoughtBean table through Room, which generates the
 * implementation from these annotations. Both insert methods replace a row whose key already
 * exists. Most lookups are scoped to a user id that defaults to "0" when callers omit it. Methods
 * marked suspend must be called from a coroutine, and the others run their SQL synchronously on
 * the calling thread.
 */
package com.obtetro.coloringbynumber.dbroom.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obtetro.coloringbynumber.bean.GoodsBoughtBean

@Dao
interface GoodsBoughtDao {

    /**
     * A row with the same primary key is replaced as a whole, so fields left unset on the bean
     * overwrite the stored values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(goodsBought: GoodsBoughtBean)

    /**
     * Room writes the whole list in one transaction, replacing existing rows key by key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(goodsBoughts: List<GoodsBoughtBean>)

    /**
     * Returns null when nothing matches, and only one row if several match.
     */
    @Query("SELECT * FROM GoodsBoughtBean WHERE userId = :userId AND goodsLinkInfo = :goodsLinkInfo")
    fun queryGoodsBoughtByGoodsLinkInfoId(userId: String = "0", goodsLinkInfo: String = ""): GoodsBoughtBean?

    @Query("SELECT * FROM GoodsBoughtBean WHERE goodsId = :goodsId AND goodsLinkInfo = :goodsLinkInfo AND userId = :userId")
    fun queryGoodsBought(goodsId: String, goodsLinkInfo: String, userId: String = "0"): GoodsBoughtBean?

    @Query("SELECT * FROM GoodsBoughtBean WHERE goodsLinkInfo IN (:goodsLinkInfoIds) AND userId = :userId")
    fun queryGoodsBoughtByGoodsLinkInfoIds(goodsLinkInfoIds: List<String>, userId: String = "0"): List<GoodsBoughtBean>?

    @Query("SELECT COUNT(*) FROM GoodsBoughtBean WHERE userId = :userId AND goodsType = :goodsType")
    suspend fun queryBoughtTemplateNumber(userId: String = "0", goodsType: Int): Int

    /**
     * Not filtered by user, so rows for every userId come back.
     */
    @Query("SELECT * FROM GoodsBoughtBean")
    suspend fun queryAllGoodsBought(): List<GoodsBoughtBean>

    @Delete
    fun deleteAll(goodsBoughts: List<GoodsBoughtBean>)

    @Query("SELECT * FROM GoodsBoughtBean WHERE userId = :userId AND goodsType = :goodsType ORDER BY boughtTime DESC")
    fun queryGoodsBoughtByType(userId: String, goodsType: Int): List<GoodsBoughtBean>?

    /**
     * 查询 goodsId 不等于给定三个 id 的所有已购物品
     */
    @Query("SELECT * FROM GoodsBoughtBean WHERE goodsId != :goodsId AND goodsId != :goodsId2 AND goodsId != :goodsId3")
    fun queryGoodsBoughtExcludingIds(
        goodsId: String,
        goodsId2: String,
        goodsId3: String
    ): List<GoodsBoughtBean>?

    /**
     * 根据物品id和goodsLinkId list 查询用户已购买的物品
     */
    @Query("SELECT * FROM GoodsBoughtBean WHERE userId = :userId AND goodsId = :goodsId AND goodsType = :goodsType AND goodsLinkInfo in (:goodsLinkInfoIds)")
    fun queryGoodsBoughtByGoodsLinkIds(userId: String = "0", goodsId: String, goodsType: Int = 0, goodsLinkInfoIds: List<String>): List<GoodsBoughtBean>?
}
