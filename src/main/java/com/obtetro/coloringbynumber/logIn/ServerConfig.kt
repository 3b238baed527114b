/*
 * Holds the app's login and social profile settings as properties backed by delegates from
 * SPFDelegate, each with its own default. Kotlin code reads and writes them as plain properties,
 * and @JvmStatic lets Java reach them as static accessors on ServerConfig. reset clears only the
 * displayed profile and the login status.
 */
package com.obtetro.coloringbynumber.logIn

import kotlin.jvm.JvmStatic

object ServerConfig : SPFDelegate() {
    private val cidStore = intPref()
    private val uidStore = stringPref("")
    private val nickNameStore = stringPref("")
    private val profileUrlStore = stringPref("")
    private val logInStatusStore = intPref()
    private val haveLogInStore = booleanPref()
    /**
     * Unlike the other string stores, this one is created with no default argument.
     */
    private val regTimeStore = stringPref()
    /**
     * The interval is 60 until a value is stored.
     */
    private val pushDataIntervalTimeStore = intPref(60)
    private val useLocalCacheStore = booleanPref()
    private val openIdStore = stringPref("")
    /**
     * The social URL falls back to this address until one is stored.
     */
    private val socialUrlStore = stringPref("http://social.example/")
    private val showShareSocialEntranceStore = booleanPref()
    private val userSexStore = intPref()
    private val userOpenTypeStore = intPref()
    private val userCityStore = stringPref("")
    /**
     * Defaults to true, so a user with nothing stored counts as entering the social section for
     * the first time.
     */
    private val firstEnterSocialStore = booleanPref(true)

    /**
     * 配置文本保存文件的区分名称
     * */
    override val preferenceName: String get() {
        return "server_spf"
    }

    /**
     * 客户端的一个唯一id号
     */
    @JvmStatic
    var cid: Int by cidStore

    /**
     * 用户登录id
     * */
    @JvmStatic
    var uid: String? by uidStore

    /**
     * 用户昵称
     */
    @JvmStatic
    var nickName: String? by nickNameStore

    /**
     * 用户头像
     */
    @JvmStatic
    var profileUrl: String? by profileUrlStore

    /**
     * 用户登录的状态
     */
    @JvmStatic
    var logInStatus: Int by logInStatusStore

    /**
     * 是否已经登录
     */
    @JvmStatic
    var haveLogIn: Boolean by haveLogInStore

    /**
     * 用户注册时间
     * */
    @JvmStatic
    var regTime: String? by regTimeStore

    /**
     * 推送服务器的间隔时间
     */
    @JvmStatic
    var pushDataIntervalTime: Int by pushDataIntervalTimeStore

    /**
     * 是否使用了本地缓存
     */
    @JvmStatic
    var isUseLocalCache: Boolean by useLocalCacheStore

    /**
     * 登录openId
     */
    @JvmStatic
    var openId: String? by openIdStore

    /**
     * 地址获取社交的url
     * */
    @JvmStatic
    var socialUrl: String? by socialUrlStore

    /**
     * 是否显示社交分享入口
     */
    @JvmStatic
    @Deprecated("改为用户AB测试")
    var showShareSocialEntrance: Boolean by showShareSocialEntranceStore

    /**
     * 用户性别
     */
    @JvmStatic
    var userSex: Int by userSexStore

    /**
     * 用户打开方式
     */
    @JvmStatic
    var userOpenType: Int by userOpenTypeStore

    /**
     * 用户所在的城市
     */
    @JvmStatic
    var userCity: String? by userCityStore

    /**
     * 是否首次进入社区
     */
    @JvmStatic
    var isFirstEnterSocial: Boolean by firstEnterSocialStore

    /**
     * Clears the avatar, nickname and status only; uid, openId, haveLogIn and every other stored
     * value keep their current values.
     */
    @JvmStatic
    fun reset() {
        profileUrl = ""
        nickName = ""
        logInStatus = 0
    }
}
