/*
 * Loads a coloring template (ImgInfo) and its saved UserWork from the local database and feeds
 * them into the editor flow inherited from NewToolPathActivity. loadPaintData runs the queries on
 * an io thread, then on the main thread stores the pair in mCurSvg and mUserWork, preloads audio,
 * shows the loading cover and calls scheduleIntroduceAndAd. Most overrides read mCurSvg and do
 * nothing while it is null, so they only take effect after that callback has run. Analytics
 * events, tool gift counts, the cover image and the exit jumps to TemplateActivity or
 * StoryActivity all work from these two fields.
 */
package com.obtetro.coloringbynumber.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.signature.ObjectKey
import com.obtetro.coloringbynumber.appEnum.EditEvent
import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.database.ImgInfo
import com.obtetro.coloringbynumber.database.UserWork
import com.obtetro.coloringbynumber.ScreenConfig
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.DensityUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.EventUtils.assemblePicProperties
import com.obtetro.coloringbynumber.tools.EventUtils2
import com.obtetro.coloringbynumber.tools.LogUtil
import com.obtetro.coloringbynumber.tools.PaintLyLog
import com.obtetro.coloringbynumber.tools.PaintPrefs
import com.paint.number.color.draw.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.Math.round
import java.util.LinkedList

@android.annotation.SuppressLint("CheckResult")
open class OldDataToolPathActivity() : NewToolPathActivity() {
    /**
     * Puts the extras this activity reads later; "svg_path" is the template id that loadPaintData
     * reads as a Long with -1 as its default. start does not put "svg_name", so the by-name
     * fallback in loadPaintData applies only when the intent carries that extra.
     */
    companion object {
        @JvmStatic
        fun start(context: Context, path: Long, rewardStatus: Boolean,
                  picFlag: String, categoryName: String, source: String) =
            context.startActivity(Intent(context, OldDataToolPathActivity::class.java)
                .putExtra("svg_path", path)
                .putExtra("enter_with_reward", rewardStatus)
                .putExtra("pic_flag", picFlag)
                .putExtra("type_category", categoryName)
                .putExtra("type_source", source))
    }

    /**
     * Template loaded by loadPaintData; it stays null until the main-thread callback runs, and
     * also when neither lookup finds a row.
     */
    var mCurSvg: ImgInfo? = null
    /**
     * Saved progress for the template; it may stay null, and loadingCover then falls back to a 1:1
     * cover ratio.
     */
    var mUserWork: UserWork? = null

    /**
     * orEmpty turns null fields into empty strings, so a picture counts as audio when any one of
     * the three fields has text.
     */
    private fun checkIsAudioPic(imgInfo: ImgInfo): Boolean {
        val audio1: String = imgInfo.audio1.orEmpty()
        val audio2: String = imgInfo.audio2.orEmpty()
        val audios: String = imgInfo.audios.orEmpty()
        return !TextUtils.isEmpty(audio1) || !TextUtils.isEmpty(audio2) || !TextUtils.isEmpty(audios)
    }

    /**
     * Builds the preload list: audio1 and audio2 as given, then each comma-separated entry of
     * audios prefixed with audioDomain. Example: domain "d/" and audios "a,b," split into
     * ["a","b",""]; dropLastWhile removes only the trailing empty entry, giving "d/a" and "d/b".
     * When audioDomain is empty, audios is skipped here even though checkIsAudioPic counted it.
     */
    private fun getPreLoadAudioUrl(imgInfo: ImgInfo): Array<String> {
        val list = LinkedList<String>()
        val audio1: String = imgInfo.audio1.orEmpty()
        val audio2: String = imgInfo.audio2.orEmpty()
        val audios: String = imgInfo.audios.orEmpty()
        if (!TextUtils.isEmpty(audio1)) {
            list.add(audio1)
        }
        if (!TextUtils.isEmpty(audio2)) {
            list.add(audio2)
        }
        if (!TextUtils.isEmpty(audios)) {
            val domain: String = imgInfo.audioDomain.orEmpty()
            if (!TextUtils.isEmpty(domain)) {
                if (audios.contains(",")) {
                    audios.split(",").dropLastWhile { s: String -> s.isEmpty() }.forEach { s: String -> list.add(domain + s) }
                } else {
                    list.add(domain + audios)
                }
            }
        }
        return list.toTypedArray()
    }

    /**
     * Story pictures resolve the index through AppUtils.getAudioUrl; otherwise index 0 gives
     * audio1 and any other index gives audio2. Returns null when no template is loaded.
     */
    override fun getSpecifiedAudioUrl(index: Int): String? {
        return mCurSvg?.let {
            if (isStory) AppUtils.getAudioUrl(it, index) else if (index == 0) it.audio1 else it.audio2
        }
    }

