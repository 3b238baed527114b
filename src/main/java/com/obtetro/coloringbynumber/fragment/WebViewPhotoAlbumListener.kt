/*
 * Forwards the WebEventListener file-chooser callback to the owning UserLibraryFragment's
 * openWebViewPhotoAlbum; onDismiss does nothing.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.popup.WebEventListener

class WebViewPhotoAlbumListener internal constructor(private val f: UserLibraryFragment) : WebEventListener {
    override fun onDismiss() {
    }

    override fun onFileChooser() {
        f.openWebViewPhotoAlbum()
    }
}
