/*
 * Reconciles a login response with the local database. Settings from "user" are applied only
 * before the first login, and user properties are pushed every time. Each "history" entry is
 * either staged into the stash table when the work is missing locally, or queued for upload when
 * local progress differs. Works and theme beans picked out by the query helpers are then flagged
 * with needSave and written back, and the login status is set to 1 at the end.
 */
package com.obtetro.coloringbynumber.logIn

import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.database.StashPic
import com.obtetro.coloringbynumber.database.UserWork
import com.obtetro.coloringbynumber.database.UserWorkThemeBean
import com.obtetro.coloringbynumber.tools.LogUtil
import org.json.JSONObject
import java.util.LinkedList

internal suspend fun uploadAndRestoreData(jsonObject: JSONObject) {
    LogUtil.logWithTag("DEV==server==logIn", "start")
    //刷新配置
    val userJson = jsonObject.getJSONObject("user")
    // Server settings overwrite local ones only when no login has happened yet.
    if (!ServerConfig.haveLogIn){
        ReportUtil.applySettings(userJson)
    }
    ReportUtil.pushUserProperty()

    //本地没有就是云端有,需要还原,云端没有,本地有就是需要上传
    val userJsonHistory = jsonObject.getJSONObject("history")
    //还原本地数据
    val list = LinkedList<StashPic>()
    //需要推送的数据
    val needPushWork = LinkedList<UserWork>()
    val needPushTheme = LinkedList<UserWorkThemeBean>()

    val fileNameList = LinkedList<String>()
    for (workName in userJsonHistory.keys()) {
        fileNameList.add(workName)
        // History values are progress scaled by 10000, so 5000 becomes 0.5.
        val progress = userJsonHistory.getInt(workName) / 10000f
        val userWork: UserWork? = GreenDaoUtils.queryUserWorkByName(workName)
        if (userWork == null) {
            //本地没有这张图,还原到stashPic表中
            val pic = StashPic()
            pic.picName = workName
            LogUtil.logWithTag("DEV==server==name", workName)
            pic.progress = progress
            list.add(pic)
        } else {
            // Local progress is truncated to four decimals to match the server's scale, so 0.56789
            // becomes 0.5678.
            val pro = (userWork.paintProgress * 10000).toInt() / 10000f
            //如果两边的进度不一致,则需要同步
            if (progress != -1f && pro == -1f || pro != progress) {
                //这里因为跟服务器数据不同步,所以需要更新本地数据
                LogUtil.logWithTag("DEV==server==localChangePic", userWork.paintProgress.toString() + "==" +progress)
                needPushWork.add(userWork)
            }
        }
    }
    // All works missing locally are inserted into the stash table in one call, after the loop.
    GreenDaoUtils.insertStashPic(list)
    // With no server history, both helpers are called with the empty name list.
    if (fileNameList.isEmpty()){
        //服务端没有用户作品,只需要将所有的本地作品上传到服务器
        val queryPushServerPicList =
            GreenDaoUtils.queryPushServerPicList(fileNameList)
        if (queryPushServerPicList != null) {
            needPushWork.addAll(queryPushServerPicList)
            needPushWork.forEach {
                it.needSave = true
            }
        }
        val queryPushServerThemeBean =
            GreenDaoUtils.queryPushServerThemeBean(fileNameList)
        if (queryPushServerThemeBean != null) {
            needPushTheme.addAll(queryPushServerThemeBean)
            needPushTheme.forEach {
                it.needSave = 1
            }
        }
    } else {
        // Names are queried in batches of 100, and each batch calls both helpers once.
        fileNameList.chunked(100).forEach {
            //查询需要同步到服务器的数据
            val queryDifferentList =
                GreenDaoUtils.queryPushServerPicList(it)
            if (queryDifferentList != null) {
                needPushWork.addAll(queryDifferentList)
                // This flags every work gathered so far, including ones queued for a progress
                // mismatch, not only this batch's results.
                needPushWork.forEach {
                    it.needSave = true
                }
            }
            val queryDifferentThemeList =
                GreenDaoUtils.queryPushServerThemeBean(it)
            if (queryDifferentThemeList != null) {
                needPushTheme.addAll(queryDifferentThemeList)
                needPushTheme.forEach {
                    it.needSave = 1
                }
            }
        }
    }
    // The needSave flags on themes and works are persisted before the login counts as finished.
    GreenDaoUtils.updateThemeBean(needPushTheme)
    GreenDaoUtils.updateProducts(needPushWork)
    LogUtil.logWithTag("DEV==server==needPushWork", needPushWork.size)
    LogUtil.logWithTag("DEV==server==needPushTheme", needPushTheme.size)
    // This is set only after all the database writes above, so it marks a completed restore.
    ServerConfig.logInStatus = 1
    LogUtil.logWithTag("DEV==server==logIn", "end")
}
