package com.obtetro.coloringbynumber.prefs

import com.obtetro.coloringbynumber.logIn.SPFDelegate

/**
 * Each property is read and written through the store named by getSpfName. The value given to each
 * delegate applies until the property is first set.
 */
object AppInfoPrefs : SPFDelegate() {
    override fun getSpfName(): String {
        return "spf_appInfo"
    }

    // 用户创建时间
    @JvmStatic
    var userCreativeTime: Long by longSpf()

    // 任务-获取高亮次数
    @JvmStatic
    var taskGetHintTimes: Int by intSpf(0)

    // 任务-获取预览次数
    var taskGetPreviewTimes: Int by intSpf(0)

    // 任务-获取去广告次数
    var taskGetRemoveAdvTimes: Int by intSpf(0)

    // 任务-获取魔法笔次数
    @JvmStatic
    var taskGetMagicPaintTimes: Int by intSpf(0)


    /**
     * requestCalUserRetention sets this to true before it tracks next_day_launch, so the event is
     * tracked at most once.
     */
    var userRetention1Reported: Boolean by booleanSpf(false)

    var userRetention3Reported: Boolean by booleanSpf(false)

    var userRetention7Reported: Boolean by booleanSpf(false)

    @JvmStatic
    var showTaskCenterPopupWindow: Boolean by booleanSpf(false)

    @JvmStatic
    var abTestUserCIntoEditShowInterTimes: Int by intSpf(0)

    // 是否弹出过请求读取手机权限的窗口了
    @JvmStatic
    var showReadPhoneStateDialog: Boolean by booleanSpf(false)

    // 是否首次进入主界面
    @JvmStatic
    var firstIntoMain: Boolean by booleanSpf(true)

    // 是否首次进入编辑界面
    @JvmStatic
    var firstIntoEdit: Boolean by booleanSpf(true)


    /**
     * The default is the string "0", not null. This applies to all three data timestamps.
     */
    @JvmStatic
    var dataBusinessPackageTimeStamp: String? by stringSpf("0")

    @JvmStatic
    var dataCategoryListTimeStamp: String? by stringSpf("0")

    @JvmStatic
    var dataExtensionCategoryTimeStamp: String? by stringSpf("0")

    // 是否弹出过请求读取本地文件权限的窗口了
    @JvmStatic
    var showReadFileStateDialog: Boolean by booleanSpf(false)

    @JvmStatic
    var scoreFunction:Boolean by booleanSpf(true)
    @JvmStatic
    var showRatingDialog: Boolean by booleanSpf(false)

    @JvmStatic
    var showRatingDialogFinish1: Boolean by booleanSpf(false)

    @JvmStatic
    var showRatingDialogFinish10 : Boolean by booleanSpf(false)

    @JvmStatic
    var userTotalPaintTemplateNumber : Int by intSpf(0)
}
