/*
 * Waits the configured number of seconds, then pushes data, again and again; the first exception
 * from waiting or pushing stops the loop and is only logged.
 */
package com.obtetro.coloringbynumber.logIn

import com.obtetro.coloringbynumber.tools.LogUtil
import kotlinx.coroutines.delay

internal suspend fun pushDataLoop() {
    try {
        for (i in 0 until Int.MAX_VALUE) {
            //按配置的间隔(秒)定时推送数据
            delay(1000L * ReportUtil.getPushDataInterval())
            ReportUtil.pushData()
        }
    } catch (ex: Exception) {
        LogUtil.logWithTag("DEV==server==pushException", ex.message)
    }
}
