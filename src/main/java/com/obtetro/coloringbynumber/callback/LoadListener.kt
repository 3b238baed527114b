package com.obtetro.coloringbynumber.callback

/**
 * What the share screen (ShareFragment and its V1/V2) reports to the screen that shows it.
 */
interface LoadListener {
    /** The share screen closes (close button, or the work was deleted or restarted). */
    fun onLoadStart()

    /** The social button, with the picture's name. */
    fun onLoadSuccess(path: String?)

    /** The comment link, with its url. */
    fun onLoadFailure(errMsg: String?)

    /** The next button. */
    fun onLoadEnd()
}
