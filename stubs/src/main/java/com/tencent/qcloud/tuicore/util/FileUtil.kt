// Stand-in for TUIKit's core FileUtil (com.tencent.qcloud.tuicore), an IM service's UI kit.
package com.tencent.qcloud.tuicore.util

object FileUtil {
    /** The extension of the last path segment, without query or fragment; "" when it has none. */
    @JvmStatic
    fun getFileExtensionFromUrl(url: String?): String {
        val path = url.orEmpty().substringBefore('#').substringBefore('?').substringAfterLast('/')
        return if (path.contains('.')) path.substringAfterLast('.') else ""
    }
}
