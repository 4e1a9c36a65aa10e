// Stand-in for TUIKit's chat FileUtil (com.tencent.qcloud.tuikit), an IM service's UI kit: copies
// a local file to a content Uri or another file, names and types it.
package com.tencent.qcloud.tuikit.tuichat.util

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import com.tencent.qcloud.tuicore.util.FileUtil as CoreFileUtil
import java.io.File

object FileUtil {
    @JvmStatic
    fun getFileName(path: String?): String? = path?.substringAfterLast('/')

    @JvmStatic
    fun getMimeType(path: String?): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(CoreFileUtil.getFileExtensionFromUrl(path).lowercase()) ?: "application/octet-stream"

    @JvmStatic
    fun saveFileToUri(resolver: ContentResolver, uri: Uri, path: String?): Boolean = try {
        val output = resolver.openOutputStream(uri) ?: throw IllegalStateException("no stream for $uri")
        output.use { out -> File(path!!).inputStream().use { it.copyTo(out) } }
        true
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun saveFileFromPath(file: File, path: String?): Boolean = try {
        file.parentFile?.mkdirs()
        File(path!!).copyTo(file, overwrite = true)
        true
    } catch (e: Exception) {
        false
    }
}
