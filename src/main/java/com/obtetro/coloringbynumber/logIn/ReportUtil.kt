/*
 * Syncs a user's paint works, themes and account settings with the server through ServerUtil.
 * pushData is one upload round: it drives the change flows for works and themes, sends the user's
 * properties in a "save" request, and posts a refresh event when logged in. upLoadData starts the
 * repeating loop that pushes changes. At login, readHistory pulls stashed works back with "read"
 * requests, and jsonToUserWork rebuilds each one. applySettings writes server-sent settings into
 * PaintPrefs and the app-info record; the object keeps no state of its own and reads ServerConfig
 * fresh on each call.
 */
package com.obtetro.coloringbynumber.logIn

import android.text.TextUtils
import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.database.MessageCode
import com.obtetro.coloringbynumber.database.MessageEvent
import com.obtetro.coloringbynumber.database.UserWork
import com.obtetro.coloringbynumber.database.UserWorkThemeBean
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.LogUtil
import com.obtetro.coloringbynumber.tools.PaintPrefs
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

object ReportUtil {

    /**
     * English locale keeps digits and separators ASCII whatever the device locale. Each use gets
     * its own formatter, as one can't be shared between threads.
     */
    private val dateFormat get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

    /**
     * The push loop's interval in seconds, read from the server setting at each call.
     */
    internal fun getPushDataInterval() = ServerConfig.pushDataIntervalTime

