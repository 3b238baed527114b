package com.obtetro.coloringbynumber.bean

/**
 * Only id is non-null, defaulting to an empty string; every other field may be null. Equality
 * compares all fields, and the ID collection and snapshot list are held as plain strings.
 */
data class BeanPackageSnapshotInfo(
    var id: String = "",//	是	string			资源标识
    var creator: String? = null,	//否	string			创建人
    var createTime: String? = null,	//否	string			创建时间
    var updater: String? = null,	//否	string			更新人
    var updateTime: String? = null,	//否	string			更新时间
    var deleted: Int? = null,	//否	int32			删除状态
    var projectId: String? = null,	//否	string			项目ID
    var code: String? = null,	//否	string			资源编码
    var resource: String? = null,	//否	string			资源名称
    var thumbnail: String? = null,	//否	string			资源缩略图
    var otherResource: String? = null,	//否	string			资源其他信息
    var typeDesc: String? = null,	//否	string			资源类型描述
    var type: String? = null,	//否	string			主题资源类型
    var version: String? = null,	//否	string			资源版本
    var resourceContentIds: String? = null,	//否	string			资源包ID集合
    var resourceContentSnapshotList: String? = null,	//否	string			资源包快照
    var bizType: String? = null	//否	string			主题类型
)