    /**
     * Returns true when audio1 has text, and false when it is empty or no template is loaded.
     */
    override fun judgeAudio1IsEmpty(): Boolean {
        return mCurSvg?.let { !TextUtils.isEmpty(it.audio1) } ?: false
    }

    /**
     * Same test as judgeAudio1IsEmpty, applied to audio2.
     */
    override fun judgeAudio2IsEmpty(): Boolean {
        return mCurSvg?.let { !TextUtils.isEmpty(it.audio2) } ?: false
    }

    override fun getImgInfo(): ImgInfo? = mCurSvg

    /**
     * isPainted equal to 2 hides the parse progress bar and skips the cover; any other value, or a
     * null template, shows the cover.
     */
    override fun showNewLoadAnim() {
        if (mCurSvg?.isPainted == 2) {
            mSvgParsePb.visibility = View.GONE
        } else {
            loadingCover()
        }
    }

    /**
     * 选择封面；
     * 如果本地绘制文件存在，优先使用本地图片；
     * 如果本地文件不存在，使用数据库中的 thumbnailUrl.
     */
    private fun loadingCover() {
        // Local copy of the nullable property, so the null check below smart-casts it.
        val mUserWork = this.mUserWork
        var resWidth = 0
        var resHeight = 0
        // The also blocks assign each dimension before it is compared. Because || short-circuits,
        // a non-positive width skips the height read, and both values are then reset to 1.
        // Example: a 600x800 work keeps 600 and 800.
        if (mUserWork == null
            || mUserWork.resWidth.also { resWidth = it.toInt() } <= 0
            || mUserWork.resHeight.also { resHeight = it.toInt() } <= 0) {
            resWidth = 1
            resHeight = 1
        }
        // Cover width is the screen width less 220dp.
        val coverWidth = ScreenConfig.screenWidth - DensityUtils.dp2px(220.0f)
        // Wide or square works get the "W," prefix and tall ones get "H,". The prefix tells
        // ConstraintLayout which side to derive from the ratio. Example: 600x800 gives
        // "H,600:800".
        val coverWidthHeightRatio = if (resWidth >= resHeight) "W," else "H,"
        val coverDimensionRatio = "$coverWidthHeightRatio$resWidth:$resHeight"
        mIvLoadingCover.layoutParams.apply {
            // The cast throws if the view's parent is not a ConstraintLayout. Assigning
            // layoutParams back applies the new width and ratio.
            this as ConstraintLayout.LayoutParams
            width = coverWidth
            dimensionRatio = coverDimensionRatio
            mIvLoadingCover.layoutParams = this
        }
        // Picks the mask drawable with the same orientation test as the ratio prefix.
        mIvLoadingCoverMask.setImageResource(
            if (resWidth >= resHeight) R.drawable.ic_color_loading_mask_1 else R.drawable.ic_color_loading_mask_2)
        mIvLoadingCoverMask.layoutParams.apply {
            this as ConstraintLayout.LayoutParams
            // Mask width is the cover width times 1.0428572 and uses the same ratio. Example: a
            // 700px cover gives a 730px mask.
            width = (coverWidth * 1.0428572f).toInt()
            dimensionRatio = coverDimensionRatio
            mIvLoadingCoverMask.layoutParams = this
        }

        // Local painting file: filesDir, then the name from AppUtils.pickName, then "paint". Id 0
        // is used when there is no user work.
        val path = File(mContext.filesDir.absolutePath + "/" + AppUtils.pickName(AppUtils.isNewUserMode(), mUserWork?.svgFileName, mUserWork?.imgInfoId ?: 0L) + "paint").absolutePath
        LogUtil.logDebug("NewToolPathActivity", "path = $path")
        // Prefers the local painting, then the template's thumbnailUrl, then an empty string.
        val file: String = if (File(path).exists()) path else mCurSvg?.thumbnailUrl ?: ""
        // The user work's signature is part of Glide's cache key, so a changed signature reloads
        // the same path instead of showing a stale cached image.
        Glide.with(this@OldDataToolPathActivity).load(file)
            .signature(ObjectKey(mUserWork?.signature ?: "")).transform(CenterCrop()).into(mIvLoadingCover)
    }

