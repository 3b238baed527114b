/*
 * Reads whole text files into a String and builds the path of a per-id paint file in the app's
 * files directory. readFileByPath and readFile return null when the path is null or empty, or the
 * file is missing, a directory or unreadable.
 */
package com.obtetro.coloringbynumber.tools

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader

/**
 * 文件读取
 */
object FileUtils2 {
    @JvmStatic
    fun readFile(fl: File): String? {
        return if (!fl.exists() || fl.isDirectory || !fl.canRead()) {
            null
        } else {
            val fis = FileInputStream(fl)
            val text = readStream(fis)
            fis.close()
            text
        }
    }

    @JvmStatic
    fun readFileByPath(path: String?): String? {
        if (path.isNullOrEmpty()) {
            return null
        }
        return readFile(File(path))
    }

    private fun readStream(`is`: InputStream): String {
        val reader = BufferedReader(InputStreamReader(`is`))
        val sb = StringBuilder()
        // Each line gets a trailing "\n", so a file without a final newline gains one and an empty
        // file gives an empty string. Decoding uses the platform default charset.
        reader.lineSequence().forEach {
            sb.append(it).append("\n")
        }
        reader.close()
        return sb.toString()
    }

    @JvmStatic
    fun toPaintName(id: String?): String {
        // The id is appended unchanged, so "42" becomes "42paint", which is the name
        // getPaintFilePath places under filesDir.
        return id + "paint"
    }

    @JvmStatic
    fun getPaintFilePath(id: String?): String {
        val basePath = AppUtils.getApplication().filesDir.absolutePath
        return basePath + File.separator + toPaintName(id)
    }
}
