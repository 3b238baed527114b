/*
 * Calendar helpers that compare epoch-millis timestamps with the current moment, plus a two-digit
 * formatter. Each function builds fresh Calendar instances in the device's default time zone, so
 * results depend on that zone and on the clock at the moment of the call.
 */
@file:JvmName("DateUtilsKt")

package com.obtetro.coloringbynumber.tools

import java.util.Calendar
import java.util.Date
import kotlin.math.abs

/**
 * Counts whole days from the given epoch-millis timestamp to today, with both taken at local midnight.
 * For example, yesterday at 23:59 gives 1, and a future timestamp gives a negative value.
 */
fun daysSince(time: Long): Int {
    val originTime = Calendar.getInstance()
    originTime.time = Date(time)
    originTime[Calendar.HOUR_OF_DAY] = 0
    originTime[Calendar.MINUTE] = 0
    originTime[Calendar.SECOND] = 0
    originTime[Calendar.MILLISECOND] = 0

    val currentTime = Calendar.getInstance()
    currentTime.time = Date(System.currentTimeMillis())
    currentTime[Calendar.HOUR_OF_DAY] = 0
    currentTime[Calendar.MINUTE] = 0
    currentTime[Calendar.SECOND] = 0
    currentTime[Calendar.MILLISECOND] = 0
    val originDay = originTime.timeInMillis
    val currenDay = currentTime.timeInMillis

    // Rounding rather than truncating absorbs daylight-saving shifts: a span between midnights
    // that crosses a spring change is 23 hours, or 0.958 days, which rounds to 1.
    return Math.round((currenDay - originDay) / (1000.0 * 60 * 60 * 24)).toInt()
}


/**
 * True when the input is in the current calendar year and today's day-of-year minus the input's
 * day-of-year is at most 3. For example, day 100 against today 103 gives 3, so true, while any
 * date in an earlier year gives false.
 */
fun Long.isWithinLastThreeDays(): Boolean {
    val inputCalendar = Calendar.getInstance().apply {
        time = Date(this@isWithinLastThreeDays)
    }

    val currentCalendar = Calendar.getInstance()

    return (inputCalendar[Calendar.YEAR] == currentCalendar[Calendar.YEAR]
            && currentCalendar[Calendar.DAY_OF_YEAR] - inputCalendar[Calendar.DAY_OF_YEAR] <= 3)
}

fun Long.isFriday(): Boolean {
    val inputCalendar = Calendar.getInstance().apply {
        time = Date(this@isFriday)
    }
    return inputCalendar[Calendar.DAY_OF_WEEK] == Calendar.FRIDAY
}

fun Long.isSameDay(): Boolean {
    val inputCalendar = Calendar.getInstance().apply {
        time = Date(this@isSameDay)
    }

    val currentCalendar = Calendar.getInstance()
    return (inputCalendar[Calendar.YEAR] == currentCalendar[Calendar.YEAR]
            && inputCalendar[Calendar.DAY_OF_YEAR] == currentCalendar[Calendar.DAY_OF_YEAR])
}

/**
 * Allows up to two days on either side, within the same calendar year. Against today 100, day 98
 * or 102 gives a difference of 2, so true, while 97 gives 3, so false.
 */
fun Long.isWithinTwoDaysOfNow(): Boolean {
    val inputCalendar = Calendar.getInstance().apply {
        time = Date(this@isWithinTwoDaysOfNow)
    }

    val currentCalendar = Calendar.getInstance()
    return (inputCalendar[Calendar.YEAR] == currentCalendar[Calendar.YEAR]
            && abs(inputCalendar[Calendar.DAY_OF_YEAR] - currentCalendar[Calendar.DAY_OF_YEAR]) < 3)
}

/**
 * For example, 5 becomes "05" and 12 stays "12".
 */
fun padTwoDigits(i: Int): String {
    return if (i < 10) {
        "0$i"
    } else {
        "$i"
    }
}
