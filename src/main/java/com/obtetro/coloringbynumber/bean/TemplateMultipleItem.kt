/*
 * List item that wraps an ImgInfo or relation info and carries the layout type a multi-item
 * adapter reads to pick the view.
 */
package com.obtetro.coloringbynumber.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obtetro.coloringbynumber.database.ImgInfo

data class TemplateMultipleItem(
    var itemLayoutType: Int,
    var mImgInfo: ImgInfo? = null,
    var mRelationInfo: BeanResourceRelationTemplateInfo? = null
) : MultiItemEntity {


    override fun getItemType(): Int {
        return itemLayoutType
    }

}
