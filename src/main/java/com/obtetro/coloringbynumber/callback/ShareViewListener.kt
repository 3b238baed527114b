package com.obtetro.coloringbynumber.callback

/**
 * The share panel of a topic picture (TopicNewToolActivity), driven by the colouring screen.
 */
interface ShareViewListener {
    fun getShareLayoutHeight(): Int

    fun initEditView()

    fun initShareView()

    fun showShareView()

    fun showViewVisible(showAnimationTime: Long)
}
