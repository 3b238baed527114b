/*
 * Sends signed form posts to one server. request puts cid, uid, data and a seconds timestamp in a
 * sorted map, then hashes them with generateSign. It sends the five fields as a POST body to
 * SERVER_URL plus the action name, on the IO dispatcher. formatNickname and encode are string
 * helpers for callers.
 */
package com.obtetro.coloringbynumber.logIn

import com.obtetro.coloringbynumber.tools.HttpClientHolder
import com.obtetro.coloringbynumber.tools.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.TreeMap

/**
 * 登录与云存档服务器的请求工具：每个请求以签名表单的形式 POST 到 SERVER_URL + 动作名
 * (commlogin 登录，save 保存，read 读取作品)，带上当前用户的 cid 与 uid。
 */
object ServerUtil {

    private const val SERVER_URL = "http://api.colorapp.example/apisvr/game/"

    /**
     * 返回服务器应答的正文；网络异常或非 2xx 应答时返回 "error"。
     */
    suspend fun request(action: String, data: String): String = withContext(Dispatchers.IO) {
        try {
            // A TreeMap keeps the keys sorted, so the signed text is "cid=…&data=…&time=…&uid=…".
            // For example, cid 7, data x, time 100 and an empty uid give
            // "cid=7&data=x&time=100&uid=".
            val params = TreeMap<String, Any?>()
            params["cid"] = ServerConfig.cid
            // A null uid becomes an empty string, so the signed text shows "uid=" and not
            // "uid=null".
            params["uid"] = ServerConfig.uid ?: ""
            params["data"] = data
            params["time"] = System.currentTimeMillis() / 1000
            // sign is added after hashing, so it is not part of its own input but is still sent in
            // the body.
            params["sign"] = generateSign(params)
            val body = FormBody.Builder()
            params.forEach { (key, value) -> body.add(key, value.toString()) }
            val request = Request.Builder().url(SERVER_URL + action).post(body.build()).build()
            HttpClientHolder.getClient().newCall(request).execute().use {
                // A 2xx reply with no body gives "", not "error".
                if (it.isSuccessful) it.body?.string() ?: "" else "error"
            }
        } catch (e: Exception) {
            LogUtil.logWithTag("DEV==server==request", e.message)
            "error"
        }
    }

    /**
     * 去掉昵称中的表情(代理对字符)与首尾空白，空昵称返回 ""。
     */
    @JvmStatic
    fun formatNickname(nickname: String?): String {
        // \p{Cs} also strips lone surrogate chars that the code-point range cannot match. For
        // example, "  Ann😀 " becomes "Ann".
        return nickname?.replace(Regex("[\\x{10000}-\\x{10FFFF}]|\\p{Cs}"), "")?.trim() ?: ""
    }

    /**
     * URLEncoder writes a space as "+", not "%20".
     */
    @JvmStatic
    fun encode(text: String): String = URLEncoder.encode(text, "utf-8")

    /**
     * 按参数表的顺序拼成 key=value&key=value，取其 MD5 的小写十六进制。
     */
    @JvmStatic
    fun generateSign(params: Map<String, Any?>): String {
        val text = params.entries.joinToString("&") { "${it.key}=${it.value}" }
        return MessageDigest.getInstance("MD5").digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
