/*
 * Groups device helpers that all work from the lowercased Build.MANUFACTURER string. Brand tests
 * pick a short brand tag, decide whether the legacy path applies, and choose which app store to
 * open. saveToGallery copies a local file into the shared MediaStore collection, using
 * RELATIVE_PATH or the DATA column depending on the Android version. saveToGallery and openMarket
 * catch exceptions and fall back instead of throwing, and the object keeps no mutable state
 * between calls.
 */
package com.obtetro.coloringbynumber.tools

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import java.io.File
import java.io.FileInputStream
import java.util.Locale

/**
 * 设备与媒体保存工具。
 */
object DeviceUtils {

    @JvmStatic
    fun getBrandName(): String {
        val deviceMan = Build.MANUFACTURER.lowercase(Locale.getDefault())
        // Checks run top to bottom and match by substring, so a maker string containing both
        // "huawei" and "honor" yields "huawei", and "Xiaomi Inc." lowercased yields "xiaomi". Any
        // unmatched maker gives "other".
        return when {
            deviceMan.contains("huawei") -> "huawei"
            deviceMan.contains("xiaomi") -> "xiaomi"
            deviceMan.contains("oppo") -> "oppo"
            deviceMan.contains("vivo") -> "vivo"
            deviceMan.contains("honor") -> "rongyao"
            deviceMan.contains("meizu") -> "meizu"
            else -> "other"
        }
    }

    @JvmStatic
    fun shouldUseLegacyPath(): Boolean {
        // True on every non-Xiaomi device, and on Xiaomi only up to API 30. For example, a Xiaomi
        // phone on API 31 gets false.
        return !isXiaomi() || Build.VERSION.SDK_INT <= 30
    }

    @JvmStatic
    fun saveToGallery(context: Context, path: String): String {
        try {
            // Only the "mp4" suffix selects video. Every other path, including .jpg or .webp, is
            // inserted as a PNG image.
            val isImage = path.endsWith("mp4").not()
            val mime = if (isImage) "image/png" else "video/mp4"

            val uri: Uri?
            val values = ContentValues()
            val targetFolder = if (isImage) Environment.DIRECTORY_PICTURES else Environment.DIRECTORY_MOVIES
            val externalContentUri = if (isImage) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI

            values.put(MediaStore.MediaColumns.DISPLAY_NAME, File(path).name)
            values.put(MediaStore.MediaColumns.MIME_TYPE, mime)
            // From Android Q the target folder goes into RELATIVE_PATH. Older versions get a
            // path inside the target folder in the DATA column instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, targetFolder)
            } else {
                // Creates the public folder first so the file path written into DATA has an
                // existing parent directory.
                val targetDir = Environment.getExternalStoragePublicDirectory(targetFolder)
                targetDir.mkdirs()
                values.put(MediaStore.MediaColumns.DATA, File(targetDir, File(path).name).absolutePath)
            }

            // insert creates the MediaStore row first and the bytes are streamed into it
            // afterwards. A null result means no row was created, so the original path is
            // returned.
            uri = context.contentResolver.insert(externalContentUri, values)
            if (uri == null) return path

            // If no output stream is returned, the copy is skipped but the new URI is still
            // returned below.
            context.contentResolver.openOutputStream(uri)?.use { os ->
                FileInputStream(File(path)).use { inP ->
                    val buf = ByteArray(2048)
                    // Copies in 2048-byte chunks until read returns -1 at end of file. len can be
                    // smaller than the buffer on the last chunk.
                    while (true) {
                        val len = inP.read(buf)
                        if (len == -1) break
                        os.write(buf, 0, len)
                    }
                }
                os.close()
            }

            // Callers tell success from failure by the result. They get a content URI string on
            // success, and the unchanged input path when insert returns null or any exception is
            // thrown.
            return uri.toString()
        } catch (ex: Exception) {
            return path
        }
    }

    /**
     * The Huawei store is reached by package name, action and extra key. The other brands are
     * reached by URI prefixes to which the application id is appended.
     */
    private const val KEY_HUAWEI_APPMARKET = "com.huawei.appmarket"
    private const val KEY_HUAWEI_HONOR_DETAIL = "com.huawei.appmarket.intent.action.AppDetail"
    private const val KEY_HUAWEI_HONOR_DETAIL_KEY = "APP_PACKAGENAME"
    private const val KEY_XIAOMI_DETAIL_URL = "market://details?id="
    private const val KEY_OPPO_DETAIL_URL = "oppomarket://details?id="
    private const val KEY_VIVO_DETAIL_URL = "vivomarket://details?id="

    @JvmStatic
    fun isHuaweiOrHonor(): Boolean {
        val deviceMan = Build.MANUFACTURER.lowercase(Locale.getDefault())
        return deviceMan.contains("huawei") || deviceMan.contains("honor")
    }

    private fun isOppo(): Boolean {
        val deviceMan = Build.MANUFACTURER.lowercase(Locale.getDefault())
        return deviceMan.contains("oppo")
    }

    private fun isVivo(): Boolean {
        val deviceMan = Build.MANUFACTURER.lowercase(Locale.getDefault())
        return deviceMan.contains("vivo")
    }

    @JvmStatic
    fun isXiaomi(): Boolean {
        val deviceMan = Build.MANUFACTURER.lowercase(Locale.getDefault())
        return deviceMan.contains("xiaomi")
    }

    @JvmStatic
    fun openMarket(context: Context, applicationId: String) {
        try {
            // Huawei and Honor get an explicit intent aimed at the Huawei store package, with the
            // app id as an extra. Other brands get ACTION_VIEW on a brand scheme, and Xiaomi uses
            // the same market scheme as the default.
            if (isHuaweiOrHonor()) {
                val intent = Intent(KEY_HUAWEI_HONOR_DETAIL)
                intent.setPackage(KEY_HUAWEI_APPMARKET)
                intent.putExtra(KEY_HUAWEI_HONOR_DETAIL_KEY, applicationId)
                context.startActivity(intent)
            } else {
                val uri = when {
                    isXiaomi() -> Uri.parse(KEY_XIAOMI_DETAIL_URL + applicationId)
                    isOppo() -> Uri.parse(KEY_OPPO_DETAIL_URL + applicationId)
                    isVivo() -> Uri.parse(KEY_VIVO_DETAIL_URL + applicationId)
                    else -> Uri.parse("market://details?id=$applicationId")
                }
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            // If the brand-specific launch throws, this retries once with the generic market URI.
            // A failure here is ignored.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$applicationId"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            runCatching { context.startActivity(intent) }
        }
    }
}
