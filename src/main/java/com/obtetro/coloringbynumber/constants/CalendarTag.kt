/*
 * Holds a single string constant used as a calendar tag.
 */
package com.obtetro.coloringbynumber.constants

object CalendarTag {
    const val CALENDAR = "calendar"
}
