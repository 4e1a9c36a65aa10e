// Stand-in for libpag's PAGFile (org.libpag), served only with Android-only native code: the bytes
// of a .pag animation read from the app's assets (null when the asset is missing).
package org.libpag

import android.content.res.AssetManager

class PAGFile private constructor(val data: ByteArray) {
    companion object {
        @JvmStatic
        fun Load(manager: AssetManager, path: String): PAGFile? =
            try {
                manager.open(path).use { PAGFile(it.readBytes()) }
            } catch (e: java.io.IOException) {
                null
            }
    }
}
