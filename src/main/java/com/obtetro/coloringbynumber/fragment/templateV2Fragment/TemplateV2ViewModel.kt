/*
 * Builds the item list for one category and looks up single templates, both on the IO dispatcher.
 * queryCategoryListInfo reads a category's relations and keeps the first resource of each. It then
 * fetches the matching local templates in one batch, joins each resource with its template and
 * posts the list to curCategoryContainAllData. queryLastNewDataById fetches one template and posts
 * it paired with the requested id.
 */
package com.obtetro.coloringbynumber.fragment.templateV2Fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obtetro.coloringbynumber.bean.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.bean.TemplateMultipleItem
import com.obtetro.coloringbynumber.dbroom.DBPaintManager
import com.obtetro.coloringbynumber.dbroom.DBUserPaintManager
import kotlin.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TemplateV2ViewModel: ViewModel() {

    /**
     * Receives the full joined list; nothing is posted when the relation query returns null.
     */
    val curCategoryContainAllData = MutableLiveData<List<TemplateMultipleItem>>()

    fun queryCategoryListInfo(categoryId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            DBPaintManager.INSTANCE
                .daoExtension()
                .queryExtensionRelations(categoryId)?.let {
                    // Only first-resource ids are collected, so one batch query covers every
                    // relation; relations with no resources add nothing.
                    val unionIds = arrayListOf<String>()
                    it.forEach { item ->
                        // 只取第一个Id用于比较
                        if ((item.beanBusinessRelation?.resources?.size ?: 0) > 0) {
                            item.beanBusinessRelation?.resources?.get(0)?.id?.let { id -> unionIds.add(id) }
                        }
                    }
                    // 获取在本地找到的存在的
                    val tempResourcesMap = DBUserPaintManager.instance
                        .daoTemplate()
                        .queryTemplatesByResourceIds("0", unionIds)?.associate { beanTemplate ->
                            beanTemplate.packageResourceId to beanTemplate
                        }

                    val data = arrayListOf<TemplateMultipleItem>()
                    it.forEach { item ->
                        if ((item.beanBusinessRelation?.resources?.size ?: 0) > 0) {
                            // The template is null when the resource has no local match or the
                            // batch query returned null; with duplicate packageResourceId values,
                            // associate keeps the last template.
                            item.beanBusinessRelation?.resources?.get(0)?.let { info ->
                                val tempInfo = BeanResourceRelationTemplateInfo(
                                    info, tempResourcesMap?.get(info.id),
                                    activeDate = item.beanBusinessRelation?.beanBusinessPackageDBM?.activeDate
                                )
                                data.add(TemplateMultipleItem(1, null, tempInfo))
                            }
                        }
                    }
                    // postValue is used because this runs off the main thread.
                    curCategoryContainAllData.postValue(data)
                }
        }
    }

    val lastNewDataUpdateLiveData = MutableLiveData<Pair<String, BeanTemplateInfoDBM?>>()

    fun queryLastNewDataById(resourceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val lastNewTemplate = DBUserPaintManager.instance
                .daoTemplate()
                .queryTemplateByResId(resourceId, "0")
            // The id travels with the result so observers can tell which request it answers, even
            // when the template is null.
            lastNewDataUpdateLiveData.postValue(Pair(resourceId, lastNewTemplate))
        }
    }

}