    /**
     * Progress is stored as a fraction and sent as a truncated integer in ten-thousandths, so
     * 0.45678 becomes 4567. A null or empty typeId goes out as an empty string and isHide as 1 or
     * 0. The theme fields stay empty because this record is a work.
     */
    internal fun buildUserWorkJson(userWork: UserWork): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("progress", (userWork.paintProgress * 10000).toInt())
        jsonObject.put("addtime", dateFormat.format(userWork.paintTime))
        //  fileName
        jsonObject.put("mbname", userWork.svgFileName)
        //  paintJson
        jsonObject.put("history", userWork.paintPathJson)
        jsonObject.put("isdel", userWork.isDelete)
        jsonObject.put(
            "typeId",
            if (TextUtils.isEmpty(userWork.typeId)) "" else userWork.typeId
        )
        jsonObject.put("isHide", if (userWork.isHide) 1 else 0)
        jsonObject.put("themeurl", "")
        jsonObject.put("themeimg", "")
        jsonObject.put("themeid", "")
        return jsonObject
    }

    /**
     * A theme is sent in the same record shape as a work, with zero progress, no history and no
     * typeId. Its themeFlag fills both themeid and mbname.
     */
    private fun buildThemeJson(userWorkThemeBean: UserWorkThemeBean): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("progress", 0)
        jsonObject.put("addtime", dateFormat.format(userWorkThemeBean.insertTime))
        jsonObject.put("themeurl", userWorkThemeBean.themeUrl)
        jsonObject.put("themeimg", userWorkThemeBean.themeImg)
        jsonObject.put("themeid", userWorkThemeBean.themeFlag)
        jsonObject.put("mbname", userWorkThemeBean.themeFlag)
        jsonObject.put("history", "")
        jsonObject.put("isdel", 0)
        jsonObject.put("typeId", "")
        jsonObject.put("isHide", 0)
        return jsonObject
    }


    internal suspend fun pushData() {
        LogUtil.logWithTag(
            "CJY==server==pushLoop",
            "trigger==${ServerConfig.cid}==${ServerConfig.uid}"
        )
        // Flows are cold, so only collecting runs a flow's body; without collect, no changed
        // record would be visited. The qualified name calls the package-level userWorkFlow, not
        // this object's member.
        com.obtetro.coloringbynumber.logIn.userWorkFlow(GreenDaoUtils.queryChangeProduct()).collect {
            //whill do nothing but this is need
        }
        // Changed themes are handled after the works and before the user properties.
        themeFlow(GreenDaoUtils.queryChangeTheme()).collect { }
        pushUserProperty()

        // The refresh event is posted only for login status 1, and only after all three steps have
        // returned.
        if (ServerConfig.logInStatus == 1) {
            EventBus.getDefault()
                .post(MessageEvent<Any>(MessageCode.REFRESH_SYNC_DATA_TIME))
        }
    }

    internal suspend fun pushUserProperty() {
        val cid = ServerConfig.cid
        val uid = ServerConfig.uid
        // With a cid of 0, nothing is built or sent.
        if (cid != 0) {
            val oneUserJson =
                JSONObject().also { jsonObject: JSONObject ->
                    jsonObject.put("cid", cid)
                    // Optional keys are added only when they carry something. isVip is sent only
                    // as 1, iapList and skinPurchaseList only when non-empty, and isFirstPurchase
                    // only as 0 when no first purchase is recorded. applySettings reads each key
                    // only if it is present.
                    jsonObject.put("uid", uid)

                    //是否为特殊用户
                    if (PaintPrefs.isSpecialUser(AppUtils.getApplication())) {
                        jsonObject.put("isVip", 1)
                    }

                    val purchasedTheme = PaintPrefs.getPurchasedTheme(AppUtils.getApplication())
                    if (purchasedTheme.isNotEmpty()) {
                        jsonObject.put("iapList", purchasedTheme)
                    }
                    //提示条数
                    jsonObject.put("hintCount", GreenDaoUtils.queryAppInfoBean().editHintCount)
                    //魔法笔
                    jsonObject.put("magicnum", GreenDaoUtils.queryAppInfoBean().toolBrushCount)
                    //注册时间
                    jsonObject.put("regtime", ServerConfig.regTime ?: "")
                    //登录时间
                    jsonObject.put("logindate", dateFormat.format(System.currentTimeMillis()))

                    //是否已经首次购买
                    if (!PaintPrefs.isFirstPurchase(AppUtils.getApplication())) {
                        jsonObject.put("isFirstPurchase", 0)
                    }

                    //主题购买记录
                    val skinPurchase = PaintPrefs.getSkinPurchase()
                    if (skinPurchase.isNotEmpty()) {
                        jsonObject.put("skinPurchaseList", skinPurchase)
                    }
                }
            val userJson = JSONObject()
            // The properties are wrapped under a key built from the cid, so cid 42 gives
            // {"user_42": {...}}.
            userJson.put("user_$cid", oneUserJson)

            LogUtil.logWithTag("CJY==server==userJson", "startPush==$userJson")
            var result = ServerUtil.request("save", userJson.toString())
            // The reply is only logged; nothing here checks it for an error.
            LogUtil.logWithTag("CJY==server==userJson", result)
        }
    }

    /**
     * Restores the works kept in StashPic at login: their records are read from the server five at
     * a time and written back as works; each batch emits how many came back.
     */
    suspend fun readHistory(): Flow<Int> = flow<Int> {
        // Twelve stashed names go out as batches of 5, 5 and 2, each as a JSON array in its own
        // "read" request. A null stash list emits nothing.
        GreenDaoUtils.queryStashPic()?.chunked(5)?.forEach { stashPics ->
            val names = JSONArray()
            stashPics.forEach { names.put(it.picName) }
            val response = ServerUtil.request("read", names.toString())
            // A reply of "error" in any letter case, or an empty reply, emits 0 and moves on to
            // the next batch, leaving this batch stashed.
            if ("error".equals(response, true) || response.isEmpty()) {
                emit(0)
                return@forEach
            }
            // Each returned work sits under "history_" plus its picture name.
            val histories = JSONObject(response)
            // A work the server no longer holds stays stashed for the next round.
            val restored = stashPics.filter { histories.has("history_" + it.picName) }
            restored.forEach {
                GreenDaoUtils.insertUserWork(jsonToUserWork(histories.getJSONObject("history_" + it.picName)))
            }
            // Only the names that were restored leave the stash, and only after their works have
            // been inserted.
            GreenDaoUtils.deleteStashPic(restored)
            emit(restored.size)
        }
    }

    /**
     * The reverse of buildUserWorkJson: a restored work is marked remote, so its list shows the
     * template's thumbnail until it is painted again, and it is linked to its template by name.
     */
    private fun jsonToUserWork(jsonObject: JSONObject): UserWork {
        val userWork = UserWork()
        // Progress comes back in ten-thousandths: 2500 gives 0.25 and unfinished, while 10000 or
        // more marks the work finished.
        val progress = jsonObject.getInt("progress")
        userWork.svgFileName = jsonObject.getString("mbname")
        userWork.paintPathJson = jsonObject.getString("history")
        userWork.paintProgress = progress / 10000f
        userWork.isFinished = if (progress >= 10000) 1 else 0
        // The time string is parsed with the same pattern buildUserWorkJson formats it with; a
        // null result falls back to the current time.
        userWork.paintTime = dateFormat.parse(jsonObject.getString("addtime"))?.time ?: System.currentTimeMillis()
        // optString and optInt return an empty string and 0 for a missing key, so typeId, isHide
        // and isdel default to empty, false and 0.
        userWork.typeId = jsonObject.optString("typeId")
        userWork.isHide = jsonObject.optInt("isHide") == 1
        userWork.isDelete = jsonObject.optInt("isdel")
        userWork.isRemotePic = true
        userWork.signature = System.currentTimeMillis().toString()
        // When the template exists locally, the work copies its id and URLs. The template takes
        // the work's progress back, with isPainted 2 for a finished work and 1 otherwise, and is
        // then saved.
        GreenDaoUtils.queryTemplate(userWork.svgFileName)?.let { imgInfo ->
            userWork.imgInfoId = imgInfo.id
            userWork.thumbnailUrl = imgInfo.thumbnailUrl
            userWork.contentUrl = imgInfo.contentUrl
            userWork.finishPicUrl = imgInfo.okUrl
            userWork.activeTime = imgInfo.activeTime
            imgInfo.paintProgress = userWork.paintProgress
            imgInfo.isPainted = if (userWork.isFinished == 1) 2 else 1
            GreenDaoUtils.updateTemplate(imgInfo)
        }
        return userWork
    }

    /**
     * Builds each theme's record and emits its progress, which buildThemeJson always sets to 0. A
     * null list emits nothing.
     */
    suspend fun themeFlow(list: List<UserWorkThemeBean>?): Flow<Int> = flow {
        list?.forEach { userWorkThemeBean ->
            emit(buildThemeJson(userWorkThemeBean).getInt("progress"))
        }
    }

    /**
     * Applies the server settings on the IO dispatcher and suspends until they are written.
     */
    suspend fun uploadAndRestoreData(jsonObject: JSONObject) =
        withContext(Dispatchers.IO) {
            applySettings(jsonObject)
        }

    /**
     * Emits each work's progress in ten-thousandths, so 0.25 gives 2500. A null list emits
     * nothing.
     */
    suspend fun userWorkFlow(list: List<UserWork>?): Flow<Int> = flow {
        list?.forEach { userWork ->
            emit(buildUserWorkJson(userWork).getInt("progress"))
        }
    }

    @JvmStatic
    fun upLoadData() {
        // Each call starts another independent loop on the IO dispatcher: it waits the configured
        // interval in seconds, then pushes pending changes, until an exception ends it.
        GlobalScope.launch(Dispatchers.IO) {
            pushDataLoop()
        }
    }

    /**
     * Each setting changes only when its key is present; a missing key keeps the local value. Any
     * nonzero isVip counts as special, but isFirstPurchase is set true only by exactly 1.
     */
    internal fun applySettings(jsonObject: JSONObject) {
        //是否为特殊用户
        if (jsonObject.has("isVip")) {
            var isVip = jsonObject.getInt("isVip")
            PaintPrefs.setSpecialUser(AppUtils.getApplication(), isVip != 0)
        }

        //提示条数
        if (jsonObject.has("hintCount")) {
            val hintCount = jsonObject.getInt("hintCount")
            GreenDaoUtils.queryAppInfoBean().setEditHintCount(hintCount)
        }

        //魔法笔
        if (jsonObject.has("magicnum")) {
            val magicnum = jsonObject.getInt("magicnum")
            GreenDaoUtils.queryAppInfoBean().setToolBrushCount(magicnum)
        }

        //已购的主题
        if (jsonObject.has("iapList")) {
            val iapList = jsonObject.getString("iapList")
            PaintPrefs.setPurchasedTheme(AppUtils.getApplication(), iapList)
        }

        //是否已经首次购买
        if (jsonObject.has("isFirstPurchase")) {
            val isFirstPurchase = jsonObject.getInt("isFirstPurchase")
            PaintPrefs.setFirstPurchase(AppUtils.getApplication(), isFirstPurchase == 1)
        }

        //主题购买记录
        if (jsonObject.has("skinPurchaseList")) {
            PaintPrefs.setSkinPurchase(jsonObject.getString("skinPurchaseList"))
        }
    }
}
