/*
 * Callbacks from the web popup; onDismiss has an empty default, so only onFileChooser must be
 * implemented.
 */
package com.obtetro.coloringbynumber.popup

interface WebEventListener {
    fun onDismiss() {}
    fun onFileChooser()
}
