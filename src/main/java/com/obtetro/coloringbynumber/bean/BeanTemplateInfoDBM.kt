/*
 * Holds one user's coloring state for one template as a Room row: progress, painted block
 * positions, custom-color and material lists, and paths to related files, with the blend mode kept
 * as a PorterDuff.Mode ordinal. The default-argument setters and the companion constants share the
 * integer codes that the field comments define.
 */
package com.obtetro.coloringbynumber.bean

import android.graphics.PorterDuff
import androidx.room.Entity
import androidx.room.Ignore

/**
 * The key is the triple of user, resource and package, so one user keeps a separate row for the
 * same resource in each package.
 */
@Entity(primaryKeys = ["userId", "packageResourceId", "packageId"])
data class BeanTemplateInfoDBM(
    var userId: String = "0",
    var packageResourceId: String = "",
    var packageId: String = "",
    var resourceCode: String = "",
    var isPainted: Int = 0,         // 0表示未填色 1表示填色中 2表示填色完成
    var isOffline: Int = 1,         // 0表示线上数据，需要下载 1表示本地自带数据不需要下载
    var isSvgDone: Int = 0,         // 0表示该数据svg尚未处理完成，不可读取 1表示该数据svg已处理完成 可以读取
    var paintProgress: Float = 0F,  // 0~100
    var paintPathJson: String? = null,  //已涂色的Block的位置
    var isRewardStatus: Int = 0,      //0表示未完成广告强制内购 2表示已完成广告强制内购
    var updateTime: Long = 0L,
    var blockAboutCustomColor: String? = null,    //自定义颜色的已涂色Block位置
    var blockAboutCustomOriginalColor: String? = null,  //自定义颜色的已涂色Block原始颜色
    var colorListAboutCustomColor: String? = null,  //自定义的颜色列表
    var colorListAboutOriginalColor: String? = null,    //原始的颜色列表
    var blockAboutMaterialNameList: String? = null, //与色板id连接的blockId列表
    var colorListAboutMaterialNameList: String? = null, //跟色板id连接的颜色列表
    var isApplyToAllMaterial: Boolean = false,
    var applyToAllMaterialName: String? = null,
    var applyToAllMaterialMode: Int = PorterDuff.Mode.OVERLAY.ordinal,
    var blockUndonePainted: String? = null,
    var blockUndonePaint: String? = null,
    var swipePointRecordFilePath: String? = null,   //连接该json的路径
    var finishTimes: Int = 0,   //作品被涂色结束的次数
    var isUsedCustomColor: Boolean = false,
    @Ignore var paintedPathDbIdList: List<Int>? = null,
    var onlineWorksId: String? = null,  //作品在线id
    var coverPath: String? = null,
    var jsonPath: String? = null    //将当前作品所有信息序列化的json文件
) {
    // 带默认值的状态设置方法
    fun setIsOffline(s: Int = 1) {
        // Called with no argument, this marks the row as bundled local data (1), which is also the
        // field default.
        isOffline = s
    }

    // Called with no argument, this resets to 0, not started.
    fun setIsPainted(s: Int = 0) {
        isPainted = s
    }

    // Called with no argument, this resets to 0.
    fun setIsRewardStatus(s: Int = 0) {
        isRewardStatus = s
    }

    // Called with no argument, this sets 0, marking the SVG unprocessed and so not yet readable.
    fun setIsSvgDone(s: Int = 0) {
        isSvgDone = s
    }

    // These are the codes 0, 1 and 2 for isPainted and 2 for isRewardStatus.
    companion object {
        // 枚举值定义
        const val COLORING_NOT_STARTED = 0
        const val COLORING_IN_PROGRESS = 1
        const val COLORING_FINISH = 2

        const val REWARD_STATUS_FINISH = 2
    }
}
