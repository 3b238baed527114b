/*
 * Event carrying one finish flag, which is true when no argument is given.
 */
package com.obtetro.coloringbynumber.bean

data class Task2FinishEvent(val isFinish:Boolean = true)
