/*
 * Shares and manages one coloring template stored in the GreenDao database, on top of
 * ShareFragment. newInstance packs the template fields into arguments, initIntentData reads them
 * back into inherited fields, and initResourceData uses templateId and templateName to load the
 * shared mImgInfo record. The other overrides answer questions about that record (wallpaper,
 * audio, analytics) and treat a null record as having no data. deletePaint and restartPaint remove
 * the saved user work and its paint file, reset the template row and post EventBus refresh events.
 */
package com.obtetro.coloringbynumber.fragment

import android.os.Bundle
import android.text.TextUtils
import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.database.ImgInfo
import com.obtetro.coloringbynumber.database.MessageCode
import com.obtetro.coloringbynumber.database.MessageEvent
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.LogUtil
import com.obtetro.coloringbynumber.tools.PaintPrefs
import org.greenrobot.eventbus.EventBus
import java.io.File

class ShareV1Fragment : ShareFragment() {

    /**
     * Stays null until initResourceData finds a record, and stays null if both the id and name
     * lookups fail.
     */
    private var mImgInfo: ImgInfo? = null

    companion object {
        /**
         * The keys written here must match the keys read in initIntentData.
         */
        fun newInstance(templateId: Long, templateName: String?, svgWidth: Int, svgHeight: Int, isTheme: Boolean,
                        isStory: Boolean, fromUserWork: Boolean): ShareV1Fragment {
            val shareFragment = ShareV1Fragment()
            val args = Bundle()
            args.putLong("templateId", templateId)
            args.putString("templateName", templateName)
            args.putInt("svgWidth", svgWidth)
            args.putInt("svgHeight", svgHeight)
            args.putBoolean("isTheme", isTheme)
            args.putBoolean("isStory", isStory)
            args.putBoolean("fromUserWork", fromUserWork)
            shareFragment.arguments = args
            return shareFragment
        }
    }

    /**
     * Missing keys fall back to defaults: templateId -1, the booleans false, and 0 for both SVG
     * sizes.
     */
    override fun initIntentData() {
        arguments?.let {
            isStory = it.getBoolean("isStory", false)
            isTheme = it.getBoolean("isTheme", false)
            templateId = it.getLong("templateId", -1)
            templateName = it.getString("templateName")
            svgWidth = it.getInt("svgWidth")
            svgHeight = it.getInt("svgHeight")
        }
    }

    override fun initResourceData() {
        mImgInfo = GreenDaoUtils.queryTemplateById(templateId)
        LogUtil.logWithTag("CalendarFragment", "mImgInfo hashCode = ${if (mImgInfo == null) 0 else mImgInfo.hashCode()}")
        // The name lookup is only a fallback, used when the id lookup found nothing and a
        // non-empty name was passed in.
        if (mImgInfo == null && !TextUtils.isEmpty(templateName)) {
            mImgInfo = GreenDaoUtils.queryTemplate(templateName)
        }
        if (mImgInfo != null) {
            // Depending on PaintPrefs.isNewUser220, templateName is replaced by the id as text or
            // by the record's own name.
            templateName = if (PaintPrefs.isNewUser220()) templateId.toString() else mImgInfo!!.name
            // A record whose name starts with "t" is flagged as abnormal, and that flag goes to
            // initSharePathView with the record's contentUrl.
            val isAbnormalPic = mImgInfo!!.name.startsWith("t")
            val domain = mImgInfo!!.contentUrl
            initSharePathView(isAbnormalPic, domain)
        }
    }

    override fun imgInfoName(): String? {
        return if (mImgInfo == null) null else mImgInfo!!.name
    }

    /**
     * Most branches skip tracking when mImgInfo is null, but "tap_social" passes the record to
     * assemblePicProperties either way.
     */
    override fun trackEvent(event: String, index: Int) {
        when (event) {
            "tap_share" -> {
                if (mImgInfo != null) {
                    val pic_properties = EventUtils.assemblePicProperties(mImgInfo)
                    EventUtils.track(mContext, "tap_share", *pic_properties)
                }
            }

            "tap_social" -> {
                val picProperties = EventUtils.assemblePicProperties(mImgInfo)
                EventUtils.track(mContext, "tap_social", *picProperties)
            }

            "SetWallpaper" -> {
                if (mImgInfo != null) {
                    val pic_properties = EventUtils.assemblePicProperties(mImgInfo)
                    EventUtils.track(mContext, "SetWallpaper", *pic_properties)
                }
            }

            "tap_watermark" -> {
                if (mImgInfo != null) {
                    val picProperties = EventUtils.assemblePicProperties(mImgInfo)
                    EventUtils.track(mContext, "tap_watermark", *picProperties)
                }
            }

            "finish" -> EventUtils.trackVoiceButtonClick(mContext, mImgInfo, index, "finish")

            "tap_social_discuss" -> EventUtils.track(mContext, "tap_social_discuss", "pic_id", mImgInfo!!.name)

            else -> {

            }
        }
    }

    /**
     * Returns true only for "t"-prefixed records that are either portrait (for example 800 wide by
     * 1200 high) or have a tag containing "1". Every other name gives false.
     */
    override fun judgeWallPaper(): Boolean {
        if (mImgInfo == null) {
            return false
        }
        val name = mImgInfo!!.name
        if (name.startsWith("t")) {
            return if (svgHeight.toFloat() > svgWidth) {
                true
            } else {
                !TextUtils.isEmpty(mImgInfo!!.tag) && mImgInfo!!.tag.contains("1")
            }
        }
        return false
    }

