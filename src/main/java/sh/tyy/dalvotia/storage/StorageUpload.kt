/*
 * Helpers for sending images and zip files to OSS through OssManager.Uploader, plus a builder that
 * turns an uploaded image URL into a BookImage. Book covers are compressed to JPEG in memory
 * before their bytes go up, while note images and zips are sent from their file URIs as they are.
 * Each upload hands its result to the caller's completion callback as an exception or a URI.
 */
package sh.tyy.dalvotia.storage

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import platform.ImageCompressor
import sh.tyy.dalvotia.database.BookImage
import sh.tyy.dalvotia.usercenter.storage.OssManager
import sh.tyy.dalvotia.usercenter.storage.UploadImageType

/**
 * 根据 OSS 图片地址构建图片实体，中、小图使用 OSS 的缩放参数。
 */
fun BookImage.Companion.buildImageEntity(ossImageURL: String): BookImage {
    val result = BookImage()
    // The original URL serves as the large size; the smaller sizes rely on OSS resizing on
    // request, for example a URL u gives u?x-oss-process=image/resize,w_150 for medium.
    result.large = ossImageURL
    result.medium = ossImageURL + "?x-oss-process=image/resize,w_150"
    result.small = ossImageURL + "?x-oss-process=image/resize,w_100"
    return result
}

fun OssManager.Uploader.uploadBookCover(
    image: Bitmap,
    onProgress: ((Long, Long) -> Unit)? = null,
    completion: (Exception?, Uri?) -> Unit
) {
    val type = UploadImageType.BOOK_COVER
    // Compression is bounded by the cover type's maximum file size and dimensions, so the uploaded
    // byte count can differ greatly from the bitmap's pixel size logged below.
    val data = ImageCompressor.compress(image, Bitmap.CompressFormat.JPEG, type.maxFileSize, type.dimensions)
    Log.i("dimo.OSS", "upload book cover, size: ${image.width}x${image.height}, byte: ${data.size}")
    // The name combines a random UUID with the current time in whole seconds (integer division, so
    // 5,999 ms becomes 5), so two uploads in the same second still get different names.
    uploadImageBytes(
        location = OssManager.Location.DATA_CENTER,
        data = data,
        filename = "book/${java.util.UUID.randomUUID()}-${System.currentTimeMillis() / 1000}.jpg",
        onProgress = onProgress,
        completion = completion
    )
}

fun OssManager.Uploader.uploadNoteImage(
    fileUri: Uri,
    completion: (Exception?, Uri?) -> Unit
) {
    // The file is uploaded without recompression and without progress reporting, and it is always
    // labelled image/jpeg.
    uploadFile(
        location = OssManager.Location.DATA_CENTER,
        fileUri = fileUri,
        filename = "note/${java.util.UUID.randomUUID()}-${System.currentTimeMillis() / 1000}.jpg",
        contentType = "image/jpeg",
        onProgress = null,
        completion = completion
    )
}

/**
 * Unlike the image uploads, no UUID or timestamp is added, so two calls with the same filename
 * target the same object name.
 */
fun OssManager.Uploader.uploadTalribexZip(
    fileUri: Uri,
    filename: String,
    onProgress: ((Long, Long) -> Unit)? = null,
    completion: (Exception?, Uri?) -> Unit
) {
    // The caller's filename goes to the troubleshooting location under the "talribex/" prefix.
    uploadFile(
        location = OssManager.Location.TROUBLESHOOTING,
        fileUri = fileUri,
        filename = "talribex/$filename",
        contentType = "application/zip",
        onProgress = onProgress,
        completion = completion
    )
}
