/*
 * Holds app-wide flags, counters and timestamps as properties delegated through SPFDelegate to the
 * preference file named by preferenceName, with the value passed to each delegate used as its
 * default. UserDeviceInfoViewModel reads userCreativeTime, and reads and sets
 * userRetention1Reported, so that its next-day event is sent once.
 */
package com.obtetro.coloringbynumber.prefs

import com.obtetro.coloringbynumber.logIn.SPFDelegate

object AppInfoPrefs : SPFDelegate() {
    override val preferenceName: String get() {
        return "spf_appInfo"
    }

    // 用户创建时间
    @JvmStatic
    var userCreativeTime: Long by longPref()

    // 任务-获取高亮次数
    @JvmStatic
    var taskGetHintTimes: Int by intPref(0)

    // 任务-获取预览次数
    var taskGetPreviewTimes: Int by intPref(0)

    // 任务-获取去广告次数
    var taskGetRemoveAdvTimes: Int by intPref(0)

    // 任务-获取魔法笔次数
    @JvmStatic
    var taskGetMagicPaintTimes: Int by intPref(0)


    /**
     * Set to true before the next-day event is tracked, so later launches on that day skip it.
     */
    var userRetention1Reported: Boolean by booleanPref(false)

    var userRetention3Reported: Boolean by booleanPref(false)

    var userRetention7Reported: Boolean by booleanPref(false)

    @JvmStatic
    var showTaskCenterPopupWindow: Boolean by booleanPref(false)

    @JvmStatic
    var abTestUserCIntoEditShowInterTimes: Int by intPref(0)

    // 是否弹出过请求读取手机权限的窗口了
    @JvmStatic
    var showReadPhoneStateDialog: Boolean by booleanPref(false)

    // 是否首次进入主界面
    @JvmStatic
    var firstIntoMain: Boolean by booleanPref(true)

    // 是否首次进入编辑界面
    @JvmStatic
    var firstIntoEdit: Boolean by booleanPref(true)


    /**
     * Nullable strings that read as "0" until a value has been stored.
     */
    @JvmStatic
    var dataBusinessPackageTimeStamp: String? by stringPref("0")

    @JvmStatic
    var dataCategoryListTimeStamp: String? by stringPref("0")

    @JvmStatic
    var dataExtensionCategoryTimeStamp: String? by stringPref("0")

    // 是否弹出过请求读取本地文件权限的窗口了
    @JvmStatic
    var showReadFileStateDialog: Boolean by booleanPref(false)

    /**
     * Defaults to true, unlike the other Boolean flags except firstIntoMain and firstIntoEdit.
     */
    @JvmStatic
    var scoreFunction:Boolean by booleanPref(true)
    @JvmStatic
    var showRatingDialog: Boolean by booleanPref(false)

    @JvmStatic
    var showRatingDialogFinish1: Boolean by booleanPref(false)

    @JvmStatic
    var showRatingDialogFinish10 : Boolean by booleanPref(false)

    @JvmStatic
    var userTotalPaintTemplateNumber : Int by intPref(0)
}
