/*
 * Holds one user's profile record as mutable nullable fields, each defaulting to null, so the
 * object can be built empty and filled in later.
 */
package com.obtetro.coloringbynumber.logIn

/**
 * As a data class, equality, hashCode and copy compare all seventeen properties, including the
 * tag-id list by content.
 */
data class WeChatUser(
    var city: String? = null,
    var country: String? = null,
    var groupid: Int? = null,
    var headimgurl: String? = null,
    var language: String? = null,
    var nickname: String? = null,
    var openid: String? = null,
    var province: String? = null,
    var qr_scene: Int? = null,
    var qr_scene_str: String? = null,
    var remark: String? = null,
    var sex: Int? = null,
    var subscribe: Int? = null,
    var subscribe_scene: String? = null,
    var subscribe_time: Int? = null,
    var tagid_list: List<Int>? = null,
    var unionid: String? = null
)
