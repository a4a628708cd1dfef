package com.elberex.core.screens.share_screen.utils

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream

/**
 * Unpacks a downloaded zip file into a folder beside it, named as the file with "_files" added,
 * and emits that folder's path ending with "/".
 */
class UnzipMapper : Function<String, SingleSource<String>> {
    override fun apply(path: String): SingleSource<String> = Single.fromCallable {
        val directory = path + "_files/"
        File(path).inputStream().use { unzipInputStream(it, directory) }
        directory
    }

    /**
     * Writes every entry of the zip stream under directory, making the folders it needs.
     */
    @Throws(IOException::class)
    fun unzipInputStream(inputStream: InputStream, directory: String) {
        ZipInputStream(inputStream).use { zip ->
            val root = File(directory).canonicalPath
            var entry = zip.nextEntry
            while (entry != null) {
                val target = File(directory, entry.name)
                val targetPath = target.canonicalPath
                if (targetPath != root && !targetPath.startsWith(root + File.separator))
                    throw IOException("Zip entry outside target folder: " + entry.name)
                if (entry.isDirectory) target.mkdirs()
                else {
                    target.parentFile.mkdirs()
                    target.outputStream().use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    }
}
