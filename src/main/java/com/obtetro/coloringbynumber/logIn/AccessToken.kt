/*
 * Holds login token fields; each is nullable and defaults to null when not supplied.
 */
package com.obtetro.coloringbynumber.logIn

data class AccessToken(
    var access_token: String? = null,
    var expires_in: Int? = null,
    var openid: String? = null,
    var refresh_token: String? = null,
    var scope: String? = null
)
