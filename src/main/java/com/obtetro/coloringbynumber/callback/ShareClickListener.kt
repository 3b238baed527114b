package com.obtetro.coloringbynumber.callback

/**
 * The share screen's [LoadListener] in the shape the home screen (TemplateActivity) implements it.
 */
abstract class ShareClickListener : LoadListener {
    abstract fun onClose()

    abstract fun onGiftClick(complete: String?)

    abstract fun onTagClick(tag: String?)

    abstract fun onShareClick()

    override fun onLoadStart() = onClose()

    override fun onLoadSuccess(path: String?) = onGiftClick(path)

    override fun onLoadFailure(errMsg: String?) = onTagClick(errMsg)

    override fun onLoadEnd() = onShareClick()
}
