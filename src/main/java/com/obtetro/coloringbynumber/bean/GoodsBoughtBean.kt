package com.obtetro.coloringbynumber.bean

import androidx.room.Entity

/**
 * @desc 购买记录
 */
@Entity(primaryKeys = ["userId", "goodsId", "goodsLinkInfo"])
data class GoodsBoughtBean(
    var userId: String = "0", // 用户id
    var goodsId: String = "", // 插画id
    var goodsLinkInfo: String = goodsId, // 外连信息
    var goodsType: Int = 0, // 商品类型 0 模板  1 分类  2 提示道具
    var goodsNum: Int = 1, // 购买商品数量
    var boughtTime: Long = System.currentTimeMillis() // 购买时间
) {

    /**
     * Unlike the primary defaults, this sets goodsLinkInfo to "0", goodsNum to 0 and boughtTime to
     * 0, not goodsId, 1 and the current time.
     */
    constructor() : this("0", "", "0", 0, 0, 0)

    companion object {
        const val GOODS_TYPE_TEMPLATE = 0 // 商品类型-模板
        const val GOODS_TYPE_CATEGORY = 1 // 商品类型-分类
        const val GOODS_TYPE_HINT_PROPS = 2 // 商品类型-提示道具
    }

}