    override fun judgeImgInfo(): Boolean {
        return mImgInfo != null
    }

    /**
     * Story pictures resolve the URL through AppUtils.getAudioUrl. Otherwise index 0 picks audio1
     * and any other index picks audio2.
     */
    override fun getSpecifiedAudioUrl(index: Int): String? {
        if (mImgInfo == null) {
            return null
        }
        return if (isStory) {
            AppUtils.getAudioUrl(mImgInfo, index)
        } else {
            if (index == 0) {
                mImgInfo!!.audio1
            } else {
                mImgInfo!!.audio2
            }
        }
    }

    override fun checkIsAudioPic(): Boolean {
        if (mImgInfo == null) {
            return false
        }
        return !TextUtils.isEmpty(mImgInfo!!.audio1) || !TextUtils.isEmpty(mImgInfo!!.audio2) || !TextUtils.isEmpty(mImgInfo!!.audios)
    }

    /**
     * Only the number of collected URLs is returned. For example, audio1 "a.mp3", an empty audio2,
     * audios "x,y," and domain "d/" give a.mp3, d/x and d/y, so the result is 3. The trailing
     * empty piece is removed by dropLastWhile.
     */
    override fun getPreLoadAudioUrl(): Int {
        if (mImgInfo == null) {
            return 0
        }
        val mAudioUrlList = mutableListOf<String>()
        val audio1 = mImgInfo!!.audio1
        val audio2 = mImgInfo!!.audio2
        val audios = mImgInfo!!.audios

        if (!TextUtils.isEmpty(audio1)) {
            mAudioUrlList.add(audio1)
        }

        if (!TextUtils.isEmpty(audio2)) {
            mAudioUrlList.add(audio2)
        }

        if (!TextUtils.isEmpty(audios)) {
            val audioDomain = mImgInfo!!.audioDomain
            // When audioDomain is empty, the audios list adds nothing to the count.
            if (!TextUtils.isEmpty(audioDomain)) {
                if (audios.contains(",")) {
                    val split = audios.split(",".toRegex())
                            .dropLastWhile { it.isEmpty() }
                    for (string in split) {
                        mAudioUrlList.add(audioDomain + string)
                    }
                } else {
                    mAudioUrlList.add(audioDomain + audios)
                }
            }
        }
        return mAudioUrlList.size
    }

    /**
     * Stops with a toast if no saved user work matches mImgInfo. Otherwise it deletes the work row
     * and its paint file, then resets the template to unpainted with subscription flag 0 before
     * notifying the listener.
     */
    override fun deletePaint() {
        var userWork = GreenDaoUtils.queryProductByImgInfo(mImgInfo)
        if (userWork == null) {
            AppUtils.showShortToast("貌似出现了问题.")
            return
        }
        GreenDaoUtils.deleteUserWork(userWork)
        val absolutePath = AppUtils.getApplication().filesDir.absolutePath
        val workKey = AppUtils.getWorkName(userWork)
        // The paint file is stored in the app's filesDir as workKey followed by "paint", so
        // workKey "w1" gives ".../w1paint".
        val paint = File("$absolutePath/${workKey}paint")
        paint.delete()

        if (mImgInfo != null) {
            LogUtil.logWithTag("CalendarFragment", "delete data hashCode = ${mImgInfo.hashCode()}")
            mImgInfo!!.setIsSubscriptionUsed(0)
            mImgInfo!!.setPaintProgress(0f)
            mImgInfo!!.setIsPainted(0)
            // A gift count of -1 is written on both delete and restart.
            mImgInfo!!.setToolGiftCount(-1)
            GreenDaoUtils.updateTemplate(mImgInfo)
        }

        // Both events are posted so that the user-work list and the main template list each reload
        // after the change.
        EventBus.getDefault().post(MessageEvent<Any>(MessageCode.EVENT_REFRESH_USER_WORK))

        EventBus.getDefault().post(MessageEvent<Any>(MessageCode.EVENT_REFRESH_MAIN_TEMPLATE))
        listener?.onLoadStart()
    }

    /**
     * Follows the same deletion steps as deletePaint but marks the subscription as used (1) and
     * sets enterLocation to "my". It then reopens the work screen for the deleted userWork object
     * instead of calling the listener.
     */
    override fun restartPaint() {
        val userWork = GreenDaoUtils.queryProductByImgInfo(mImgInfo)
        if (userWork == null) {
            AppUtils.showShortToast("貌似出现了问题.")
            return
        }
        GreenDaoUtils.deleteUserWork(userWork)
        val absolutePath = AppUtils.getApplication().filesDir.absolutePath
        val workKey = AppUtils.getWorkName(userWork)
        val paint = File("$absolutePath/${workKey}paint")
        paint.delete()

        if (mImgInfo != null) {
            mImgInfo!!.setIsSubscriptionUsed(1)
            mImgInfo!!.setPaintProgress(0f)
            mImgInfo!!.setIsPainted(0)
            mImgInfo!!.setToolGiftCount(-1)
            mImgInfo!!.setEnterLocation("my")
            GreenDaoUtils.updateTemplate(mImgInfo)
        }
        EventBus.getDefault().post(MessageEvent<Any>(MessageCode.EVENT_REFRESH_USER_WORK))
        EventBus.getDefault().post(MessageEvent<Any>(MessageCode.EVENT_REFRESH_MAIN_TEMPLATE))

        AppUtils.openWorkActivity(mContext, userWork, false, "normal", "", "my")
    }
}
