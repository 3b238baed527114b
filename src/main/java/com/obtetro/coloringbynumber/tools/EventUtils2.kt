/*
 * Turns flat key/value argument lists into JSON and hands them to QQSDKAnalytics as click, show,
 * task or page-view events, or as user properties. Most methods build one JSONObject from the
 * pairs, wrap it alone in a JSONArray and send the array's string form. setUserProperties passes
 * the object itself instead. An odd argument count throws inside the method, and each method wraps
 * its work in try/catch and only logs what it catches, so a bad call sends nothing and the caller
 * sees no failure. The methods share no state besides the log tag.
 */
package com.obtetro.coloringbynumber.tools

import com.qq.control.QQSDKAnalytics
import org.json.JSONArray
import org.json.JSONObject

// Every property argument is a flat list of key, value pairs.
object EventUtils2 {

    /**
     * Tag for the PaintLyLog debug and error lines. The *WithPage methods and setUserProperties
     * log their errors under a separate tag through logWithTag instead.
     */
    private const val TAG = "TDEventUtils"

    /**
     * Unlike the other track methods, an empty property list sends an empty string rather than
     * "[{}]". Values are stored as given, so trackEvent("e", "a", 1, "b", "c") sends
     * [{"a":1,"b":"c"}] with 1 kept as a number.
     */
    @JvmStatic
     fun trackEvent(eventName: String,  vararg property: Any) {
         try {
             if (!property.isNullOrEmpty()) {
                 // The odd-count check runs only after the empty check, so zero arguments never
                 // reach it. An odd count lands in the catch below and nothing is sent.
                 if (property.size % 2 != 0) {
                     throw RuntimeException("property length must to be even")
                 }
                 val taskValue = JSONObject()
                 // len counts pairs: six arguments give len = 3 and read indices 0 to 5. A
                 // repeated key overwrites its earlier value, because JSONObject.put replaces
                 // existing keys.
                 val len = property.size / 2
                 for (i in 0 until len) {
                     taskValue.put(property[i * 2].toString(), property[i * 2 + 1])
                 }
                 val valueArray = JSONArray()
                 valueArray.put(taskValue)
                 QQSDKAnalytics.instance().logTaskEvent(eventName, valueArray.toString())
                 PaintLyLog.logDebug(TAG, "$eventName -- $valueArray")
             } else {
                 QQSDKAnalytics.instance().logTaskEvent(eventName, "")
                 PaintLyLog.logDebug(TAG, "$eventName -- null")
             }


         } catch (e: Exception) {
             // Only Exception is caught here, where the other methods catch Throwable. The event
             // name is logged with the message so the failing call can be found.
             PaintLyLog.logError(TAG, "$eventName==${e.message}")
         }
    }

    /**
     * Every value is turned into its string form, so trackClick("a", "n", 3) sends [{"n":"3"}].
     * With no arguments it still sends "[{}]" rather than an empty string.
     */
    @JvmStatic
     fun trackClick(action: String, vararg property: Any) {
        try {
            if (property.size % 2 != 0) {
                throw RuntimeException("property length must to be even, action = $action")
            }
            val taskValue = JSONObject()
            val valueArray = JSONArray()
            // The array holds the same JSONObject that the loop below fills, so keys added after
            // this line still appear when valueArray is turned into a string.
            valueArray.put(taskValue)
            val len = property.size / 2
            for (i in 0 until len) {
                taskValue.put(property[i * 2].toString(), property[i * 2 + 1].toString())
            }
            // Logs the bare object, while the SDK receives it wrapped in the one-element array.
            PaintLyLog.logDebug(TAG, "click --> $action == $taskValue")
            QQSDKAnalytics.instance().logClickEvent(action, valueArray.toString())
        } catch (t: Throwable) {
            PaintLyLog.logError(TAG, "click error --> ${t.message}")
        }
    }

    /**
     * An empty list counts as even, so it takes the first branch and sends "[{}]". Values are
     * stringified as in trackClick.
     */
    @JvmStatic
     fun trackPageViewBegin(action: String, vararg property: Any) {
        try {
            if (property.size % 2 == 0) {
                val taskValue = JSONObject()
                val valueArray = JSONArray()
                valueArray.put(taskValue)
                val len = property.size / 2
                for (i in 0 until len) {
                    taskValue.put(property[i * 2].toString(), property[i * 2 + 1].toString())
                }
                PaintLyLog.logDebug(TAG, "pvBegin --> $action == $taskValue")
                QQSDKAnalytics.instance().logPageViewBeginEvent(action, valueArray.toString())
            } else {
                if (property.isNotEmpty()) {
                    throw RuntimeException("property length must to be even, action = $action")
                }
                QQSDKAnalytics.instance().logPageViewBeginEvent(action, "")
            }
        } catch (t: Throwable) {
            PaintLyLog.logError(TAG, "pvBegin error --> ${t.message}")
        }
    }

