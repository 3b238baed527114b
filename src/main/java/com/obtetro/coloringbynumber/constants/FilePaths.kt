package com.obtetro.coloringbynumber.constants

/** Folders under the external storage directory. */
object FilePaths {
    /** Downloaded skin packages, one file per skin name. */
    const val skinPath = "/Paintly_CN/skin/"
}
