/*
 * Holds the keys for event parameters as const strings in a companion object, read as ParamKeys.X.
 * Each value is the lowercase snake_case form of its constant name, so you can work out a key from
 * its name and a name from its key.
 */
package com.obtetro.coloringbynumber.constants

/**
 * ParamKeys.*    事件参数 key
 */
class ParamKeys {
    companion object {
        const val PIC_THEME     = "pic_theme"
        const val PIC_ID        = "pic_id"
        const val FEED_STATUS   = "feed_status"
        const val PIC_CATEGORY  = "pic_category"
        const val NAME          = "name"
        const val PIC_SOURCE    = "pic_source"
        const val SOURCE        = "source"
        const val REASON        = "reason"
        const val PROGRESS      = "progress"
        const val TYPE          = "type"
        const val PIC_TYPE      = "pic_type"
        const val RESULT        = "result"
        const val LOCATION      = "location"
        const val EDIT_TIME     = "edit_time"
        const val PIC_PROGRESS  = "pic_progress"
        const val SHARE_TYPE    = "share_type"
        const val DOWNLOAD_TYPE = "download_type"
        const val POSITION      = "position"
        const val ERROR_CODE    = "error_code"
        const val KINDS         = "kinds"
        /**
         * CATEGORY has the same value as TrackingNames.CATEGORY, and EventNames.CATEGORY_PAGE uses
         * the same word.
         */
        const val CATEGORY      = "category"
    }
}
