/*
 * Event that says whether a task tip should be shown; it defaults to showing.
 */
package com.obtetro.coloringbynumber.bean

data class TaskTipShowEvent(
    val show:Boolean = true
)
