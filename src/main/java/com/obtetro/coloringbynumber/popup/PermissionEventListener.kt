/*
 * Callbacks through which the permission popup reports the user's choice after closing.
 */
package com.obtetro.coloringbynumber.popup

public interface PermissionEventListener {
    fun onAgree()
    fun onExit()
}
