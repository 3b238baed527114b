/*
 * Holds fixed locations of two remote JSON config files: cloud control and new-user seven-day.
 */
package com.obtetro.coloringbynumber.constants

/** Remote config URLs. */
object RemoteUrls {
    const val CLOUD_CONTROL_URL     = "http://config-host.example/shuzicaihui/config/cloud_control.json"
    const val NEW_USER_SEVEN_DAY_URL = "http://config-host.example/shuzicaihui/config/new_user_seven_day.json"
}
