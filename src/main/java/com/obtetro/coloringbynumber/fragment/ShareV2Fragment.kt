/*
 * Shows the share screen for one colouring resource. It loads that resource and the user's saved
 * template by resource id from two database managers and passes the snapshot path to the inherited
 * share view. newInstance writes the arguments and initIntentData reads them; initIntentData must
 * set mResourceId before initResourceData runs, or loading stops early. Restart and delete both
 * reset the stored template on the IO dispatcher, then switch to Main to reopen painting or post
 * refresh events. mBeanInfo is the shared state, and until it is loaded judgeImgInfo is false and
 * resetting does nothing.
 */
package com.obtetro.coloringbynumber.fragment

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.obtetro.coloringbynumber.activity.NewDataToolPathActivity
import com.obtetro.coloringbynumber.bean.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.database.MessageCode
import com.obtetro.coloringbynumber.database.MessageEvent
import com.obtetro.coloringbynumber.dbroom.DBPaintManager
import com.obtetro.coloringbynumber.dbroom.DBUserPaintManager
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.LogUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class ShareV2Fragment : ShareFragment() {

    private var mResourceId: String? = null

    var mBeanInfo: BeanResourceRelationTemplateInfo? = null

    override fun getPreLoadAudioUrl(): Int {
        return 0
    }

    override fun initResourceData() {

        /**
         * 初始化数据源
         */
        lifecycleScope.launch {

            // Without a resource id argument nothing is loaded, so mBeanInfo stays null.
            val resourceId = mResourceId ?: return@launch

            val beanResourceInfo = DBPaintManager.INSTANCE.daoResource().queryResourceById(resourceId)
            // The template may be null, and the combined bean is still built from the resource
            // alone.
            val dbmTemplate = DBUserPaintManager.instance.daoTemplate().queryTemplateByResId(resourceId, "0")

            // A missing resource leaves mBeanInfo unchanged and the share view is never
            // initialised.
            if (beanResourceInfo != null) {
                mBeanInfo = BeanResourceRelationTemplateInfo(beanResourceInfo, dbmTemplate)
            }

            if (mBeanInfo != null) {
                val code = mBeanInfo?.beanResourceContents?.contentSnapshot?.code
                // A code starting with "t" marks a network image: "t12" gives true, "a12" gives
                // false, and a null code gives false.
                val isFromNet = code?.startsWith("t") ?: false
                val path = mBeanInfo?.beanResourceContents?.contentSnapshot?.resource
                initSharePathView(isFromNet, path)
            }

        }

    }

    override fun judgeImgInfo(): Boolean {
        return mBeanInfo != null
    }

    override fun restartPaint() {
        // File and database work runs off the main thread, and only the navigation and listener
        // callback go back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            deleteDBData()
            withContext(Dispatchers.Main) {
                // The activity starts only when both the context and the resource id exist. The
                // listener below is still notified when they do not.
                mContext?.let {
                    mBeanInfo?.beanResourceContents?.id?.let {
                        NewDataToolPathActivity.start(
                            mContext!!, mBeanInfo!!.beanResourceContents!!.id!!, false, "normal", "", "my"
                        )
                    }
                }
                listener?.onLoadStart()
            }
        }
    }

    override fun deletePaint() {
        lifecycleScope.launch(Dispatchers.IO) {
            deleteDBData()
            withContext(Dispatchers.Main) {
                // These events tell other screens to reload their work and template lists after
                // the reset.
                EventBus.getDefault().post(MessageEvent<Any>(MessageCode.EVENT_REFRESH_USER_WORK))
                EventBus.getDefault().post(MessageEvent<Any>(MessageCode.EVENT_REFRESH_MAIN_TEMPLATE))
                listener?.onLoadStart()
            }
        }
    }

    /**
     * Does nothing when mBeanInfo is null. It otherwise deletes the paint file and clears the
     * template so the picture counts as unpainted.
     */
    private suspend fun deleteDBData() {
        mBeanInfo?.let { beanInfo ->

            // 路径填色路径
            val paintPath = beanInfo.beanResourceContents?.contentSnapshot?.code?.let {
                // For example, code "abc" gives "<filesDir>/abcpaint".
                AppUtils.getApplication().filesDir.absolutePath + File.separator + it + "paint"
            }
            paintPath?.let {
                val filePath = File(it)
                if (filePath.exists()) {
                    filePath.delete()
                }
            }

            // With no saved template, only the paint file is removed.
            beanInfo.beanTemplateInfo?.let { beanTemplateInfo ->
                // 重置相关数据
                beanTemplateInfo.apply {
                    isApplyToAllMaterial = false
                    blockAboutCustomColor = null
                    blockAboutMaterialNameList = null
                    colorListAboutCustomColor = null
                    colorListAboutOriginalColor = null
                    colorListAboutMaterialNameList = null
                    paintPathJson = null
                    paintProgress = 0F
                    onlineWorksId = null
                    isPainted = 0
                    // The update time is refreshed so the reset counts as the latest change to the
                    // template.
                    updateTime = System.currentTimeMillis()
                    // 本地生成的图片和路径清空
                    val coverBitmapFile = File(coverPath ?: "")
                    val jsonPathFile = File(jsonPath ?: "")
                    if (coverBitmapFile.exists()) {
                        coverBitmapFile.delete()
                    }
                    if (jsonPathFile.exists()) {
                        jsonPathFile.delete()
                    }
                    coverPath = null
                    jsonPath = null
                }
                // The cleared template is written back, so the reset lasts beyond this screen.
                DBUserPaintManager.instance.daoTemplate().insertTemplateAsync(beanTemplateInfo)
                LogUtil.logWithTag("UserWorkCompleteFragment", "删除模板成功 $beanTemplateInfo")
            }
        }
    }

    override fun judgeWallPaper(): Boolean {
        // True only for portrait sizes: 600x800 gives true, while 800x600 or 700x700 gives false.
        return (svgHeight > svgWidth)
    }

    override fun checkIsAudioPic(): Boolean {
        return false
    }


    /**
     * Returns the snapshot code, or an empty string when there is no bean or no code.
     */
    override fun imgInfoName(): String {
        mBeanInfo?.let {
            it.beanResourceContents?.contentSnapshot?.code?.let { code ->
                return code
            }
        }
        return ""
    }

    override fun initIntentData() {
        /**
         * 获取到SVG的名字
         */
        arguments?.let {
            // These keys match the ones newInstance writes. Missing int keys read as 0.
            templateName = it.getString(SVG_NAME)
            mResourceId = it.getString(RESOURCE_ID)
            svgWidth = it.getInt(SVG_WIDTH)
            svgHeight = it.getInt(SVG_HEIGHT)
            LogUtil.logWithTag(
                "Fragment",
                "svgWidth = $svgWidth   svgHeight = $svgHeight" + "  mResourceId = $mResourceId   templateName = $templateName"
            )
        }
    }

    companion object {
        private const val RESOURCE_ID = "resource_id"
        private const val SVG_NAME = "svg_name"
        private const val SVG_WIDTH = "svg_width"
        private const val SVG_HEIGHT = "svg_height"
        private const val FROM_USE_WORK = "fromUserWork"

        /**
         * The fragment is built with its arguments in a Bundle so that initIntentData can read
         * them back later.
         */
        fun newInstance(
            resourceId: String, svgName: String, svgWidth: Int, svgHeight: Int, fromUserWork: Boolean = false
        ): ShareV2Fragment {
            val bundle = Bundle().apply {
                putString(RESOURCE_ID, resourceId)
                putString(SVG_NAME, svgName)
                putInt(SVG_WIDTH, svgWidth)
                putInt(SVG_HEIGHT, svgHeight)
                putBoolean(FROM_USE_WORK, fromUserWork)
            }
            val fragment = ShareV2Fragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
