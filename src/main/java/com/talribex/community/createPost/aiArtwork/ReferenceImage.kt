package com.talribex.community.createPost.aiArtwork

import com.talribex.community.createPost.EditorImageAsset
import app.image.upload.LocalImage
import app.image.upload.RemoteStorageImageUploadResult
import com.talribex.community.service.model.DomoImage

/**
 * All properties are var and both getters read them on each access, so the results follow any
 * reassignment.
 */
data class ReferenceImage(
    var image: EditorImageAsset,
    var drawAreaImage: EditorImageAsset?
) {
    // True once the image and the optional draw area image both have a remote reference
    val isValid: Boolean
        get() {
            return image.remoteImageRef != null && (drawAreaImage == null || drawAreaImage?.remoteImageRef != null)
        }

    // Local images that still have no remote reference
    val imageItems: List<LocalImage>
        get() {
            return ArrayList<LocalImage>().apply {
                if (image.remoteImageRef == null) {
                    image.localImageRef?.let { add(it) }
                }
                // A null draw area image passes this check, but the safe call below then adds
                // nothing.
                if (drawAreaImage?.remoteImageRef == null) {
                    drawAreaImage?.localImageRef?.let { add(it) }
                }
            }
        }

    /** Gives each part the uploaded form of its local image (matched by the local image's id). */
    fun applyUploads(results: List<RemoteStorageImageUploadResult>) {
        results.forEach { result ->
            listOfNotNull(image, drawAreaImage)
                .firstOrNull { it.localImageRef?.identifier == result.getImageId() }
                ?.remoteImageRef = DomoImage(result.remoteUri, result.imageWidth, result.imageHeight)
        }
    }
}
