/*
 * Contract for views that switch between a skin and their default look.
 */
package com.obtetro.coloringbynumber.skin.plugin

interface SkinSupport {
    fun applySkin()
    fun restore()
}
