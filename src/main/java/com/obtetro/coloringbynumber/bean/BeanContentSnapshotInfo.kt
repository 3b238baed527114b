package com.obtetro.coloringbynumber.bean

/**
 * Every property has a default, so a no-argument constructor exists. All are nullable, but
 * resourceWidth and resourceHeight start at 0f instead of null. Equality compares every property.
 */
data class BeanContentSnapshotInfo(
    /**id */
    var id: String? = null,
    /**创建者 */
    var creator: String? = null,
    /**创建时间 */
    var createTime: String? = null,
    /**修改者 */
    var updater: String? = null,
    /**修改时间 */
    var updateTime: String? = null,
    /**删除标识 */
    var deleted: Int? = null,
    /**项目ID */
    var projectId: String? = null,
    /**内容code */
    var code: String? = null,
    /**内容资源 */
    var resource: String? = null,
    /**缩略图 */
    var thumbnail: String? = null,
    /**其它资源 */
    var otherResource: String? = null,
    /**内容版本号 */
    var version: String? = null,
    /**内容类型 */
    var type: String? = null,
    /**内容标签（内部使用） */
    var innerTag: String? = null,
    /**版权开关 */
    var copyright: Int? = null,
    /**AI源文件 */
    var aiPath: String? = null,
    /**PSD源文件 */
    var psdPath: String? = null,
    /**文件资源文件宽 */
    var resourceWidth: Float? = 0f,
    /**文件资源文件高 */
    var resourceHeight: Float?=0f
)
