package app.image.upload

import android.net.Uri

/**
 * Describe an image in local.
 * @param id The id of the image.
 * @param uri The uri of the local image.
 */
data class LocalImage(private val id: String, private val uri: Uri) {
    /**
     * The fields are private and are exposed only through these getters.
     */
    val identifier: String
        get() = id

    val sourceUri: Uri
        get() = uri
}
