/*
 * Saves images and videos where the user can reach them. Bitmaps are written to the app's external
 * storage as PNG and can be exposed through a FileProvider URI. Files named by a path are copied
 * into the shared Pictures or Movies area in one of two ways. The MediaStore way inserts a pending
 * row, copies into it, then clears the pending flag. The other way writes straight into the public
 * directory and asks the media scanner to index the file. Bitmap helpers merge two images, capture
 * a view, and test for full transparency. A response body can be streamed to a file.
 */
package com.talribex.community.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.webkit.MimeTypeMap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.FileProvider
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import com.tencent.qcloud.tuicore.util.FileUtil
import com.tencent.qcloud.tuikit.tuichat.util.FileUtil as ChatFileUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import okhttp3.ResponseBody
import platform.ImageCompressor

object MediaSaveHelper {
    private fun getAppName(context: Context): String {
        val applicationInfo = context.applicationInfo
        val packageManager = context.packageManager
        return packageManager.getApplicationLabel(applicationInfo).toString()
    }

    /**
     * Keeps only the part after the last slash, so "a/b/c.png" becomes "c.png"; a path with no
     * slash is returned whole.
     */
    private fun getFileNameFromPath(path: String): String {
        val lastSlash = path.lastIndexOf('/')
        return if (lastSlash >= 0) {
            path.substring(lastSlash + 1)
        } else {
            path
        }
    }

    /**
     * First asks MimeTypeMap for the extension. When that has no entry, matches the uppercased
     * extension by prefix, so "jpg" becomes "JPG" and maps to image/jpeg. Anything unmatched falls
     * back to image/png.
     */
    private fun getImageMimeType(filePath: String?): String {
        val imgType = FileUtil.getFileExtensionFromUrl(filePath)
        val mimeType: String =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(imgType) ?: let {
                val fileType = imgType.uppercase(Locale.getDefault())
                if (fileType.startsWith("PNG")) {
                    "image/png"
                } else if (fileType.startsWith("JPEG")) {
                    "image/jpeg"
                } else if (fileType.startsWith("JPG")) {
                    "image/jpeg"
                } else if (fileType.startsWith("GIF")) {
                    "image/gif"
                } else if (fileType.startsWith("WEBP")) {
                    "image/webp"
                } else {
                    "image/png"
                }
            }
        return mimeType
    }

    fun saveBitmapToCache(context: Context, filename: String, bitmap: Bitmap): File {
        // Falls back to the external files directory when no external cache directory is
        // available. A file with the same name is overwritten.
        val file = File(context.externalCacheDir ?: context.getExternalFilesDir(null), filename)

        FileOutputStream(file).use { outStream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream)
            outStream.flush()
        }