    /**
     * Mirrors trackPageViewBegin step for step, but sends through logPageViewEndEvent and logs
     * under a "pvEnd" prefix.
     */
    @JvmStatic
     fun trackPageViewEnd(action: String, vararg property: Any) {
        try {
            if (property.size % 2 == 0) {
                val taskValue = JSONObject()
                val valueArray = JSONArray()
                valueArray.put(taskValue)
                val len = property.size / 2
                for (i in 0 until len) {
                    taskValue.put(property[i * 2].toString(), property[i * 2 + 1].toString())
                }
                PaintLyLog.logDebug(TAG, "pvEnd --> $action == $taskValue")
                QQSDKAnalytics.instance().logPageViewEndEvent(action, valueArray.toString())
            } else {
                if (property.isNotEmpty()) {
                    throw RuntimeException("property length must to be even, action = $action")
                }
                QQSDKAnalytics.instance().logPageViewEndEvent(action, "")
            }
        } catch (t: Throwable) {
            PaintLyLog.logError(TAG, "pvEnd error --> ${t.message}")
        }
    }

    /**
     * Same flow as trackClick, including string values and "[{}]" for no arguments, but delivered
     * through logShowEvent.
     */
    @JvmStatic
     fun trackShow(action: String, vararg property: Any) {
        try {
            if (property.size % 2 != 0) {
                throw RuntimeException("property length must to be even, action = $action")
            }
            val taskValue = JSONObject()
            val valueArray = JSONArray()
            valueArray.put(taskValue)
            val len = property.size / 2
            for (i in 0 until len) {
                taskValue.put(property[i * 2].toString(), property[i * 2 + 1].toString())
            }
            PaintLyLog.logDebug(TAG, "show --> $action == $taskValue")
            QQSDKAnalytics.instance().logShowEvent(action, valueArray.toString())
        } catch (t: Throwable) {
            PaintLyLog.logError(TAG, "show error --> ${t.message}")
        }
    }

    /**
     * Reports through the same logTaskEvent as trackEvent, but it stringifies values and always
     * sends an array, even "[{}]" when there are no arguments.
     */
    @JvmStatic
     fun trackTask(action: String, vararg property: Any) {
        try {
            if (property.size % 2 != 0) {
                throw RuntimeException("property length must to be even, action = $action")
            }
            val taskValue = JSONObject()
            val valueArray = JSONArray()
            valueArray.put(taskValue)
            val len = property.size / 2
            for (i in 0 until len) {
                taskValue.put(property[i * 2].toString(), property[i * 2 + 1].toString())
            }
            PaintLyLog.logDebug(TAG, "task --> $action == $taskValue")
            QQSDKAnalytics.instance().logTaskEvent(action, valueArray.toString())
        } catch (t: Throwable) {
            PaintLyLog.logError(TAG, "task error --> ${t.message}")
        }
    }

     fun trackClickWithPage(page: String, container: String, action: String?, vararg property: Any) {
        try {
            if (property.size % 2 != 0) {
                // The message names the page rather than the action, since action may be null.
                throw RuntimeException("property length must to be even, page = $page")
            }
            val taskValue = JSONObject()
            val len = property.size / 2
            val valueArray = JSONArray()
            valueArray.put(taskValue)
            for (i in 0 until len) {
                taskValue.put(property[i * 2].toString(), property[i * 2 + 1])
            }
            PaintLyLog.logDebug(TAG, "click --> $page == $container == $action == $taskValue")
            QQSDKAnalytics.instance().logClickEventWithPage(page, container, action, valueArray.toString())
        } catch (t: Throwable) {
            "$action error = ${t.message}".logWithTag("think==event==")
        }
    }

