/*
 * Holds a user's nickname and avatar URL, read through the Nickname and AvatarURL keys.
 */
package com.obtetro.coloringbynumber.logIn

import com.google.gson.annotations.SerializedName

data class BaseUserInfo (
        @SerializedName("Nickname")
        var nickName: String = "",
        @SerializedName("AvatarURL")
        var profileUrl : String = "")
