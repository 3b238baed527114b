/*
 * Generic holder for the item being painted. Subclasses load paint data and store the item through
 * setData, and getPaintLabel derives a display label from it.
 */
package com.obtetro.coloringbynumber.view

import com.obtetro.coloringbynumber.bean.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.database.ImgInfo
import com.obtetro.coloringbynumber.tools.PaintPrefs

abstract class PaintSource<T> {
    private var data: T? = null

    fun getData(): T? {
        return data
    }

    /**
     * An ImgInfo yields its id or its name, depending on PaintPrefs.isNewUser220(), and the
     * template bean yields its snapshot code. A null item, any other type or a null code falls
     * back to "Paint".
     */
    fun getPaintLabel(): String {
        return if (data == null) {
            null;
        } else {
            when (data) {
                is ImgInfo -> {
                    if (PaintPrefs.isNewUser220()) {
                        (data as ImgInfo).id.toString()
                    } else {
                        (data as ImgInfo).name
                    }
                }

                is BeanResourceRelationTemplateInfo -> {
                    (data as BeanResourceRelationTemplateInfo)?.beanResourceContents?.contentSnapshot?.code
                }

                else -> {
                    null
                }
            }
        } ?: "Paint"
    }

    abstract fun loadPaintData(data: T, onLoad: (paintData: String?) -> Unit)

    fun setData(data: T?) {
        this.data = data
    }

}