     /**
      * As in trackPageViewBegin, an empty list sends "[{}]", but values keep their types instead
      * of being stringified.
      */
     fun trackPageViewBeginWithPage(page: String, vararg property: Any) {
        try {
            if (property.size % 2 == 0) {
                val taskValue = JSONObject()
                val len = property.size / 2
                val valueArray = JSONArray()
                valueArray.put(taskValue)
                for (i in 0 until len) {
                    taskValue.put(property[i * 2].toString(), property[i * 2 + 1])
                }
                PaintLyLog.logDebug(TAG, "pvBegin --> $page == $taskValue")
                QQSDKAnalytics.instance().logPageViewBeginEventWithPage(page, valueArray.toString())
            } else {
                if (property.isNotEmpty()) {
                    throw RuntimeException("property length must to be even, page = $page")
                }
                QQSDKAnalytics.instance().logPageViewBeginEventWithPage(page, "")
            }
        } catch (t: Throwable) {
            "error = ${t.message}".logWithTag("think==event==")
        }
    }

     /**
      * Same flow as trackPageViewBeginWithPage, with values kept typed, sent through
      * logPageViewEndEventWithPage.
      */
     fun trackPageViewEndWithPage(page: String, vararg property: Any) {
        try {
            if (property.size % 2 == 0) {
                val taskValue = JSONObject()
                val len = property.size / 2
                val valueArray = JSONArray()
                valueArray.put(taskValue)
                for (i in 0 until len) {
                    taskValue.put(property[i * 2].toString(), property[i * 2 + 1])
                }
                PaintLyLog.logDebug(TAG, "PvEnd --> $page == $taskValue")
                QQSDKAnalytics.instance().logPageViewEndEventWithPage(page, valueArray.toString())
            } else {
                if (property.isNotEmpty()) {
                    throw RuntimeException("property length must to be even, page = $page")
                }
                QQSDKAnalytics.instance().logPageViewEndEventWithPage(page, "")
            }
        } catch (t: Throwable) {
            "error = ${t.message}".logWithTag("think==event==")
        }
    }

     /**
      * Same shape as trackClickWithPage, with page, container and a nullable action beside the
      * typed array, but delivered through logShowEventWithPage.
      */
     fun trackShowWithPage(page: String, container: String, action: String?, vararg property: Any) {
        try {
            if (property.size % 2 != 0) {
                throw RuntimeException("property length must to be even, page = $page")
            }
            val taskValue = JSONObject()
            val len = property.size / 2
            val valueArray = JSONArray()
            valueArray.put(taskValue)
            for (i in 0 until len) {
                taskValue.put(property[i * 2].toString(), property[i * 2 + 1])
            }
            PaintLyLog.logDebug(TAG, "show --> $page == $container == $action == $taskValue")
            QQSDKAnalytics.instance().logShowEventWithPage(page, container, action, valueArray.toString())
        } catch (t: Throwable) {
            "error = ${t.message}".logWithTag("think==event==")
        }
    }

     /**
      * action_status is passed to the SDK as its own argument and shows in the debug log. It is
      * never put into the JSON object.
      */
     fun trackTaskWithPage(page: String, container: String, action: String?, action_status: Boolean, vararg property: Any) {
        try {
            if (property.size % 2 != 0) {
                throw RuntimeException("property length must to be even, page = $page")
            }
            val taskValue = JSONObject()
            val len = property.size / 2
            val valueArray = JSONArray()
            valueArray.put(taskValue)
            for (i in 0 until len) {
                taskValue.put(property[i * 2].toString(), property[i * 2 + 1])
            }
            PaintLyLog.logDebug(TAG, "task --> $page == $container == $action == $action_status == $taskValue")
            QQSDKAnalytics.instance().logTaskEventWithPage(page, container, action, action_status, valueArray.toString())
        } catch (t: Throwable) {
            "error = ${t.message}".logWithTag("think==event==")
        }
    }

     /**
      * Builds one JSONObject and passes the object itself, not a string or array, to
      * setUserProperty together with false. With no arguments an empty object is passed.
      */
     fun setUserProperties( vararg properties: Any) {
        try {
            if (properties.size % 2 != 0) {
                throw RuntimeException("property length must to be even")
            }
            val taskValue = JSONObject()
            val len = properties.size / 2
            for (i in 0 until len) {
                // Values keep their types, and a key given twice keeps only its last value.
                taskValue.put(properties[i * 2].toString(), properties[i * 2 + 1])
            }
            PaintLyLog.logDebug(TAG, "user --> $taskValue")
            QQSDKAnalytics.instance().setUserProperty(taskValue, false)
        } catch (t: Throwable) {
            "error = ${t.message}".logWithTag("think==event==")
        }
    }
}
