/*
 * Room keeps one row per content item keyed by id, flattening the snapshot's fields into columns
 * prefixed "contentSnapshot_". Fields marked @Ignore are not stored, so Room does not write or
 * read them and they keep their defaults (false, null, or 0 for activeTimeStamp) until other code
 * sets them. isTexture checks the snapshot code and returns false when the snapshot or its code is
 * null. isGuess is an ordinary stored column.
 */
package com.obtetro.coloringbynumber.bean

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * 图片内容对象
 */
@Entity
data class BeanResourceContentInfo(
    @PrimaryKey
    var id: String = "",//内容明细表ID
    var creator: String? = null,//创建人
    var createTime: String? = null,//创建时间
    var updater: String? = null,//更新人
    var updateTime: String? = null,//更新时间
    var deleted: Int? = null, //删除标记
    var businessPackageId: String? = null,//资源id
    var packageId: String? = null,//引用的业务包id
    var contentId: String? = null,//图片的id
    var sequence: Int? = null,//顺序

    @Embedded(prefix = "contentSnapshot_")
    var contentSnapshot: BeanContentSnapshotInfo? = null,//内容快照内容
    var payTypeCode: String? = null,//收费模式编码
    var payType: String? = null,//收费模式代码
    var defaultText: String? = null, //多语言编码
    var extInfo: String? = null,//备注信息
    var bizType: String? = null,//业务类型
    var projectId: String? = null,//引用的项目id
    var code: String? = null,//业务包编号
    var resource: String? = null,//资源名称
    var thumbnail: String? = null,//缩略图
    var otherResource: String? = null,//其他源文件
    var deleteFlag: String? = null,//删除标志
    var caiZhiMoShi: String? = null,//材质模式
    var caiZhiMoShiDesc: String? = null,//材质模式描述
    var status: String? = null, //发布状态

    //激活时间
    @Ignore
    var activeDate: Long? = null,
    //是否是新解锁的图片
    @Ignore
    var isNew: Boolean = false,
    @Ignore
    //合集内容为纹理时的星级（difficultStarLevel）
    var difficultyStarLevel: String? = null,
    //用来标记合集里面的纹理是否需要购买才能使用
    @Ignore
    var isCollectionPackageNeedBuy: Boolean = false,
    //用来标记购买成功的图片或者纹理
    @Ignore
    var isBought: Boolean = false,
    @Ignore
    var activeTimeStamp: Long? = 0,

    var isGuess: Int = 0

) {

    //内容快照编码以t开头的，是纹理
    fun isTexture() = contentSnapshot?.code?.startsWith("t") ?: false

    /**
     * Called with no argument, this resets isGuess to 0. It only assigns the field in memory, so
     * the stored row changes only when the object is written back.
     */
    fun setIsGuess(guess: Int = 0) {
        isGuess = guess
    }

}
