/*
 * Uploads works to the server in batches of five as a cold flow, emitting one count per batch. The
 * count is the batch size when the reply is empty, and 0 when the server reports an error or any
 * failures. needSave is cleared before sending, restored for works that failed, and each batch is
 * saved afterwards.
 */
package com.obtetro.coloringbynumber.logIn

import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.database.UserWork
import com.obtetro.coloringbynumber.tools.LogUtil
import kotlinx.coroutines.flow.flow
import org.json.JSONObject

internal fun userWorkFlow(pushList: List<UserWork>?) = flow {
    // A null or empty list gives a flow that completes without emitting.
    if (!pushList.isNullOrEmpty()) {
        LogUtil.logWithTag("DEV==server==userWork==pushStart", "start")
        pushList.chunked(5).forEach {
            val jsonObject = JSONObject()
            it.forEach { userWork ->
                userWork.needSave = false
                jsonObject.put("history_" + userWork.svgFileName, ReportUtil.buildUserWorkJson(userWork))
            }
            LogUtil.logWithTag("DEV==server==userWork==push", jsonObject)
            val responseMsg = ServerUtil.request("save", jsonObject.toString())
            LogUtil.logWithTag("DEV==server==userWork==pushResponse", "userWork==$responseMsg")
            // An "error" reply, in any letter case, counts the whole batch as failed.
            if ("error".equals(responseMsg, true)){
                //异常
                it.forEach { userWork ->
                    userWork.needSave = true
                }
                emit(0)
            } else if (responseMsg.isNotEmpty()){
                //部分作品推送失败
                val strings = responseMsg.split("|")
                strings.forEach { svgName ->
                    val key = svgName.replace("history_", "")
                    for (userWork in it) {
                        if (userWork.svgFileName.equals(key, true)){
                            userWork.needSave = true
                            break
                        }
                    }
                }
                emit(0)
            }else{
                //全部成功
                emit(it.size)
            }
            // This runs for every outcome, so the database keeps needSave true only for works that
            // still need a retry.
            GreenDaoUtils.updateProducts(it)
        }
        LogUtil.logWithTag("DEV==server==userWork==pushStart", "end")
    }
}
