/*
 * Holds two placement key strings, one for content and one for float.
 */
package com.obtetro.coloringbynumber.constants

class PlacementKeys {
    companion object {
        const val CONTENT = "content"
        const val FLOAT   = "float"
    }
}
