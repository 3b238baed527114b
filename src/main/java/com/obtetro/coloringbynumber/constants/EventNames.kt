/*
 * Collects event-name strings as const members of a companion object, so callers read them as
 * EventNames.X without creating an instance. The set mixes tool events, ad events for splash,
 * reward and interstitial ads, page names and button or action values. Every value is a plain
 * lowercase string. Some values repeat values in the other constant classes, so equal strings can
 * come from different classes.
 */
package com.obtetro.coloringbynumber.constants

class EventNames {
    companion object {
        /**
         * These three tool values match PAINT_BUCKET, BOMB and HINT in TrackingNames character for
         * character, so changing only one side makes the two sets disagree.
         */
        const val PAINT_BUCKET        = "paintbucket"
        const val BOMB                = "bomb"
        const val HINT                = "hint"
        const val SHARE               = "share"
        const val DOWNLOAD_SUCCESS    = "download_success"
        const val CREATE              = "create"
        const val SIMPLE              = "simple"
        const val FILTER              = "filter"
        const val FINISH_PIC          = "finish_pic"
        const val REWARD_ECPM         = "reward_ecpm"
        const val INTERSTITIAL_ECPM   = "interstitial_ecpm"
        /**
         * The splash group uses four suffixes: location, trigger, open and impression. The reward
         * and interstitial groups further down use the same four, plus an error suffix and a
         * separate request event.
         */
        const val SPLASH_LOCATION     = "splash_location"
        const val SPLASH_TRIGGER      = "splash_trigger"
        const val SPLASH_OPEN         = "splash_open"
        const val SPLASH_IMPRESSION   = "splash_impression"
        const val ENTER_HOME          = "enter_home"
        const val NEXT_DAY_LAUNCH     = "next_day_launch"
        const val PIC_COMPLETE        = "pic_complete"
        const val USE_POP             = "use_pop"
        const val TASK_COMPLETE       = "task_complete"
        const val PVBEGIN_HOME        = "pvbegin_home"
        const val TAB_CLICK           = "tab_click"
        const val RESULT_BUTTON_CLICK = "result_button_click"
        const val SHOW_TASK_PAGE      = "show_task_page"
        const val PIC_ENTER           = "pic_enter"
        const val PIC_CLICK           = "pic_click"
        /**
         * From here the values name pages and UI parts rather than actions; HOME_PAGE holds "home"
         * even though its constant name ends in PAGE.
         */
        const val HOME_PAGE           = "home"
        const val PICS_PAGE           = "pics"
        const val CATEGORY_PAGE       = "category"
        const val GUIDE_PAGE          = "guide"
        const val PROPS_PAGE          = "props"
        const val BUTTON              = "button"
        const val REWARD_REQUEST       = "reward_request"
        const val INTERSTITIAL_REQUEST = "interstitial_request"
        const val ALL_PAGE               = "all_page"
        const val TAP_COLOR              = "tapcolor"
        const val BACK                   = "back"
        const val FINISH                 = "finish"
        /**
         * IMPORT has the same value as PageSourceNames.IMPORT and TrackingNames.IMPORT_ACTION.
         */
        const val IMPORT                 = "import"
        const val REWARD_LOCATION         = "reward_location"
        const val REWARD_ERROR             = "reward_error"
        const val REWARD_TRIGGER           = "reward_trigger"
        const val REWARD_OPEN              = "reward_open"
        const val REWARD_IMPRESSION        = "reward_impression"
        const val INTERSTITIAL_LOCATION    = "interstitial_location"
        const val INTERSTITIAL_ERROR       = "interstitial_error"
        const val INTERSTITIAL_TRIGGER     = "interstitial_trigger"
        const val INTERSTITIAL_OPEN        = "interstitial_open"
        const val INTERSTITIAL_IMPRESSION  = "interstitial_impression"
        const val CAMERA                 = "camera"
        const val ALBUM                  = "album"
    }
}