    /**
     * A gift count of 0 with fixToolGiftCount unset is changed to -1 once, and the flag stops that
     * from happening again. -1 means the count is derived from mPathTotalCount and stored on the
     * template. Any other stored value is reused. The path total must already be set when this
     * runs.
     */
    override fun initCurSvgToolNumber() {
        mCurSvg?.also {
            if (it.toolGiftCount == 0 && !it.fixToolGiftCount) {
                it.fixToolGiftCount = true
                it.toolGiftCount = -1
            }
            if (it.toolGiftCount == -1) {
                val pathTotalCount = mPathTotalCount
                // Buckets: up to 100 paths gives 0, 101–200 gives 1, 201–500 gives 2, and more
                // gives 3. Example: 350 paths gives 2.
                mPaintGiftCount = when {
                    pathTotalCount <= 100 -> 0
                    pathTotalCount in 101..200 -> 1
                    pathTotalCount in 201..500 -> 2
                    else -> 3
                }
                it.toolGiftCount = mPaintGiftCount
            } else {
                mPaintGiftCount = it.toolGiftCount
            }
        }
    }

    /**
     * Maps each EditEvent to a tracking name plus the template's properties. Nothing is sent when
     * mCurSvg is null, and events without a branch fall into the empty else.
     */
    override fun trackEditEvent(editEvent: EditEvent) {
        mCurSvg?.apply {
            when (editEvent) {
                // Skipped when checkPicError() is true. play_duration is the number of seconds
                // since mStartPaintTime, so 95,400 ms rounds to 95. pic_progress is the painted
                // share as a percent, so 30 of 120 paths gives 25.
                EditEvent.QUIT_EDITOR -> if (!checkPicError()) EventUtils.track(this@OldDataToolPathActivity,
                    "quit_editor",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg,
                        "play_duration",
                        round((System.currentTimeMillis() - mStartPaintTime) / 1000f),
                        "pic_progress",
                        round(mPathPaintCount.toFloat() / mPathTotalCount * 100)))
                EditEvent.QUIT_SHARING -> EventUtils.track(this@OldDataToolPathActivity,
                    "quit_sharing",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.TAP_SOCIAL -> EventUtils.track(this@OldDataToolPathActivity,
                    "tap_social",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.ENTER_EDITOR -> {
                    EventUtils.track(this@OldDataToolPathActivity,
                        "enter_editor",
                        *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                    // This return leaves trackEditEvent. Since nothing follows the when, it
                    // behaves the same as the other branches.
                    return
                }
                EditEvent.LONG_PRESS -> {
                    EventUtils.track(this@OldDataToolPathActivity,
                        "LongTap",
                        *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                    return
                }
                EditEvent.FINISH_PIC -> {
                    // Passes the apply receiver, which is the same object as mCurSvg. It sends the
                    // duration only, with no progress, and is guarded by checkPicError() like
                    // QUIT_EDITOR.
                    if (!checkPicError()) EventUtils.track(this@OldDataToolPathActivity, "finish_pic",
                        *assemblePicProperties(this,
                            "play_duration",
                            round((System.currentTimeMillis() - mStartPaintTime) / 1000f)))
                }
                EditEvent.ENTER_SHARING -> EventUtils.track(this@OldDataToolPathActivity,
                    "enter_sharing",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.TAP_SHARE -> EventUtils.track(this@OldDataToolPathActivity,
                    "tap_share",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.TAP_SAVE -> EventUtils.track(this@OldDataToolPathActivity,
                    "tap_save",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.TAP_WATERMARK -> EventUtils.track(this@OldDataToolPathActivity,
                    "tap_watermark",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.TAP_NEXT -> EventUtils.track(this@OldDataToolPathActivity,
                    "tap_next",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.USE_HINT -> EventUtils.track(this@OldDataToolPathActivity,
                    "use_hint",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.TAP_WAND -> EventUtils.track(this@OldDataToolPathActivity,
                    "tap_wand",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.GET_HINT_1 -> EventUtils.track(this@OldDataToolPathActivity,
                    "get_hint_1",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.GET_HINT_2 -> EventUtils.track(this@OldDataToolPathActivity,
                    "get_hint_2",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.GET_HINT_3 -> EventUtils.track(this@OldDataToolPathActivity,
                    "get_hint_3",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.USE_WAND -> EventUtils.track(this@OldDataToolPathActivity,
                    "use_wand",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.GET_WAND -> EventUtils.track(this@OldDataToolPathActivity,
                    "get_wand",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.USE_BRUSH -> EventUtils.track(this@OldDataToolPathActivity,
                    "use_brush",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.GET_BRUSH -> EventUtils.track(this@OldDataToolPathActivity,
                    "get_brush",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.TAP_BRUSH -> EventUtils.track(this@OldDataToolPathActivity,
                    "tap_brush",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.TOOL_GIFT_ACTIVE -> EventUtils.track(this@OldDataToolPathActivity,
                    "Toolgift_active",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.TOOL_GIFT_SHOW -> EventUtils.track(this@OldDataToolPathActivity,
                    "Toolgift_show",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.TOOL_GIFT_TAP -> {
                    // Records the tap count before sending the event.
                    recordTapGiftCount()
                    EventUtils.track(this@OldDataToolPathActivity,
                        "Toolgift_tap",
                        *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                }
                EditEvent.TOOL_GIFT_POP_SHOW -> EventUtils.track(this@OldDataToolPathActivity,
                    "Toolgift_popupshow",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.TOOL_GIFT_DOUBLE_TAP -> EventUtils.track(this@OldDataToolPathActivity,
                    "Toolgift_popup2xtap",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.GET_WAND_POPUP -> EventUtils.track(this@OldDataToolPathActivity,
                    "get_wand_popup",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                EditEvent.GET_WAND_POPUP_TAP -> EventUtils.track(this@OldDataToolPathActivity,
                    "get_wand_popup_tap",
                    *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                // Sends the same duration and progress fields as QUIT_EDITOR but without the
                // checkPicError() guard; FIRST_PIC_UNDONE below does the same.
                EditEvent.FIRST_PIC_DONE -> EventUtils.track(this@OldDataToolPathActivity,
                    "firstpic_done",
                    *assemblePicProperties(this,
                        "play_duration",
                        round((System.currentTimeMillis() - mStartPaintTime) / 1000f),
                        "pic_progress",
                        round(mPathPaintCount.toFloat() / mPathTotalCount * 100)))
                EditEvent.FIRST_PIC_UNDONE -> EventUtils.track(this@OldDataToolPathActivity,
                    "firstpic_undone",
                    *assemblePicProperties(this,
                        "play_duration",
                        round((System.currentTimeMillis() - mStartPaintTime) / 1000f),
                        "pic_progress",
                        round(mPathPaintCount.toFloat() / mPathTotalCount * 100)))
                else -> {
                }
            }
        }
    }

    /**
     * Sets the count only on the in-memory template; this method does not write to the database.
     */
    override fun settingToolGifCount(mPaintGiftCount: Int) {
        mCurSvg?.apply { toolGiftCount = mPaintGiftCount }
    }

    /**
     * Sets the start time before tracking ENTER_EDITOR, so later play_duration values are measured
     * from here. It then marks isSubscriptionUsed and saves the template through GreenDaoUtils.
     */
    override fun settingCurSvg() {
        mCurSvg?.apply {
            mStartPaintTime = System.currentTimeMillis()
            trackEditEvent(EditEvent.ENTER_EDITOR)
            this.isSubscriptionUsed = 1
            GreenDaoUtils.updateTemplate(this)
        }
    }

    override fun pathViewAddView() {
        // Hands the template to the path view only when both the view and the template exist.
        mPathView?.apply { this@OldDataToolPathActivity.mCurSvg?.let { setImgInfo(it) } }
    }

    override fun loadPaintData() {
        // The id defaults to -1 when the extra is absent, and its text is kept in mDataId.
        val picId: Long = intent.getLongExtra("svg_path", -1).also { mDataId = "$it" }
        val picName = intent.getStringExtra("svg_name")
        LogUtil.logDebug("NewToolPathActivity", "picId = $picId picName = $picName")
        // Null category and source become empty strings before they are passed to the tracking
        // calls.
        if (mCategoryName == null) {
            mCategoryName = ""
        }
        if (mSource == null) {
            mSource = ""
        }
        // query the template and its user work from the local database
        Observable.just(picId).map {
            // Looks up by id first and falls back to the "svg_name" extra only when that lookup
            // returns null. The product lookup is still called with whatever template was found,
            // including null.
            var queryTemplateById = GreenDaoUtils.queryTemplateById(it)
            if (queryTemplateById == null && !TextUtils.isEmpty(picName)) {
                queryTemplateById = GreenDaoUtils.queryTemplate(picName)
            }
            return@map Pair(queryTemplateById, GreenDaoUtils.queryProductByImgInfo(queryTemplateById).apply {
                // A remote user work sets isNeedForceSave, which later makes the jump methods send
                // change_template_color.
                if (this != null && this.isRemotePic) this@OldDataToolPathActivity.isNeedForceSave = true
            })
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Pair<ImgInfo?, UserWork?>> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(pair: Pair<ImgInfo?, UserWork?>) {
                // Both fields are assigned even when null. With a null template nothing below
                // runs, so neither the loading animation nor the error view is shown.
                mCurSvg = pair.first
                mUserWork = pair.second
                mCurSvg?.apply {
                    EventUtils2.trackEvent("pic_enter", "pic_id", this.name, "category", mCategoryName, "source", mSource)
                    // "from_location" is read straight from the intent; only the value "my"
                    // changes enterLocation.
                    if ("my" == intent.getStringExtra("from_location")) {
                        this.enterLocation = "my"
                    }
                    mIsAudioPic = checkIsAudioPic(this)
                    if (mIsAudioPic) {
                        mSoundServer.preload(*getPreLoadAudioUrl(this))
                    }
                    // Whether mSvgName holds the numeric id or the template name depends on
                    // PaintPrefs.isNewUser220().
                    mSvgName = if (PaintPrefs.isNewUser220()) picId.toString() else this.name
                    // Any isPainted value other than 2 turns on recording of the finish event.
                    if (this.isPainted != 2) {
                        mIsRecordFinishEvent = true
                    }
                    // On a first painting, sends firstpic_start, sets the flag used for the later
                    // firstpic events and hides the help icon.
                    if (PaintPrefs.isFirstPaint(this@OldDataToolPathActivity)) {
                        EventUtils.track(this@OldDataToolPathActivity, "firstpic_start", *assemblePicProperties(this@OldDataToolPathActivity.mCurSvg))
                        this@OldDataToolPathActivity.isRecordFirstPicEvent = true
                        mIvHelp.visibility = View.GONE
                    }
                    // The cover is set up before the introduction or ad is scheduled.
                    showNewLoadAnim()
                    scheduleIntroduceAndAd()
                }
            }

            override fun onError(e: Throwable) {
                // Any failure in the query chain is logged and then shown through the error view.
                LogUtil.logWithTag("CJY==initDataError", e.message)
                showErrorView()
            }
        })
    }

    override fun startTemplateParse() {
        mCurSvg?.also {
            // The texture flag comes from AppUtils.isImgTPrefixed. When the "type_theme" extra is
            // true, it is replaced by a check of whether the name starts with "t".
            isTextureTemplate = AppUtils.isImgTPrefixed(it)
            if (intent.getBooleanExtra("type_theme", false)) {
                isTextureTemplate = mCurSvg!!.name.startsWith("t")
            }
            // Parsing begins from the template's contentUrl.
            initTemplateInfo(it.contentUrl)
        }
    }

    override fun judgeInterstitialAdsShowAndThemeShow(isShowInterstitialAd: Boolean) {
        // There are three outcomes. A pending introduction is cleared first, so it shows once per
        // loaded template, and then either the ad or the introduction is shown. Without an
        // introduction, the ad is shown with mIsObserveInterstitialInForAudioPic set. Otherwise
        // parsing starts directly.
        mCurSvg?.apply {
            if (this.isShowIntroduce) {
                this.isShowIntroduce = false
                if (isShowInterstitialAd) {
                    showInterstitialInAd()
                } else {
                    showThemeIntroduce(this)
                }
            } else if (isShowInterstitialAd) {
                mIsObserveInterstitialInForAudioPic = true
                showInterstitialInAd()
            } else {
                startTemplateParse()
            }
        }
    }

    override fun jumpTemplateActivity() {
        val intent = Intent(this@OldDataToolPathActivity, TemplateActivity::class.java)
        // Extras are added only when both the template and the path view exist; otherwise
        // TemplateActivity starts with none. Any of the four conditions sets the change flag to
        // true, and the flag is never cleared here. finish() then closes the editor.
        if (mCurSvg != null && mPathView != null) {
            intent.putExtra("show_back_interstitial_ad", true)
            intent.putExtra("svg_path", mCurSvg!!.name)
            if (isEnterWithReward || mPathView!!.hasPainted() || mEditPurchaseStateChange || isNeedForceSave) {
                this.mIsTemplateColorChange = true
            }
            if (mIsTemplateColorChange) {
                intent.putExtra("change_template_color", true)
            }
        }
        startActivity(intent)
        finish()
    }

    override fun jumpStoryActivity() {
        val intent = Intent(this@OldDataToolPathActivity, StoryActivity::class.java)
        // Same rules as jumpTemplateActivity, but the target is StoryActivity.
        if (mCurSvg != null && mPathView != null) {
            intent.putExtra("show_back_interstitial_ad", true)
            intent.putExtra("svg_path", mCurSvg!!.name)
            if (isEnterWithReward || mPathView!!.hasPainted() || mEditPurchaseStateChange || isNeedForceSave) {
                this.mIsTemplateColorChange = true
            }
            if (mIsTemplateColorChange) {
                intent.putExtra("change_template_color", true)
            }
        }
        startActivity(intent)
        finish()
    }
}
