/*
 * Room table of each user's collection progress per category: badge URL, whether the badge was
 * received and when, the category's template total, and collected picture ids as a JSON string.
 * The composite key of category id, category name and user id gives one row per combination, and
 * @Ignore keeps the id map out of the table.
 */
package com.obtetro.coloringbynumber.bean

import androidx.room.Entity
import androidx.room.Ignore

/**
 * @desc 收藏夹
 */
@Entity(primaryKeys = ["categoryId", "categoryName", "userId"])
data class HobbyCollectedBean(
    var categoryId: String = "", // 分类id
    var categoryName: String = "", // 分类名称
    var userId: String = "0", // 用户id
    var badgeUrl: String = "", // 勋章图片url
    var isReceived: Boolean = false, // 是否已领取勋章
    var isShowTips: Boolean = false,
    var receivedTime: Long = 0, // 领取时间
    var templateTotalNum: Int = 0, // 此分类下模板总数
    var alreadyCollectionPicIdJson: String? = null, // 已收藏图片的id json
    @Ignore
    var alReadyCollectionPicIdMap: HashMap<String, String>? = null // 已收藏图片的id map
) {

    companion object {
        const val HOBBY_COLLECTION = "HOBBY_COLLECTION" // 爱好收藏夹
    }
}
