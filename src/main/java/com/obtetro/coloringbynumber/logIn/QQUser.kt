/*
 * Holds a user profile as plain mutable values (location, gender, avatar URLs, VIP levels, plus
 * ret and msg) with no logic of its own.
 */
package com.obtetro.coloringbynumber.logIn

/**
 * All 22 properties are nullable and default to null, so an instance can be built with no
 * arguments and absent values stay null.
 */
data class QQUser(
    var city: String? = null,
    var constellation: String? = null,
    var figureurl: String? = null,
    var figureurl_1: String? = null,
    var figureurl_2: String? = null,
    var figureurl_qq: String? = null,
    var figureurl_qq_1: String? = null,
    var figureurl_qq_2: String? = null,
    var figureurl_type: String? = null,
    var gender: String? = null,
    var gender_type: Int? = null,
    var is_lost: Int? = null,
    var is_yellow_vip: String? = null,
    var is_yellow_year_vip: String? = null,
    var level: String? = null,
    var msg: String? = null,
    var nickname: String? = null,
    var province: String? = null,
    var ret: Int? = null,
    var vip: String? = null,
    var year: String? = null,
    var yellow_vip_level: String? = null
)
