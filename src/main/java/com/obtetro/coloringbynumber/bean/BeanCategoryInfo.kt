/*
 * Holds one category record as a Room table row keyed by the string id, with the default empty
 * string as its key until one is assigned. Most columns are nullable strings, so absent values
 * stay null rather than defaulting. The two timestamp pairs are Longs that default to zero. The
 * fields marked @Ignore are kept only in memory for display and are not stored in the table.
 */
package com.obtetro.coloringbynumber.bean

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

//分类category实体
@Entity
data class BeanCategoryInfo(
    @PrimaryKey var id:String="",
    var creator:String?=null,
    var createTime:String?=null,
    var updater:String?=null,
    var updateTime:String?=null,
    var deleted:Int?=null,
    var projectId:String?=null,
    var defaultText:String?=null,
    var platform:String?=null,
    var type:String?=null,
    var sequence:Int?=null,
    var status:String?=null,
    var bizType:String?=null,
    var showVersion:String?=null,
    var projectName:String?=null,//项目名称
    var platformName:String?=null,
    var typeName:String?=null,
    var kkrBusinessPackageList:String?=null,
    var kkrExtensionCategoryList:String?=null,
    var pageSize:String?=null,//多少个作品一页
    var startDate:String?=null,
    var endDate:String?=null,
    var coverPicture:String?=null , // 分类 封面图
    var okPicture:String?=null,
    var isPereferenceTag:String?=null,
    var startDateTimeStamp:Long=0,
    var endDateTimeStamp:Long=0,
    var worksTotal:String?=null,
    var androidProductId:String?=null,
    var androidProProductId:String?=null,
    var briefIntroduction:String?=null, //介绍

    var updateFrequency:String?=null,
    var payTypeDesc:String?=null,
    var isBought:Boolean=false,


    var mainTitle:String?=null,
    var subTitle:String?=null,
    var background:String?=null, // 大背景
    var activeDate:String?=null,
    var activeTimeStamp:Long=0,
    var icon:String?=null,


    var detail:String?=null,

    @Ignore
    var showName:String="",
    @Ignore
    var showHeat:Int=0,
    @Ignore
    var showIndex:Int=0,
    @Ignore
    var showNew:Boolean=false,
    @Ignore
    var showNewActiveDate:String?=null,


    var hidePaintFlower:String? = "0",
    var extraBelongTo:String? = "",
    var month:String? = ""
) {
    // Kotlin names the generated setter for an "is"-prefixed property setPereferenceTag, so this
    // method adds a setter under the setIsPereferenceTag name without a JVM signature clash.
    fun setIsPereferenceTag(isPereferenceTag: String?) {
        this.isPereferenceTag = isPereferenceTag
    }

    // Holds the business package type value that marks a package as paid.
    companion object {
        //业务包类型
        const val BUSINESS_PACKAGE_TYPE_PAY: String = "付费"
    }
}
