/*
 * Builds absolute paths for files inside the FOLDER_NAME folder on external storage, creating that
 * folder first if it is absent. On Android R and later the folder sits under DCIM; on earlier
 * versions it sits at the storage root. getFilePath and buildFilePath run identical code, so both
 * return the same string for the same name. Callers pass only a bare file name and get back a full
 * path, with the directory already prepared.
 */
package com.obtetro.coloringbynumber.tools

import android.os.Build
import android.os.Environment
import java.io.File
import kotlin.jvm.JvmStatic

object PaintlyStorage {
    private val FOLDER_NAME = "Paintly_CN"

    @JvmStatic
    fun getFilePath(fileName: String) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            buildString {
                val file = File(
                    Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM,
                    FOLDER_NAME
                )
                // The result of mkdirs is not checked, so the path is returned whether or not the
                // folder could be created.
                if (!file.exists()) {
                    file.mkdirs()
                }
                // With "a.png", the result is the external storage root, then
                // DCIM/Paintly_CN/a.png.
                append(file.absolutePath)
                append(File.separator)
                append(fileName)
            }
        } else {
            buildString {
                // Below Android R the folder hangs directly off the storage root, so "a.png" gives
                // the root followed by Paintly_CN/a.png.
                val file =
                    File(Environment.getExternalStorageDirectory().absolutePath + File.separator + FOLDER_NAME)
                if (!file.exists()) {
                    file.mkdirs()
                }
                append(file.absolutePath)
                append(File.separator)
                append(fileName)
            }
        }

    @JvmStatic
    fun buildFilePath(fileName: String) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            buildString {
                val file = File(
                    Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM,
                    FOLDER_NAME
                )
                if (!file.exists()) {
                    file.mkdirs()
                }
                append(file.absolutePath)
                append(File.separator)
                append(fileName)
            }
        } else {
            buildString {
                val file =
                    File(Environment.getExternalStorageDirectory().absolutePath + File.separator + FOLDER_NAME)
                if (!file.exists()) {
                    file.mkdirs()
                }
                append(file.absolutePath)
                append(File.separator)
                append(fileName)
            }
        }
}