        return file
    }

    fun saveBitmapAsUri(context: Context, filename: String, bitmap: Bitmap): Uri {
        val file = saveBitmapToCache(context, filename, bitmap)
        // The authority must equal packageName + ".fileprovider" as declared for the provider, and
        // the file must lie under a path that provider exposes, or FileProvider throws.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        return uri
    }

    /**
     * The result takes the background's size. The foreground is first scaled to that size and
     * drawn second, so its opaque pixels cover the background. Any exception yields null.
     */
    fun mergeBitmaps(background: Bitmap, foreground: Bitmap): Bitmap? {
        return try {
            val width = background.width
            val height = background.height

            val scaledForeground = ImageCompressor.scaleBitmap(foreground, width, height)

            val combined = createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(combined)

            canvas.drawBitmap(background, 0f, 0f, null)
            canvas.drawBitmap(scaledForeground, 0f, 0f, null)

            combined
        } catch (e: Exception) {
            null
        }
    }

    fun isBlankBitmap(bitmap: Bitmap): Boolean {
        // Every pixel of a half-size copy must equal the reference color value
        val image = bitmap.scale(bitmap.width / 2, bitmap.height / 2, false)

        // A fully transparent color converts to the ARGB int 0, so the first sampled pixel with
        // any nonzero channel returns false.
        val compareInt = Color.Transparent.toArgb()

        for (a in 0 until image.height) {
            for (b in 0 until image.width) {
                if (image.getPixel(b, a) != compareInt) {
                    return false
                }
            }
        }
        return true
    }

    fun captureView(v: View): Bitmap {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        v.draw(c)
        return b
    }

    /**
     * Uses the MediaStore protocol: insert a hidden row, copy the file into it, then publish the
     * row. Returns false for null input, a failed insert or a failed copy.
     */
    fun saveImageToMediaStore(context: Context?, imagePath: String?): Boolean {
        if (imagePath == null || context == null) return false

        val imageFileName = getFileNameFromPath(imagePath)
        val imgType = getImageMimeType(imagePath)
        val currentTime = System.currentTimeMillis()

        val values = ContentValues().apply {
            // MediaStore date columns hold seconds, hence the division of the millisecond clock by
            // 1000.
            put(MediaStore.Images.ImageColumns.DATE_ADDED, currentTime / 1000)
            put(MediaStore.Images.ImageColumns.DATE_MODIFIED, currentTime / 1000)
            put(MediaStore.MediaColumns.DISPLAY_NAME, imageFileName)
            put(MediaStore.MediaColumns.MIME_TYPE, imgType)
        }

        val collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        // While IS_PENDING is 1, the new item stays hidden from other apps until the copy finishes
        // and the flag is reset below.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1)
        values.put(
            MediaStore.MediaColumns.RELATIVE_PATH,
            Environment.DIRECTORY_PICTURES + "/brandone-share-" + System.currentTimeMillis() / 1000 + "/"
        )

        val resolver = context.contentResolver
        // A rejected insert throws IllegalArgumentException and a failed one returns null; both
        // lead to false.
        val item =
            try {
                resolver.insert(collection, values)
            } catch (e: IllegalArgumentException) {
                return false
            } ?: return false

        // On a failed copy the pending row is deleted so that no empty entry remains in the
        // collection.
        if (!ChatFileUtil.saveFileToUri(resolver, item, imagePath)) {
            resolver.delete(item, null, null)
            return false
        }

        //更新
        values.clear()
        // The values are cleared first so that this update changes only the pending flag.
        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
        resolver.update(item, values, null, null)

        // The scanner receives the content URI string rather than a file path.
        MediaScannerConnection.scanFile(context, arrayOf(item.toString()), arrayOf(imgType), null)
        return true
    }

    /**
     * Writes straight into the public Pictures directory under a per-second folder, then asks the
     * media scanner to index the file. The result of mkdirs is not checked; a failed copy returns
     * false.
     */
    fun saveImageToGallery(context: Context?, imagePath: String?): Boolean {
        if (context == null) return false

        val path =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/brandone-share-" + System.currentTimeMillis() / 1000 + "/"
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        var fileName = path + ChatFileUtil.getFileName(imagePath)
        // Forces a .jpg suffix, so "a.png" is saved as "a.png.jpg", while the MIME type given to
        // the scanner still comes from the source path.
        if (!fileName.endsWith(".jpg")) {
            fileName += ".jpg"
        }

        val file = File(fileName)
        // Removes any file already saved under that name so the copy starts from an empty file.
        if (file.exists()) {
            file.delete()
        }
        if (!ChatFileUtil.saveFileFromPath(file, imagePath)) return false
        val imgType = getImageMimeType(imagePath)
        MediaScannerConnection.scanFile(context, arrayOf(fileName), arrayOf(imgType), null)
        return true
    }

    fun saveVideoToMediaStore(context: Context?, videoPath: String?): Boolean {
        // TextUtils.isEmpty rejects both a null and an empty path.
        if (TextUtils.isEmpty(videoPath) || context == null) return false

        val videoFileName = ChatFileUtil.getFileName(videoPath)
        val currentTime = System.currentTimeMillis()
        val values = ContentValues().apply {
            put(MediaStore.Images.ImageColumns.DATE_ADDED, currentTime / 1000)
            put(MediaStore.Images.ImageColumns.DATE_MODIFIED, currentTime / 1000)
            put(MediaStore.MediaColumns.DISPLAY_NAME, videoFileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        }
        // Follows the same pending-row protocol as saveImageToMediaStore but catches any exception
        // from insert and always uses video/mp4.
        val collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

        /*IS_PENDING：存储应用程序可以使用此CV属性临时标记文件，在完成写入媒体文件之前，其他应用程序将无法看到该文件。
        如果值为1，这内容只对你的应用程序可见，其他应用程序必须等到你将值设置为0时才能看到。*/
        values.put(MediaStore.MediaColumns.IS_PENDING, 1)
        values.put(
            MediaStore.MediaColumns.RELATIVE_PATH,
            Environment.DIRECTORY_MOVIES + "/brandone-share-" + System.currentTimeMillis() / 1000 + "/"
        )

        val resolver = context.contentResolver
        val item = try {
            resolver.insert(collection, values)
        } catch (e: Exception) {
            return false
        } ?: return false

        if (!ChatFileUtil.saveFileToUri(resolver, item, videoPath)) {
            resolver.delete(item, null, null)
            return false
        }

        //更新
        values.clear()
        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
        resolver.update(item, values, null, null)

        MediaScannerConnection.scanFile(context, arrayOf(item.toString()), arrayOf("video/mp4"), null)
        return true
    }

    /**
     * Mirrors saveImageToGallery for the Movies directory. It keeps the source file name unchanged
     * and takes the MIME type from ChatFileUtil.getMimeType.
     */
    fun saveVideoToGallery(context: Context?, videoPath: String?): Boolean {
        if (context == null) return false

        val path =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + "/brandone-share-" + System.currentTimeMillis() / 1000 + "/"
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        val fileName = path + ChatFileUtil.getFileName(videoPath)
        val file = File(fileName)
        if (file.exists()) {
            file.delete()
        }
        if (!ChatFileUtil.saveFileFromPath(file, videoPath)) return false
        val mimeType = ChatFileUtil.getMimeType(videoPath)
        MediaScannerConnection.scanFile(context, arrayOf(fileName), arrayOf(mimeType), null)
        return true
    }

    /**
     * Streams the body into filename under getSavedVideosDir(context) and returns the absolute
     * path. An IOException while copying returns null. One raised while closing the streams in
     * finally also ends in null through the outer catch, even after the copy has finished.
     */
    fun downloadFile(context: Context, body: ResponseBody, filename: String): String? {
        try {
            val file = File(getSavedVideosDir(context), filename)
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                val buff = ByteArray(4096)
                var readSize: Int
                body.contentLength()
                inputStream = body.byteStream()
                outputStream = FileOutputStream(file)

                // read returns -1 at end of stream. Each write uses readSize, so a final partial
                // chunk of the 4096-byte buffer is written exactly.
                readSize = inputStream.read(buff)
                while (readSize != -1) {
                    outputStream.write(buff, 0, readSize)
                    readSize = inputStream.read(buff)
                }

                outputStream.flush()
                return file.absolutePath
            } catch (e: IOException) {
                return null
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            return null
        }
    }
}
