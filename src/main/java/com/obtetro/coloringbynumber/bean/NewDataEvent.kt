/*
 * Immutable event that carries only a finish flag and has no behaviour.
 */
package com.obtetro.coloringbynumber.bean

data class NewDataEvent(val finish:Boolean)
