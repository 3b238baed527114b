/*
 * Holds source-name string values read through the companion object as PageSourceNames.X. Several
 * values duplicate values in EventNames and TrackingNames, such as "import", "finish" and
 * "create", so they compare equal across those classes.
 */
package com.obtetro.coloringbynumber.constants

class PageSourceNames {
    companion object {
        const val THEME            = "theme"
        const val LIBRARY          = "library"
        const val IMPORT           = "import"
        const val CHALLENGE        = "challenge"
        const val ALL              = "all"
        const val ME               = "me"
        const val EDIT             = "edit"
        const val RESULT           = "result"
        const val MY               = "my"
        const val OTHER            = "other"
        const val FINISH           = "finish"
        const val BACK             = "back"
        const val NEWHOT           = "newhot"
        const val COLLECTIONS      = "collections"
        const val REWARD           = "reward"
        const val INTERSTITIAL     = "interstitial"
        const val NUMBER_FINISH    = "number_finish"
        const val FREEPAINT_FINISH = "freepaint_finish"
        const val DOWNLOAD         = "download"
        const val CREATE           = "create"
        /**
         * The two edit variants join an existing source value and "edit" with an underscore.
         */
        const val IMPORT_EDIT      = "import_edit"
        const val CREATE_EDIT      = "create_edit"
    }
}
