/*
 * Sends bytes or a file to one of two buckets picked by Location. The companion object implements
 * Uploader, so callers use OssManager directly and extensions such as uploadAvatar build on the
 * interface. Each call wraps its data in a PutObjectRequest, image bytes as JPEG and files with
 * the given content type, and hands it to put, which makes the client and starts the asynchronous
 * upload whose result goes to completion.
 */
package sh.tyy.dalvotia.usercenter.storage

import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import app.image.upload.ImageFormat
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import java.io.ByteArrayOutputStream
import java.io.File
import sh.tyy.dalvotia.trdsdk.storage.CommunityOSS
import sh.tyy.dalvotia.trdsdk.storage.OSSUploadToken
import sh.tyy.dalvotia.usercenter.UserCenterManager

/**
 * Uploads of the book-notes side (book covers, note images, avatars, troubleshooting archives) to
 * OSS, through the client that CommunityOSS builds, under the signed-in user's token.
 */
class OssManager private constructor() {

    interface Uploader {
        fun uploadImageBytes(location: Location, data: ByteArray, filename: String, onProgress: ((Long, Long) -> Unit)?, completion: (Exception?, Uri?) -> Unit)
        fun uploadFile(location: Location, fileUri: Uri, filename: String, contentType: String, onProgress: ((Long, Long) -> Unit)?, completion: (Exception?, Uri?) -> Unit)
    }

    enum class Location(val bucketName: String) {
        DATA_CENTER("dalvotia-data-center"),
        TROUBLESHOOTING("dalvotia-troubleshooting")
    }

    /**
     * As the companion, this object is the only Uploader the code here provides.
     */
    companion object : Uploader {

        private fun put(location: Location, request: PutObjectRequest, completion: (Exception?, Uri?) -> Unit) {
            // A fresh token and client are built for every upload from the signed-in user's token;
            // UserCenterManager.setup must have run, since its context is asserted non-null.
            val token = OSSUploadToken(location.bucketName, UserCenterManager.user?.token ?: "", "", "", "", "")
            val client = CommunityOSS.createClient(UserCenterManager.getInstance().context!!, token)
            CommunityOSS.uploadObjectAsync(client, location.bucketName, request, completion)
        }

        override fun uploadImageBytes(location: Location, data: ByteArray, filename: String, onProgress: ((Long, Long) -> Unit)?, completion: (Exception?, Uri?) -> Unit) {
            put(location, CommunityOSS.buildPutRequest(location.bucketName, data, ImageFormat.JPEG, filename, onProgress), completion)
        }

        override fun uploadFile(location: Location, fileUri: Uri, filename: String, contentType: String, onProgress: ((Long, Long) -> Unit)?, completion: (Exception?, Uri?) -> Unit) {
            val metadata = ObjectMetadata().apply { this.contentType = contentType }
            // Reads the whole file into memory and sends it as bytes; the URI must have a path, as
            // a file URI does.
            val request = PutObjectRequest(location.bucketName, filename, File(fileUri.path!!).readBytes(), metadata)
            // Adapts the SDK's three-argument progress callback to (current, total).
            onProgress?.let { progress -> request.progressCallback = OSSProgressCallback { _, cur, tot -> progress(cur, tot) } }
            put(location, request, completion)
        }
    }
}

fun OssManager.Uploader.uploadAvatar(image: Bitmap, dimoId: String, completion: (Throwable?, Uri?) -> Unit) {
    // JPEG at quality 90; the name carries whole seconds, e.g. avatar/42-1700000000.jpg, so
    // uploads in different seconds get different names.
    val data = ByteArrayOutputStream().also { image.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
    uploadImageBytes(OssManager.Location.DATA_CENTER, data, "avatar/$dimoId-${System.currentTimeMillis() / 1000}.jpg", null, completion)
}

/** Size and pixel limits of the images the book-notes side uploads. */
enum class UploadImageType(val maxFileSize: Int, val dimensions: Size) {
    /**
     * 200 * 1024 = 204,800 bytes at most, within 600 by 800 pixels.
     */
    BOOK_COVER(200 * 1024, Size(600, 800))
}
