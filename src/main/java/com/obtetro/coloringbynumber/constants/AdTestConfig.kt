/*
 * Holds string constants for ad test settings: one interstitial test tag, three mode keys A to C
 * and three numbered test tags.
 */
package com.obtetro.coloringbynumber.constants

/** Ad test configuration keys. */
object AdTestConfig {
    const val INTER_AD_TEST_TAG    = "inter_adtest"
    const val AD_TEST_MODE_A       = "AD_TEST_USE_A"
    const val AD_TEST_MODE_B       = "AD_TEST_USE_B"
    const val AD_TEST_MODE_C       = "AD_TEST_USE_C"
    const val TEST_TAG_1           = "ceshi1"
    const val TEST_TAG_2           = "ceshi2"
    const val TEST_TAG_3           = "ceshi3"
}
