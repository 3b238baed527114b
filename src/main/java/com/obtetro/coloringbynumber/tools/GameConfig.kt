/*
 * Declares app-wide settings as delegated properties under the preference name game_config_spf,
 * each taking the default passed to its booleanPref, intPref, longPref or stringPref helper.
 * Besides plain flags, counters and URLs, it maps a stored block background name to a drawable id
 * and picks a random tip from the stored tips string. applyPromotionConfig writes the
 * story-promotion fields, and isThemeInPromotion reads two of them, the enabled flag and the
 * location list. A theme therefore only counts as promoted once a config has been applied or those
 * fields have been set directly.
 */
package com.obtetro.coloringbynumber.tools

import com.obtetro.coloringbynumber.database.StoryPromotionConfig
import com.obtetro.coloringbynumber.logIn.SPFDelegate
import com.paint.number.color.draw.R
import java.util.Random

object GameConfig:SPFDelegate() {
    override val preferenceName get()="game_config_spf"
    @JvmStatic
    var hideFinishPic by booleanPref(false)
    @Deprecated("更新版本后,id值会变", ReplaceWith("blockResName"))
    var blockBgRes by intPref(R.drawable.grayblock)
    @JvmStatic
    var blockResName by stringPref("grayblock")
    @JvmStatic
    var firstInitBlocBgkRes by booleanPref(true)
    @JvmStatic
    var longPressColorChange by booleanPref(true)
    @JvmStatic
    var ageIndex by intPref(-1)
    @JvmStatic
    var longPressSelColorIndex by intPref()
    @JvmStatic
    var showLongPressToastColorNum by intPref(5)
    @JvmStatic
    var downLoadDYOmTime by intPref(480)
    @JvmStatic
    var installMillis by longPref()
    @JvmStatic
    var hasShowJoinUsWindow by booleanPref()
    //显示显示加入官方的礼物
    @JvmStatic
    var joinUsGiftOwned by intPref()
    @JvmStatic
    var showBonusFragment by booleanPref()
    @JvmStatic
    var tips by stringPref()
    // 剧情编辑器推广相关配置
    @JvmStatic
    var storyEditFloatIconEnabled by booleanPref()
    @JvmStatic
    var storyEditFloatIconDownLoadUrl by stringPref()
    @JvmStatic
    var storyEditFloatIconLocation by stringPref()
    @JvmStatic
    var storyEditFloatIconUrl by stringPref()
    @JvmStatic
    var storyHomePopImg by stringPref()
    @JvmStatic
    var storyHomePopEnabled by booleanPref()
    @JvmStatic
    var storyHomePopDownLoadUrl by stringPref()
    @JvmStatic
    var storyHomeStoryUrl by stringPref()
    @JvmStatic
    var showStoryPaintToast by booleanPref(true)

    @JvmStatic
    var latestTimestamp by longPref()

    //是否第一次初始化服务器动态资源
    @JvmStatic
    var isFirstInitServerRes by booleanPref(true)

    //是否初始化了本地数据
    @JvmStatic
    var isInitLocalData by booleanPref()

    //是否初始化了新手图片
    @JvmStatic
    var isInitNewBiePic by booleanPref()

    //是否为新图片接口的新用户
    @JvmStatic
    var isNewUserForNewPicInterface by booleanPref(false)

    /**
     * Any unknown name, including null, falls back to grayblock, which is also blockResName's
     * default. A stored name that no longer matches a case here still yields a drawable.
     */
    @JvmStatic
    fun getBlockResIdByName(str: String?): Int =
        when (str) {
            "purple" -> R.drawable.purple
            "grayblock" -> R.drawable.grayblock
            "blue" -> R.drawable.blue
            "gray" -> R.drawable.gray
            "pink" -> R.drawable.pink
            "green" -> R.drawable.green
            else ->  R.drawable.grayblock
        }

    /**
     * 如果没取到返回“默认”文本
     */
    @JvmStatic
    @JvmOverloads
    fun pickRandomTip(default: String = "一时涂色一时爽，一直涂色一直爽"): String {

        val tips = tips
        return if (!tips.isNullOrEmpty()) {
            // Tips are stored as one string with ^ between entries; for example, "a^b^c" splits
            // into three pieces and one index from 0 to 2 is drawn at random. A string with no ^
            // is returned whole.
            if (tips.contains("^")) {
                val tipArr = tips.split("^")
                val index = Random().nextInt(tipArr.size)
                tipArr[index]
            } else {
                tips
            }
        } else {
            default
        }
    }

    /**
     * 将 StoryPromotionConfig 保存到对应字段。
     */
    @JvmStatic
    fun applyPromotionConfig(config: StoryPromotionConfig?) {
        // A null config leaves every stored field unchanged; otherwise all eight promotion fields
        // are overwritten from it in one pass.
        if (config != null) {
            storyEditFloatIconDownLoadUrl = config.download_url
            storyEditFloatIconEnabled = config.float_icon_enabled
            storyEditFloatIconLocation = config.float_icon_location
            storyEditFloatIconUrl = config.float_icon_img
            storyHomePopImg = config.home_popup_img
            storyHomePopEnabled = config.home_popup_enabled
            storyHomePopDownLoadUrl = config.home_popup_download_url
            storyHomeStoryUrl = config.story_url
        }
    }

    /**
     * 判断主题是否在剧情编辑器悬浮图标配置的位置中。
     *
     * @param themeId 主题ID
     */
    @JvmStatic
    fun isThemeInPromotion(themeId: String): Boolean {
        // 总开关未开启直接返回
        if (!storyEditFloatIconEnabled) return false
        val location = storyEditFloatIconLocation
        if (location.isNullOrEmpty()) return false
        // 单个主题或带逗号分隔的主题列表都支持
        val match = themeId.equals(location, true)
        if (match) return true
        if (location.contains(",")) {
            // Both checks ignore case. For example, with location "A12,b7" and themeId "B7", the
            // whole-string check fails, the split gives "A12" and "b7", and the second piece
            // matches. Spaces are not trimmed, so "A12, b7" would not match "b7".
            val arr = location.split(",")
            return arr.any { themeId.equals(it, true) }
        }
        return false
    }
}
