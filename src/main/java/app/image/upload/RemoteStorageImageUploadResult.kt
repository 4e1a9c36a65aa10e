package app.image.upload

import android.net.Uri

/**
 * The result of image upload
 */
data class RemoteStorageImageUploadResult(
    private val localImageId: String,
    private val uri: Uri,
    private val width: Int,
    private val height: Int
) {
    /**
     * The id of the [LocalImage]
     */
    fun getImageId() = localImageId

    /**
     * The uri of the uploaded remote image.
     */
    val remoteUri: Uri get() = uri

    /**
     * The width of the image
     */
    val imageWidth: Int get() = width

    /**
     * The height of the image
     */
    val imageHeight: Int get() = height
}
