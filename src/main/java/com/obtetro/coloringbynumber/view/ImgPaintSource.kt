/*
 * Paint source backed by an ImgInfo template and the GreenDao store. loadPaintData records the
 * template and passes its saved paint paths to the caller. The save methods read that same
 * template through getData, so they do nothing until loadPaintData or setData has run.
 * saveUserWork upserts the user's work record, and markTemplatePainted updates the template row
 * and possibly its related parent.
 */
package com.obtetro.coloringbynumber.view

import android.text.TextUtils
import com.obtetro.coloringbynumber.constants.SaleType
import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.database.ImgInfo
import com.obtetro.coloringbynumber.database.UserWork

class ImgPaintSource : PaintSource<ImgInfo>() {

    /**
     * onLoad fires only when a stored product exists for the template; otherwise the caller gets
     * no callback.
     */
    override fun loadPaintData(data: ImgInfo, onLoad: (paintData: String?) -> Unit) {
        setData(data)
        GreenDaoUtils.queryProductByImgInfo(data)?.let {
            onLoad.invoke(it.paintPathJson)
        }
    }

    fun saveUserWork(progress: Float, isHide: Boolean, finished: Boolean, paintPathJson: String, resWidth: Float = 0f, resHeight: Float = 0f) {
        // runCatching swallows any exception from the lookup or the insert, so a failed save is
        // silent.
        runCatching {
            getData()?.let {
                val userWork = (GreenDaoUtils.queryUserWorkByTemplateId(it.id) ?: UserWork().apply {
                    this.activeTime =
                        if (TextUtils.isEmpty(it.activeTime)) "2000-01-01 00:00:00" else it.activeTime
                    this.needSave = true
                }).also { info ->
                    if (info.paintProgress != progress) {
                        info.needSave = true
                    }
                    // This check runs before isRemotePic is forced to false below, so a remote
                    // record keeps its old paint time on this save.
                    if (!info.isRemotePic) {
                        info.paintTime = System.currentTimeMillis()
                    }
                    info.signature = System.currentTimeMillis().toString()
                    info.svgFileName = it.name
                    info.paintProgress = progress
                    info.isHide = isHide
                    info.imgInfoId = it.id
                    info.isFinished = if (finished) 1 else 0
                    info.typeId = it.typeId
                    info.isDelete = 0
                    info.isRemotePic = false
                    info.paintPathJson = paintPathJson
                    info.finishPicUrl = it.okUrl
                    // The default sizes of 0 leave any stored size untouched; both values must be
                    // positive to overwrite it.
                    if (resWidth > 0 && resHeight > 0) {
                        info.resWidth = resWidth
                        info.resHeight = resHeight
                    }
                }
                GreenDaoUtils.insertUserWork(userWork)
            }
        }
    }

    fun markTemplatePainted(progress: Float, finished: Boolean) {
        getData()?.let {
            if (it.saleType != SaleType.FREE) {
                it.isSubscriptionUsed = 1
            }
            it.signature = "${System.currentTimeMillis()}"
            it.paintProgress = progress
            it.isNew = 0
            // Stores 2 when finished and 1 otherwise.
            it.isPainted = if (finished) 2 else 1
            GreenDaoUtils.updateTemplate(it)
            val preSvgName = it.relation
            // The related template is marked only on completion and only when a relation name is
            // set.
            val shouldMarkParent = !TextUtils.isEmpty(preSvgName) && finished
            if (shouldMarkParent) {
                GreenDaoUtils.queryTemplate(preSvgName)?.let { parentInfo ->
                    parentInfo.isSubscriptionUsed = 1
                    GreenDaoUtils.updateTemplate(parentInfo)
                }
            }
        }
    }
}
