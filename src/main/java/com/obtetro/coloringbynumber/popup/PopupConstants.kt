/*
 * Holds compile-time constants for the popups: a numeric limit and the two document URLs linked
 * from the permission text.
 */
package com.obtetro.coloringbynumber.popup

class PopupConstants {
    companion object {
        const val limit = 100

        // 用户隐私协议
        const val privacyPolicyUrl =
            "http://docs.example/numbercolordraw/privacy-policy.html"
        const val termsOfUseUrl =
            "https://docs.example/numbercolordraw/termsofuse.html"
    }
}
