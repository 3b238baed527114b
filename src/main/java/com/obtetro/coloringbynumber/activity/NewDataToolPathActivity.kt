/*
 * Opens a coloring template named by a resource id in the launching intent and feeds it into the
 * painting flow inherited from NewToolPathActivity. loadPaintData reads the resource record on the
 * IO dispatcher and pairs it with a user template record, creating and inserting one if none
 * exists. It then switches to the main thread to store the pair, set event flags, show the sized
 * loading cover and schedule the intro and ad. startTemplateParse later passes the snapshot
 * resource to initTemplateInfo, and jumpTemplateActivity leaves for TemplateActivity. The audio,
 * story and tool-count hooks do little or nothing here, and methods needing the stored pair check
 * it for null first.
 */
package com.obtetro.coloringbynumber.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.signature.ObjectKey
import com.obtetro.coloringbynumber.ScreenConfig
import com.obtetro.coloringbynumber.appEnum.EditEvent
import com.obtetro.coloringbynumber.bean.BeanResourceContentInfo
import com.obtetro.coloringbynumber.bean.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.database.ImgInfo
import com.obtetro.coloringbynumber.dbroom.DBPaintManager
import com.obtetro.coloringbynumber.dbroom.DBUserPaintManager
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.DensityUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.FileUtils2
import com.obtetro.coloringbynumber.tools.PaintLyLog
import com.obtetro.coloringbynumber.tools.PaintPrefs
import com.paint.number.color.draw.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class NewDataToolPathActivity : NewToolPathActivity() {

    /**
     * The resource and its template record, held together; it is null until loadPaintData's query
     * succeeds, and every override that reads it checks for null first.
     */
    private var mBeanResourceRelationTemplateInfo: BeanResourceRelationTemplateInfo? = null

    /**
     * Read from the intent on first access; it is null when the extra is absent, which makes
     * loadPaintData finish the activity.
     */
    private val mResourceId by lazy {
        intent.getStringExtra("svg_path_id")
    }

    companion object {
        /**
         * The extra keys written here must match the ones read back; only "svg_path_id" is read in
         * this class.
         */
        @JvmStatic
        fun start(
            context: Context,
            resourceId: String, enterWithReward: Boolean, picFlag: String,
            categoryName: String,
            source: String
        ) {
            val intent = Intent(context, NewDataToolPathActivity::class.java)
                .putExtra("svg_path_id", resourceId)
                .putExtra("enter_with_reward", enterWithReward)
                .putExtra("pic_flag", picFlag)
                .putExtra("type_category", categoryName)
                .putExtra("type_source", source)
            context.startActivity(intent)
        }
    }

    override fun settingToolGifCount(mPaintGiftCount: Int) {

    }

    override fun initCurSvgToolNumber() {

    }

    override fun trackEditEvent(editEvent: EditEvent?) {

    }

    override fun judgeInterstitialAdsShowAndThemeShow(isShowInterstitialAd: Boolean) {
        // When an interstitial is due, the flag is set and the ad is shown, and parsing is not
        // started in this branch; otherwise parsing starts at once.
        if (isShowInterstitialAd)
        {
            mIsObserveInterstitialInForAudioPic = true
            showInterstitialInAd()
        }
        else
        {
            startTemplateParse()
        }
    }

    /**
     * The audio hooks report both audio slots as non-empty but return an empty URL for any index.
     */
    override fun judgeAudio2IsEmpty(): Boolean {
        return false
    }

    override fun judgeAudio1IsEmpty(): Boolean {
        return false
    }

    override fun getSpecifiedAudioUrl(index: Int): String {
        return ""
    }

    override fun jumpTemplateActivity() {
        val intent = Intent(this, TemplateActivity::class.java)
        // The extras are added only when both the template info and the path view exist; otherwise
        // TemplateActivity opens without them.
        if (mBeanResourceRelationTemplateInfo != null && mPathView != null)
        {
            intent.putExtra("show_back_interstitial_ad", true)
            intent.putExtra("svg_path", mBeanResourceRelationTemplateInfo!!.beanResourceContents?.id)

            // Any one of these four conditions marks the colors as changed, and nothing here
            // resets the flag once it is true.
            if ( isEnterWithReward || mPathView!!.hasPainted() || mEditPurchaseStateChange || isNeedForceSave)
            {
                mIsTemplateColorChange = true
            }

            if (mIsTemplateColorChange)
            {
                intent.putExtra("change_template_color", true)
            }
        }
        startActivity(intent)

        // Finishing here means the painting screen is not kept on the back stack under
        // TemplateActivity.
        finish()
    }

    override fun jumpStoryActivity() {

    }

    override fun getImgInfo(): ImgInfo? {

        return null
    }

    override fun settingCurSvg() {
        if (mBeanResourceRelationTemplateInfo != null)
        {
            // The paint timer starts only after the template info has loaded.
            mStartPaintTime = System.currentTimeMillis()
        }
    }

    override fun pathViewAddView() {
        if (mPathView != null && mBeanResourceRelationTemplateInfo != null)
        {
            mPathView?.setBeanResourceInfo(mBeanResourceRelationTemplateInfo!!)
        }
    }

    override fun loadPaintData() {
        if (mResourceId == null)
        {
            finish()
            return
        }
        // mDataId is set before the coroutine starts, so it is available even while the database
        // query is still running.
        mDataId = mResourceId
        lifecycleScope.launch (Dispatchers.IO) {
            val relationInfo = mResourceId?.let {
                val resourceBean = DBPaintManager.INSTANCE.daoResource().queryResourceById(it)
                val daoTemplate = DBUserPaintManager.instance.daoTemplate()
                var templateBean = daoTemplate.queryTemplateByResource(it, "0")
                // A missing resource makes relationInfo null, which leads to the error view on the
                // main thread.
                if (resourceBean == null)
                {
                    null
                }
                else
                {
                    // When the resource has no template record, a default one is built from the
                    // resource's id, package id and snapshot code, inserted, and used directly
                    // without being read back.
                    if (templateBean == null)
                    {
                        templateBean = BeanTemplateInfoDBM(
                            "0",
                            resourceBean.id,
                            resourceBean.businessPackageId ?: "",
                            resourceBean.contentSnapshot?.code ?: "",
                            0,
                            1,
                            0
                        )
                        daoTemplate.insertTemplateAsync(templateBean)
                    }
                    BeanResourceRelationTemplateInfo(resourceBean, templateBean)
                }
            }
            // What follows changes views, so it runs on the main thread.
            withContext(Dispatchers.Main) {
            if (relationInfo != null)
            {
                mBeanResourceRelationTemplateInfo = relationInfo
                mSvgName = relationInfo.beanResourceContents?.contentSnapshot?.code
                val beanTemplateInfo = relationInfo.beanTemplateInfo
                // The finish event is recorded for any loaded template whose isPainted is not 2.
                if (beanTemplateInfo != null && beanTemplateInfo.isPainted != 2)
                {
                    mIsRecordFinishEvent = true
                }

                if (PaintPrefs.isFirstPaint(this@NewDataToolPathActivity))
                {
                    EventUtils.track(this@NewDataToolPathActivity, "firstpic_start", *EventUtils.assembleTemplateProperties(relationInfo.beanResourceContents))
                    isRecordFirstPicEvent = true
                    mIvHelp.visibility = View.GONE
                }
                // Launching on Dispatchers.Main from the main thread dispatches the block, so
                // scheduleIntroduceAndAd runs before showNewLoadAnim.
                lifecycleScope.launch(Dispatchers.Main) {
                    showNewLoadAnim()
                }
                scheduleIntroduceAndAd()
            }
            else
            {
                showErrorView()
            }
            }
        }
    }

    override fun showNewLoadAnim() {
        // A null isPainted differs from 2, so the cover is also loaded when there is no template
        // info, using null beans.
        val isPainted = mBeanResourceRelationTemplateInfo?.beanTemplateInfo?.isPainted
        if (isPainted != 2)
        {
            mSvgParsePb.visibility = View.VISIBLE
            loadingCover(mBeanResourceRelationTemplateInfo?.beanResourceContents, mBeanResourceRelationTemplateInfo?.beanTemplateInfo)
        }
        else
        {
            mSvgParsePb.visibility = View.GONE
        }
    }

    override fun startTemplateParse() {
        if (mBeanResourceRelationTemplateInfo == null) return
        mBeanResourceRelationTemplateInfo?.let {
            // The texture flag is set before initTemplateInfo; nothing is parsed when the snapshot
            // has no resource.
            isTextureTemplate = AppUtils.isResourceTPrefixed(it.beanResourceContents)
            it.beanResourceContents?.contentSnapshot?.resource?.let { resource ->
                initTemplateInfo(resource)
            }
        }
    }

    private fun loadingCover(resourceBean: BeanResourceContentInfo?, templateBean: BeanTemplateInfoDBM?) {
        // A missing width or height falls back to 1, and a zero in either one resets both to 1, so
        // the ratio below never has a zero term.
        var w = resourceBean?.contentSnapshot?.resourceWidth?.toInt() ?: 1
        var h = resourceBean?.contentSnapshot?.resourceHeight?.toInt() ?: 1
        if (w == 0 || h == 0)
        {
            w = 1
            h = 1
        }
        // The cover's width is the screen width minus 220dp, and its height comes from the ratio.
        val pWidth = ScreenConfig.screenWidth - DensityUtils.dp2px(220f)
        // The longer side picks the ConstraintLayout ratio prefix: 300 by 200 gives "W,300:200",
        // and 200 by 400 gives "H,200:400".
        val mWidthHeightRatio = "${if (w >= h) "W," else "H,"}$w:$h"

        val layoutParams: ConstraintLayout.LayoutParams = mIvLoadingCover.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width =  pWidth
        layoutParams.dimensionRatio = mWidthHeightRatio
        mIvLoadingCover.layoutParams = layoutParams

        mIvLoadingCoverMask.setImageResource(if (w >= h) R.drawable.ic_color_loading_mask_1 else R.drawable.ic_color_loading_mask_2)
        val layoutParams1: ConstraintLayout.LayoutParams = mIvLoadingCoverMask.layoutParams as ConstraintLayout.LayoutParams
        // The mask is 1.0428572 times the cover's width with the same ratio; for example, pWidth
        // 860 gives 896 after truncation.
        layoutParams1.width =  (pWidth * 1.0428572f).toInt()
        layoutParams1.dimensionRatio = mWidthHeightRatio
        mIvLoadingCoverMask.layoutParams = layoutParams1

        val beanInfo = BeanResourceRelationTemplateInfo(resourceBean, templateBean)
        // A locally saved paint file is used when one exists; otherwise the snapshot thumbnail is
        // used, or an empty string when there is none.
        var path = FileUtils2.getPaintFilePath(beanInfo.beanTemplateInfo?.resourceCode)
        PaintLyLog.logDebug("NewToolPathActivity", "path = $path")
        if (!File(path).exists())
        {
            path = beanInfo.beanResourceContents?.contentSnapshot?.thumbnail ?: ""
        }
        Glide.with(this)
            .load(path)
            .signature(ObjectKey(beanInfo.getCoverKey()))
            .transform(CenterCrop())
            .into(mIvLoadingCover)
    }
}
