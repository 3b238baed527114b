/*
 * Holds a large flat set of tracking values in one companion object, read as TrackingNames.X. Most
 * are String constants naming sources, actions, screens and tools. The CODE_ group are Int
 * constants, so a caller that needs a string must convert them. Some values differ from their
 * names, as with FINISH_ACTION and IMPORT_ACTION, so look values up by constant rather than
 * guessing them from the name.
 */
package com.obtetro.coloringbynumber.constants

class TrackingNames {
    companion object {
        const val RECOMMEND = "recommend"
        const val CATEGORY = "category"
        const val NEW_PICS = "new_pics"
        const val RECOAT = "recoat"
        const val CONTINUE = "continue"
        const val REMIND = "remind"
        const val PAINTBRUSH = "paintbrush"
        const val ROCKET = "rocket"
        const val RETURN = "return"
        const val FINISH_ACTION = "finish"
        const val SKIP = "skip"
        const val OTHER = "other"
        const val MY = "my"
        const val NEW = "new"
        const val HOT = "hot"
        /**
         * Unlike most values this one starts with a capital letter and ends with an underscore, so
         * text added after it reads as one token: "Collections_" plus "abc" gives
         * "Collections_abc".
         */
        const val COLLECTIONS_PREFIX = "Collections_"
        const val IMPORT_ACTION  = "import"
        const val CHALLENGE  = "challenge"
        const val DOWNLOAD = "download"
        const val SET_WALLPAPER = "set_wallpaper"
        const val PICS = "pics"
        const val SET_LIVE = "set_live"
        const val OPEN_APP = "open_app"
        const val FIRST_OPEN_APP = "first_open_app"
        const val SHOW_FEED = "show_feed"
        const val TAP_PIC = "tap_pic"
        const val ENTER_EDITOR = "enter_editor"
        const val FINISH_PIC = "finish_pic"
        const val QUIT_EDITOR = "quit_editor"
        /**
         * ENTER_LIBRARY and ENTER_IMPORT keep a capital letter after the underscore, while the
         * other enter_ values are all lowercase. String comparison is case-sensitive, so
         * "enter_library" would not match.
         */
        const val ENTER_LIBRARY = "enter_Library"
        const val ENTER_IMPORT = "enter_Import"
        const val ENTER_CHALLENGE = "enter_challenge"
        const val ENTER_ME = "enter_me"
        const val NEW_HOT_PAGE = "new_hot_page"
        const val COLLECTIONS_PAGE = "collections_page"
        const val SHOW_REMOVEADS = "show_removeads"
        const val TAP_PURCHASE_REMOVEADS = "tap_purchase_removeads"
        const val REMOVEADS_SUCCESS = "removeads_success"
        const val NOTIFICATION_SUCCESS = "notification_success"
        const val TAP_PUSH = "tap_push"
        /**
         * These three labels are Chinese text, not ASCII, so anything that stores or sends them
         * must handle Unicode.
         */
        const val LABEL_1 = "免费"
        const val LABEL_2 = "激励"
        const val LABEL_3 = "订阅"
        const val LIBRARY  = "library"
        const val IMPORT_IMAGE  = "import_image"
        const val CREATE  = "create"
        const val IMAGE  = "image"
        const val VIDEO  = "video"
        const val NUMBER_FINISH = "number_finish"
        const val NUMBER_FINISH_ME = "number_finish_me"
        const val FREEPAINT_FINISH = "freepaint_finish"
        const val FREEPAINT_FINISH_ME = "freepaint_finish_me"
        const val PIC = "pic"
        const val HINT = "hint"
        const val PAINT_BUCKET = "paintbucket"
        const val BOMB = "bomb"
        const val PICTURE = "picture"
        const val MATERIAL = "material"
        /**
         * These codes are Int, not String, and do not form a continuous range: 501 to 509, then
         * 513, then 302.
         */
        const val CODE_501 = 501
        const val CODE_502 = 502
        const val CODE_503 = 503
        const val CODE_504 = 504
        const val CODE_505 = 505
        const val CODE_506 = 506
        const val CODE_507 = 507
        const val CODE_508 = 508
        const val CODE_509 = 509
        const val CODE_513 = 513
        const val CODE_302 = 302
        const val ENTER_PIC  = "enter_pic"
        const val CONTINUE_PIC  = "continue_pic"
        const val DOING_PIC  = "doing_pic"
        const val AGAIN_PIC  = "again_pic"
        const val QUIT_PIC  = "quit_pic"
        const val IN  = "in"
        const val OUT  = "out"
        const val DONE  = "done"
        const val HINT_1  = "hint_1"
        const val HINT_2  = "hint_2"
        const val HINT_3  = "hint_3"
        const val HINT_3_DOUBLE  = "hint_3_double"
        const val WATERMARK  = "watermark"
        const val TOOL_BRUSH  = "tool_brush"
        const val HINT_4  = "hint_4"
        const val TIPS  = "tips"
        const val BRUSH  = "brush"
        const val DAILY  = "daily"
        const val BLOCK  = "block"
        const val HOME  = "home"
        const val STORY  = "story"
        const val NEXT  = "next"
        const val SHARE  = "share"
        const val SAVE  = "save"
        const val RECREATE  = "recreate"
        /**
         * SETWALLPAPER has no underscore, so it is a separate value from SET_WALLPAPER above.
         */
        const val SETWALLPAPER  = "setwallpaper"
        const val DELETE  = "delete"
    }
}
