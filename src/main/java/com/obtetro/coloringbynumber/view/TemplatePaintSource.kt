/*
 * Paint source for a resource-relation template bean. It reads saved paths from the bean's
 * embedded template info and writes progress back through the template DAO of DBUserPaintManager.
 */
package com.obtetro.coloringbynumber.view

import com.obtetro.coloringbynumber.bean.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.dbroom.DBUserPaintManager
import com.obtetro.coloringbynumber.tools.LogUtil

class TemplatePaintSource : PaintSource<BeanResourceRelationTemplateInfo>() {

    override fun loadPaintData(data: BeanResourceRelationTemplateInfo, onLoad: (String?) -> Unit) {
        setData(data)
        data.beanTemplateInfo?.let {
            onLoad.invoke(it.paintPathJson)
        }
    }

    fun savePaintProgress(progress: Float, paintPathJson: String) {
        getData()?.let {
            it.beanTemplateInfo?.let { info ->
                info.run {
                    // A progress of 1 or more stores 2: for example, 1.0 gives 2 and 0.5 gives 1.
                    isPainted = if (progress >= 1) 2 else 1
                    paintProgress = progress
                    // The parameter shadows the receiver's field here, so the argument is what
                    // gets assigned.
                    paintPathJson.let {
                        this.paintPathJson = it
                    }
                    updateTime = System.currentTimeMillis()
                    // Here it refers to the outer bean, not to info, so the cover comes from the
                    // bean's resource contents.
                    coverPath = it.beanResourceContents?.otherResource
                }
                DBUserPaintManager.instance.daoTemplate().insertTemplate(info)
                LogUtil.logWithTag(
                    "SaveNewPaintData",
                    "savePaint info = $info"
                )
            }
        }
    }

}
