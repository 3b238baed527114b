/*
 * Plays short sounds through one lazily created MediaPlayer, preferring a cached copy in the app's
 * sound directory and otherwise streaming the URL while downloading it for next time. play and
 * playFile set the current URL and listener, reset the player and call prepareAsync. onPrepared
 * starts playback and clears isActive, which blocks new requests during preparation. The stored
 * listener is told about completion, errors and being replaced by another URL. An error releases
 * the player, and the next play or playFile call builds a new one.
 */
package com.obtetro.coloringbynumber.tools

import android.media.MediaPlayer
import android.net.Uri

import com.obtetro.coloringbynumber.skin.FileDownloader

import java.io.File
import java.util.Collections
import java.util.LinkedList

class SoundPlayer : MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnCompletionListener {
    private val logTag = "TQW==soundServer"

    private var player: MediaPlayer? = null

    /**
     * Holds the last path segments whose download is in progress. A cached file whose name is in
     * this list is treated as partial and is not played.
     */
    private val downloadingUrls = Collections.synchronizedList(LinkedList<String>())

    /**
     * 标志位：已请求播放，尚未准备完成。
     * */
    private var isActive = false

    private var completionListener: MediaPlayer.OnCompletionListener? = null

    private var currentUrl = ""
    /**
     * Compares ignoring case and is true only while audio is actually playing, so a URL that is
     * still preparing or paused returns false.
     */
    fun isCurrentUrl(url: String?): Boolean {
        return isPlaying() && currentUrl.equals(url, true)
    }

    private fun initPlayer() {
        log("initPlayer")
        player = MediaPlayer().apply {
            setOnCompletionListener(this@SoundPlayer)
            isLooping = false
            setOnPreparedListener(this@SoundPlayer)
            setOnErrorListener(this@SoundPlayer)
        }
    }

    /**
     * Set only when pause interrupts real playback, so resume never starts a player that was idle.
     */
    private var resumeOnStart = false

    fun isPlaying(): Boolean {
        return player?.isPlaying == true
    }

    fun isPreparing(): Boolean {
        return player != null && isActive
    }

    fun pause() {
        if (isPlaying()) {
            player?.pause()
            resumeOnStart = true
        }
    }

    fun resume() {
        if (resumeOnStart) {
            resumeOnStart = false
            player?.start()
        }
    }

    fun reset() {
        player?.reset()
        isActive = false
    }

    @Synchronized
    fun play(url: String?, listener: MediaPlayer.OnCompletionListener?) {
        url ?: return
        if (url.isEmpty()) return

        if (player == null) {
            initPlayer()
        }

        // Requests made between prepareAsync and onPrepared are dropped, not queued.
        if (isPreparing()) {
            return
        }

        if (isPlaying()) {
            // The same URL (ignoring case) keeps playing. A different one first tells the old
            // listener it completed, passing a null player.
            if (currentUrl.equals(url, true)) {
                return
            }
            completionListener?.onCompletion(null)
        }
        this.currentUrl = url
        isActive = true
        completionListener = listener

        val player = player ?: return

        player.stop()
        player.reset()

        val uri = Uri.parse(url)
        // Without a last path segment there is no cache file name, so the request is abandoned.
        // isActive is cleared so later calls are not blocked.
        val lastPathSegment = uri.lastPathSegment ?: run {
            isActive = false
            return
        }

        // A null result means there is no complete cached file yet, so the player streams the
        // remote URL directly.
        val fileStr = resolveLocalPath(lastPathSegment, url) ?: url

        LogUtil.logWithTag("TQW==soundUrl", fileStr)
        player.setDataSource(fileStr)
        player.prepareAsync()
    }

    private fun resolveLocalPath(last: String, url: String): String? {
        // Cache files are named by last path segment only, so two URLs ending in the same segment
        // share one file.
        val filePath = AppUtils.getSoundDir(AppUtils.getApplication()) + last
        val file = File(filePath)

        if (file.exists() && downloadingUrls.contains(last).not()) {
            return file.absolutePath
        }

        // At most one download per segment runs at a time. Its callbacks remove the segment again,
        // and a failure deletes the file so a broken copy is not picked up later.
        if (downloadingUrls.contains(last).not()) {
            log("downLoadStart")
            downloadingUrls.add(last)
            FileDownloader.download(
                url,
                filePath,
                object : FileDownloader.DownloadCallback {
                    override fun onStart() {
                        log("onStart")
                    }

                    override fun onProgress(progress: Int) {}

                    override fun onFailed() {
                        log("downLoadFailed")
                        downloadingUrls.remove(last)
                        if (file.exists()) {
                            file.delete()
                        }
                    }

                    override fun onSuccess() {
                        log("downLoadSuccess")
                        downloadingUrls.remove(last)
                    }

                    override fun onContentLength(contentLength: Long) {}
                }
            )
        }
        return null
    }

    fun playFile(fileName: String, completionListener: MediaPlayer.OnCompletionListener?) {
        val fl = File(fileName)
        if (!fl.exists()) return
        if (player == null) {
            initPlayer()
        }

        // Unlike play, this never interrupts an ongoing sound; the request is simply ignored.
        if (isPlaying()) {
            return
        }

        if (isPreparing()) {
            return
        }

        isActive = true
        this.currentUrl = fileName
        this.completionListener = completionListener

        val player = player ?: return
        player.stop()
        player.reset()
        player.setDataSource(fileName)
        player.prepareAsync()
    }


    fun release() {
        if (isPlaying()) {
            player?.stop()
        }
        // After release the player is null, so the next play or playFile creates a fresh one.
        player?.release()
        player = null
        isActive = false
    }

    private fun log(obj: Any) {
        LogUtil.logWithTag(logTag, "$obj")
    }

    fun preload(vararg urls: String?) {
        for (url in urls) {
            url ?: continue
            val uri = Uri.parse(url)
            val lastPathSegment = uri.lastPathSegment ?: continue

            // Only warms the cache: missing files start downloading and the result is discarded.
            resolveLocalPath(lastPathSegment, url)
        }
    }

    //<editor-fold desc="回调">
    override fun onCompletion(mp: MediaPlayer?) {
        completionListener?.onCompletion(mp)
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        log("onError==$what==$extra")
        completionListener?.onCompletion(mp)
        // The failed player is released and dropped. Returning true marks the error as handled, so
        // MediaPlayer does not also call onCompletion.
        mp?.release()
        player = null
        isActive = false
        return true
    }

    override fun onPrepared(mp: MediaPlayer?) {
        mp?.start()
        isActive = false
    }
    //</editor-fold>
}
